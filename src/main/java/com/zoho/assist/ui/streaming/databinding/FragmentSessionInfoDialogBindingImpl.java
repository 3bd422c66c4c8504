/*
 * Binds the session info dialog layout. mapBindings fills 10 slots, with the root in slot 0 and
 * nine views found by id in slots 1 to 9, and the private constructor passes those nine in order
 * to the parent's fields. executeBindings only clears the flag that invalidateAll sets, since no
 * view reads the stored view model.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.BR;
import com.zoho.assist.ui.streaming.R;

public class FragmentSessionInfoDialogBindingImpl extends FragmentSessionInfoDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the bindings index cast in the private constructor and must stay
        // below the 10 given to mapBindings.
        sViewsWithIds.put(R.id.info_dialog_customer_name, 1);
        sViewsWithIds.put(R.id.info_dialog_customer_title, 2);
        sViewsWithIds.put(R.id.info_dialog_duration, 3);
        sViewsWithIds.put(R.id.info_dialog_duration_title, 4);
        sViewsWithIds.put(R.id.info_dialog_session_key, 5);
        sViewsWithIds.put(R.id.info_dialog_sessionid_title, 6);
        sViewsWithIds.put(R.id.main_layout, 7);
        sViewsWithIds.put(R.id.separator, 8);
        sViewsWithIds.put(R.id.session_info_title, 9);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSessionInfoDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentSessionInfoDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Seven of the nine slots must be a TextView in the layout. A different view type at any
        // id fails its cast when the binding is built.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's binding tag is cleared after mapping, and setRootTag links the root back to
        // this binding so it can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.viewViewModel == variableId) {
            // Other variable ids return false, so the caller can tell this layout does not use
            // them.
            setViewViewModel((com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel viewViewModel) {
        // Stores the model only; no dirty bit or rebind follows, as no view reads from it.
        this.mViewViewModel = viewViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
