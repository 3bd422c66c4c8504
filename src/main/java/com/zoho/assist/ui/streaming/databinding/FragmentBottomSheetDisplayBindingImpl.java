/*
 * Concrete binding for the bottom sheet layout, which has no binding expressions to evaluate. It
 * maps the single root view, tracks pending work in a dirty-flag field and clears that field when
 * bindings execute. The view model setter only stores the reference.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.BR;

public class FragmentBottomSheetDisplayBindingImpl extends FragmentBottomSheetDisplayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both tables are null because the layout has no included layouts and no other views with
        // ids, so mapBindings needs just one slot, for the root.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public FragmentBottomSheetDisplayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentBottomSheetDisplayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the tag that mapBindings used to find the root; setRootTag then records this
        // binding on the root view.
        this.bottomSheetContainer.setTag(null);
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones after the super call.
        // invalidateAll replaces that with 0x2 and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true only for the bottom sheet view model id; any other id changes nothing and
        // returns false. A value of the wrong type throws ClassCastException.
        if (BR.bottomSheetDisplayViewModel == variableId) {
            setBottomSheetDisplayViewModel((com.zoho.assist.ui.streaming.streaming.options.BottomSheetDisplayViewModel) variable);
        }
        else  {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBottomSheetDisplayViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.options.BottomSheetDisplayViewModel BottomSheetDisplayViewModel) {
        this.mBottomSheetDisplayViewModel = BottomSheetDisplayViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is zero, so no observable fields are registered and a
        // field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Evaluates nothing. Resetting the flags makes hasPendingBindings return false until
            // the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
