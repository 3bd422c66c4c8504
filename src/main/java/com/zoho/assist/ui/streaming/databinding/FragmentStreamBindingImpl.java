/*
 * Implements the stream screen binding: it locates 25 view slots, passes them to the base
 * constructor, and keeps the root layout. The only model value it applies is the local mouse
 * pointer's visibility. Setting the model raises bit 0x1 of mDirtyFlags and invalidateAll sets
 * 0x2, and either one requests a rebind. executeBindings then reads and clears the flags under the
 * lock and copies the visibility into the pointer view whenever either bit was set.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.BR;
import com.zoho.assist.ui.streaming.R;

public class FragmentStreamBindingImpl extends FragmentStreamBinding {

    /**
     * No included sub-layouts, so mapBindings only walks this layout's own views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers here must match the casts in the private constructor, because a mismatch
        // fails with a ClassCastException or hands a field the wrong view.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 24 are views that only have an id. Slot 0 (root) and slot 1 (local mouse
        // pointer) are located by binding tag instead.
        sViewsWithIds.put(R.id.waiting_state, 2);
        sViewsWithIds.put(R.id.lottieImage, 3);
        sViewsWithIds.put(R.id.lottieText, 4);
        sViewsWithIds.put(R.id.stream_view, 5);
        sViewsWithIds.put(R.id.stream_render_view, 6);
        sViewsWithIds.put(R.id.container, 7);
        sViewsWithIds.put(R.id.remote_mouse_pointer, 8);
        sViewsWithIds.put(R.id.dummy_edittext, 9);
        sViewsWithIds.put(R.id.android_action_bar, 10);
        sViewsWithIds.put(R.id.android_action_bar_toggle, 11);
        sViewsWithIds.put(R.id.toggle_arrow, 12);
        sViewsWithIds.put(R.id.android_action_divider, 13);
        sViewsWithIds.put(R.id.android_actionbar_back, 14);
        sViewsWithIds.put(R.id.android_actionbar_home, 15);
        sViewsWithIds.put(R.id.android_actionbar_recents, 16);
        sViewsWithIds.put(R.id.keyboard_floating_layout, 17);
        sViewsWithIds.put(R.id.shortcuts_layout, 18);
        sViewsWithIds.put(R.id.hide_keyboard_button, 19);
        sViewsWithIds.put(R.id.refreshing_state, 20);
        sViewsWithIds.put(R.id.refresh_lottie, 21);
        sViewsWithIds.put(R.id.bottom_app_bar, 22);
        sViewsWithIds.put(R.id.bottombar_downarrow, 23);
        sViewsWithIds.put(R.id.horizontal_recyclerview, 24);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentStreamBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 25 is the slot count, indices 0 to 24. It must cover every index used in
        // sViewsWithIds and in the constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 0 local fields since nothing observable is watched. Each slot is cast in the base
     * constructor's parameter order: for example slot 10 becomes androidActionBar, slot 1
     * localMousePointer and slot 2 waitingState.
     */
    private FragmentStreamBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zoho.assist.ui.streaming.streaming.view.AndroidActionsView) bindings[10]
            , (android.widget.FrameLayout) bindings[11]
            , (android.view.View) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (com.zoho.assist.ui.streaming.streaming.stream.AssistBottomAppBar) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.EditText) bindings[9]
            , (android.widget.ImageView) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.ImageView) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[21]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.ImageView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[2]
            );
        // The pointer was found by its binding tag, which is cleared once read; the id-only views
        // were never tagged.
        this.localMousePointer.setTag(null);
        // The root is kept privately because it is not one of the exposed view fields.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can return it for that view
        // later.
        setRootTag(root);
        // Last step, so the first binding pass runs after every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with 0x2 alone, which the 0x3 mask in
                // executeBindings still matches for a full pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining flag bit means a pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only BR.streamViewModel and returns false for any other id without touching
        // state.
        if (BR.streamViewModel == variableId) {
            setStreamViewModel((com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStreamViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel StreamViewModel) {
        this.mStreamViewModel = StreamViewModel;
        synchronized(this) {
            // Bit 0x1 records the model change; OR keeps a pending 0x2 set.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers first, then requestRebind schedules the binding pass.
        notifyPropertyChanged(BR.streamViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because no observable fields were registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags together under the lock lets a concurrent setter queue
            // its change for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int streamViewModelLocalMousePointerVisibility = 0;
        com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel streamViewModel = mStreamViewModel;

        // Example: after setStreamViewModel, flags are 0x1 and the mask matches; with a null model
        // the visibility stays 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {
                if (streamViewModel != null) {
                    // read StreamViewModel.localMousePointerVisibility
                    streamViewModelLocalMousePointerVisibility = streamViewModel.getLocalMousePointerVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs under the same mask, so a null model makes the pointer visible rather than
            // leaving its earlier state.
            this.localMousePointer.setVisibility(streamViewModelLocalMousePointerVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
