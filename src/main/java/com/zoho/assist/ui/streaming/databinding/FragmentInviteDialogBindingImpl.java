/*
 * Binds the invite dialog layout to its views. The public constructor has mapBindings fill a
 * 14-slot array, with slot 0 taken from the root's binding tag and slots 1 to 13 from the id
 * table. The private constructor then casts each slot into the parent's view fields. No view reads
 * the view model, so executeBindings only clears the flag that invalidateAll sets, and
 * hasPendingBindings stays true just until that pass runs.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.BR;
import com.zoho.assist.ui.streaming.R;

public class FragmentInviteDialogBindingImpl extends FragmentInviteDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each slot number here must match the index that the private constructor casts, and must
        // stay below the 14 passed to mapBindings.
        sViewsWithIds.put(R.id.chat_bottom, 1);
        sViewsWithIds.put(R.id.chat_layout, 2);
        sViewsWithIds.put(R.id.chat_main_layout, 3);
        sViewsWithIds.put(R.id.chat_send_button, 4);
        sViewsWithIds.put(R.id.chat_top, 5);
        sViewsWithIds.put(R.id.email_input, 6);
        sViewsWithIds.put(R.id.email_input_layout, 7);
        sViewsWithIds.put(R.id.invite_close_button, 8);
        sViewsWithIds.put(R.id.invite_dialog_desc, 9);
        sViewsWithIds.put(R.id.invite_dialog_session_key, 10);
        sViewsWithIds.put(R.id.invite_dialog_title, 11);
        sViewsWithIds.put(R.id.main_layout, 12);
        sViewsWithIds.put(R.id.separator, 13);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentInviteDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private FragmentInviteDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. With none registered, onFieldChange has
        // nothing to handle and returns false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.view.View) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The root's binding tag is cleared, and setRootTag then ties this binding to the root so
        // it can be looked up from the view.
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
            // A value of another type fails this cast with ClassCastException. Any other variable
            // id returns false, which tells the caller this layout does not declare it.
            setViewViewModel((com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel viewViewModel) {
        // This only stores the model: no dirty bit is set and no rebind is requested, because no
        // view reads from it.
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
