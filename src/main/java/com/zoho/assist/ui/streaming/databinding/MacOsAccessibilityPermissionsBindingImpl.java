/*
 * Concrete binding for mac_os_accessibility_permissions that only finds the views. The layout
 * declares no variables, so there is nothing to copy at rebind time. The constructor maps the root
 * and seven views into an eight-slot array by their ids and passes slots 1 to 7 to the parent, in
 * the order the parent's constructor lists them. The dirty flag still goes through the usual
 * set-and-clear cycle, so hasPendingBindings answers correctly.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.BR;
import com.zoho.assist.ui.streaming.R;

public class MacOsAccessibilityPermissionsBindingImpl extends MacOsAccessibilityPermissionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.accessibility_permission_granted, 1);
        sViewsWithIds.put(R.id.accessibility_permission_info, 2);
        sViewsWithIds.put(R.id.close_icon, 3);
        sViewsWithIds.put(R.id.more_info, 4);
        sViewsWithIds.put(R.id.screen_recording_permission_granted, 5);
        sViewsWithIds.put(R.id.screen_recording_permission_info, 6);
        // Slot numbers 1 to 7 choose the array entry each view lands in. Slot 0 is the root
        // LinearLayout, hence 8 entries.
        sViewsWithIds.put(R.id.send_link, 7);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MacOsAccessibilityPermissionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private MacOsAccessibilityPermissionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the tag the inflated root carried. setRootTag then records this binding on the
        // root.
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
        // No variable exists for this layout, so every id is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, since no view depends on data.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts fully dirty. The constructor's invalidateAll narrows the flag to 0x1, and the first
     * rebind clears it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
