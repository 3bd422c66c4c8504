/*
 * Binds the preferences list dialog layout to its views. The public constructor has mapBindings
 * fill 31 slots: slot 0 holds the root found by its binding tag, and slots 1 to 30 are found by
 * id. The private constructor passes slots 1 to 30 in order to the parent's typed fields.
 * invalidateAll then marks the binding dirty and schedules a pass, but executeBindings only clears
 * the flag, because no view takes a value from the stored view model.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.BR;
import com.zoho.assist.ui.streaming.R;

public class FragmentPreferencesListDialogBindingImpl extends FragmentPreferencesListDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The slot numbers follow the ids in alphabetical order and match the bindings index that
        // each cast reads. Adding an id means a new slot here, a matching cast below and a higher
        // count in mapBindings.
        sViewsWithIds.put(R.id.gesture_type_divider, 1);
        sViewsWithIds.put(R.id.gesture_type_list, 2);
        sViewsWithIds.put(R.id.gesture_type_title, 3);
        sViewsWithIds.put(R.id.gesture_type_touch_pad_option, 4);
        sViewsWithIds.put(R.id.gesture_type_track_pad_option, 5);
        sViewsWithIds.put(R.id.mouse_settings, 6);
        sViewsWithIds.put(R.id.mouse_speed_divider, 7);
        sViewsWithIds.put(R.id.mouse_speed_title, 8);
        sViewsWithIds.put(R.id.preferences_divider, 9);
        sViewsWithIds.put(R.id.preferences_title, 10);
        sViewsWithIds.put(R.id.quality_divider, 11);
        sViewsWithIds.put(R.id.quality_list, 12);
        sViewsWithIds.put(R.id.quality_title, 13);
        sViewsWithIds.put(R.id.remote_cursor_toggle_layout, 14);
        sViewsWithIds.put(R.id.scroll_speed_adjuster, 15);
        sViewsWithIds.put(R.id.scroll_speed_adjuster_layout, 16);
        sViewsWithIds.put(R.id.scroll_speed_max, 17);
        sViewsWithIds.put(R.id.scroll_speed_min, 18);
        sViewsWithIds.put(R.id.scroll_speed_title, 19);
        sViewsWithIds.put(R.id.show_hide_remote_cursor_text, 20);
        sViewsWithIds.put(R.id.show_hide_remote_cursor_toggle, 21);
        sViewsWithIds.put(R.id.touchpad_icon, 22);
        sViewsWithIds.put(R.id.touchpad_text, 23);
        sViewsWithIds.put(R.id.trackpad_icon, 24);
        sViewsWithIds.put(R.id.trackpad_speed_adjuster, 25);
        sViewsWithIds.put(R.id.trackpad_speed_adjuster_layout, 26);
        sViewsWithIds.put(R.id.trackpad_speed_max, 27);
        sViewsWithIds.put(R.id.trackpad_speed_min, 28);
        sViewsWithIds.put(R.id.trackpad_speed_title, 29);
        sViewsWithIds.put(R.id.trackpad_text, 30);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentPreferencesListDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 covers indices 0 to 30: the root plus the 30 ids above. A slot index at or past 31
        // would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    private FragmentPreferencesListDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout at that id, or construction fails with
        // ClassCastException. For example, slots 15 and 25 must be SeekBar and slot 21 must be a
        // SwitchCompat.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.SeekBar) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (androidx.appcompat.widget.SwitchCompat) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.SeekBar) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag that mapBindings used to find the root; setRootTag then links the
        // root view back to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves 0x1 in mDirtyFlags and schedules the first pass, so hasPendingBindings is true
        // until executeBindings runs.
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
        if (BR.preferencesViewModel == variableId) {
            // Any other variable id returns false, so the caller can tell this layout does not
            // declare it. A value that is not a StreamScreenViewModel fails the cast.
            setPreferencesViewModel((com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel) variable);
            return true;
        }
        return false;
    }

    public void setPreferencesViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel preferencesViewModel) {
        // Stores the model without setting a dirty bit or scheduling a rebind, since
        // executeBindings reads nothing from it.
        this.mPreferencesViewModel = preferencesViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered (the parent got 0), so there is never a field change
        // to turn into a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the whole pass, and it makes hasPendingBindings false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set, so the binding counts as pending from creation; the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
