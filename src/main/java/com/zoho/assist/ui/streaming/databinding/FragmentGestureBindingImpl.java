/*
 * Concrete binding for the gesture page, which has no binding expressions. The root is found by
 * its tag and the title, animation and message views are found by resource id. The setter only
 * stores the model, and executeBindings only clears the dirty flags, so a pass never changes any
 * view.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.BR;
import com.zoho.assist.ui.streaming.R;

public class FragmentGestureBindingImpl extends FragmentGestureBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array: 1 is the title, 2 the animation and
        // 3 the message. Slot 0 is left for the tagged root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gesture_title, 1);
        sViewsWithIds.put(R.id.gesture_animation, 2);
        sViewsWithIds.put(R.id.gesture_message, 3);
    }

    public FragmentGestureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A four-slot array covers the root plus the three views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentGestureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Only the root carried a binding tag, so it is the only tag cleared. The other three
        // views were located by id.
        this.gestureLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True after construction or invalidateAll until executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any BR id except gestureTourViewModel, and a wrongly typed argument fails
     * at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.gestureTourViewModel == variableId) {
            setGestureTourViewModel((com.zoho.assist.ui.streaming.streaming.gesturetour.GestureTourViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference without setting a dirty bit or requesting a rebind, since no view reads
     * the model.
     */
    public void setGestureTourViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.gesturetour.GestureTourViewModel GestureTourViewModel) {
        this.mGestureTourViewModel = GestureTourViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clearing the flags is all a pass does, which makes hasPendingBindings false afterwards.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): gestureTourViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
