/*
 * Concrete binding for layout_empty_view that finds the views, tracks whether the model has
 * changed and writes the model's values onto the views. Construction collects each view by its id
 * into a slot array and ends by marking everything dirty. setEmptyViewModel and invalidateAll set
 * the single dirty bit and ask for a rebind, and executeBindings clears that bit and copies the
 * model's values. The dirty flag is only read and written inside blocks synchronized on this
 * object, because setters and the rebind may run apart.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.BR;
import com.zoho.assist.ui.streaming.R;

public class LayoutEmptyViewBindingImpl extends LayoutEmptyViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each number is the slot in the array mapBindings returns. Slot 0 is the root, so the
        // four views take slots 1 to 4 and the array has 5 entries.
        sViewsWithIds.put(R.id.lottieImage, 1);
        sViewsWithIds.put(R.id.empty_text, 2);
        sViewsWithIds.put(R.id.sub_text, 3);
        sViewsWithIds.put(R.id.action_text, 4);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutEmptyViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LayoutEmptyViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the tag the inflated root carried. setRootTag then records this binding on the
        // root view, so a later lookup from the view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 is the only flag: any change means every bound view is rewritten.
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
        if (BR.emptyViewModel == variableId) {
            setEmptyViewModel((com.zoho.assist.ui.streaming.streaming.viewmodel.EmptyViewModel) variable);
            return true;
        }
        return false;
    }

    public void setEmptyViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.viewmodel.EmptyViewModel emptyViewModel) {
        this.mEmptyViewModel = emptyViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.emptyViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag is cleared before the model is read, so a setter called during the copy
            // raises it again and gets a rebind of its own.
            mDirtyFlags = 0;
        }
        com.zoho.assist.ui.streaming.streaming.viewmodel.EmptyViewModel vm = mEmptyViewModel;
        // With a null model nothing is written, and the views keep whatever they showed before.
        // The animation view is never touched here.
        if (vm != null) {
            emptyText.setText(vm.getEmptyViewText());
            subText.setText(vm.getSubText());
            // These getters' values go straight to setVisibility, so they must be View.VISIBLE,
            // INVISIBLE or GONE.
            subText.setVisibility(vm.getSubTextAvailable());
            actionText.setText(vm.getActionText());
            actionText.setVisibility(vm.getActionVisibility());
        }
    }

    /**
     * Starts with every bit set, so the object counts as dirty until the constructor's
     * invalidateAll narrows the flag to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
