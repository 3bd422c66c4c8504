/*
 * Binds the gesture tour layout: a ViewPager of pages with a TabLayout used as dots, a skip image,
 * a control type label, and a text view for switching the control type. The constructor takes
 * these views from the inflated tree, passes them to the superclass in table order, marks the
 * binding dirty and requests a rebind. A GestureTourViewModel can be attached, but no view reads
 * from it, so each pass only clears the dirty flag.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.BR;
import com.zoho.assist.ui.streaming.R;

public class FragmentGesturetourBindingImpl extends FragmentGesturetourBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.control_type, 1);
        sViewsWithIds.put(R.id.dots, 2);
        sViewsWithIds.put(R.id.gesture_tour_layout, 3);
        sViewsWithIds.put(R.id.gesture_viewpager, 4);
        sViewsWithIds.put(R.id.skip_gesture_button, 5);
        // The six ids take slots 1 to 6 and the root takes slot 0, giving the 7 slots requested
        // from mapBindings.
        sViewsWithIds.put(R.id.switch_control_type, 6);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentGesturetourBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentGesturetourBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must agree with the layout's view types and with the superclass constructor's
        // parameter order. Any mismatch throws ClassCastException during construction.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.viewpager.widget.ViewPager) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag and then calling setRootTag stores this binding on the root, so
        // a later lookup on the same view returns this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the single flag bit 0x1, which keeps hasPendingBindings true until the
            // scheduled pass clears it.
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
        // Any other id returns false. A model of another type throws ClassCastException at the
        // cast.
        if (BR.gestureTourViewModel == variableId) {
            setGestureTourViewModel((com.zoho.assist.ui.streaming.streaming.gesturetour.GestureTourViewModel) variable);
            return true;
        }
        return false;
    }

    public void setGestureTourViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.gesturetour.GestureTourViewModel gestureTourViewModel) {
        // Only stores the reference. No dirty bit is set and no rebind is requested, since
        // executeBindings reads nothing from the model.
        this.mGestureTourViewModel = gestureTourViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the binding registers no observable fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Views are never written here, so pager, dots and labels keep whatever state other
            // code gives them.
            mDirtyFlags = 0;
        }
    }

    /**
     * The initializer runs after the superclass constructor returns, and invalidateAll in the
     * constructor then narrows the value to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
