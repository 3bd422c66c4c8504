/*
 * The generated implementation for activity_stream, with no binding expressions. The constructor
 * maps two views, the root at slot 0 and the container at slot 1. The view-model setter only
 * stores the model, and executeBindings only clears the dirty flag.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.BR;
import com.zoho.assist.ui.streaming.R;

public class ActivityStreamBindingImpl extends ActivityStreamBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps the container's id to slot 1 of the bindings array; the root takes slot 0, hence
        // the count of 2 given to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.stream_screen_container, 1);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityStreamBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ActivityStreamBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag before setRootTag records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the next frame runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit covers the whole binding; with no expressions to update,
            // executeBindings only clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Answers only for BR.streamScreenViewModel; any other id returns false, telling the
        // caller this layout declares no such variable.
        if (BR.streamScreenViewModel == variableId) {
            setStreamScreenViewModel((com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel) variable);
            return true;
        }
        return false;
    }

    public void setStreamScreenViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel streamScreenViewModel) {
        // Stores the model without setting a dirty bit or requesting a rebind, since
        // executeBindings reads nothing from it.
        this.mStreamScreenViewModel = streamScreenViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable ever reports a change here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to the one bit in
     * use.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
