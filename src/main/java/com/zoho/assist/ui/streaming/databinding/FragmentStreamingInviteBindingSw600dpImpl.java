/*
 * Binds the sw600dp variant of the streaming invite layout. It uses the same parent
 * FragmentStreamingInviteBinding, slot table and casts as FragmentStreamingInviteBindingImpl, so
 * the parent's fields hold the same kinds of views whichever class is built. The constructor maps
 * 34 slots, passes slots 1 to 33 in order, clears the root tag and calls invalidateAll.
 * executeBindings then only clears the flag, as no view reads the stored view model.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.BR;
import com.zoho.assist.ui.streaming.R;

public class FragmentStreamingInviteBindingSw600dpImpl extends FragmentStreamingInviteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 33 follow the ids in alphabetical order. A slot number here is the bindings
        // index that the private constructor casts for that view.
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.invite_action_buttons, 2);
        sViewsWithIds.put(R.id.invite_actions_bottom_guideline, 3);
        sViewsWithIds.put(R.id.invite_actions_top_guideline, 4);
        sViewsWithIds.put(R.id.invite_button, 5);
        sViewsWithIds.put(R.id.invite_card, 6);
        sViewsWithIds.put(R.id.invite_card_bottom_guideline, 7);
        sViewsWithIds.put(R.id.invite_content, 8);
        sViewsWithIds.put(R.id.invite_desc, 9);
        sViewsWithIds.put(R.id.invite_desc_bottom_guideline, 10);
        sViewsWithIds.put(R.id.invite_desc_left_guideline, 11);
        sViewsWithIds.put(R.id.invite_desc_right_guideline, 12);
        sViewsWithIds.put(R.id.invite_desc_top_guideline, 13);
        sViewsWithIds.put(R.id.invite_exit_button, 14);
        sViewsWithIds.put(R.id.invite_icon, 15);
        sViewsWithIds.put(R.id.invite_leftguideline, 16);
        sViewsWithIds.put(R.id.invite_rightguideline, 17);
        sViewsWithIds.put(R.id.invite_session_key, 18);
        sViewsWithIds.put(R.id.invite_share_button, 19);
        sViewsWithIds.put(R.id.invite_title, 20);
        sViewsWithIds.put(R.id.invite_title_bottom_guideline, 21);
        sViewsWithIds.put(R.id.invite_title_top_guideline, 22);
        sViewsWithIds.put(R.id.invite_topguideline, 23);
        sViewsWithIds.put(R.id.invite_view, 24);
        sViewsWithIds.put(R.id.inviteicon_bottom_guideline, 25);
        sViewsWithIds.put(R.id.inviteicon_top_guideline, 26);
        sViewsWithIds.put(R.id.invitekey_bottom_guideline, 27);
        sViewsWithIds.put(R.id.invitekey_top_guideline, 28);
        sViewsWithIds.put(R.id.lottieImage, 29);
        sViewsWithIds.put(R.id.text, 30);
        sViewsWithIds.put(R.id.toolbar, 31);
        sViewsWithIds.put(R.id.toolbar_height_guideline, 32);
        sViewsWithIds.put(R.id.waiting_state, 33);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentStreamingInviteBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count must exceed the highest slot in the table, here 33, so 34 also leaves room for
        // the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }

    private FragmentStreamingInviteBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the parent field expects. If the view at an id has another
        // type, this constructor throws ClassCastException; for example, invite_card in slot 6
        // must be a CardView.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (androidx.constraintlayout.widget.Guideline) bindings[21]
            , (androidx.constraintlayout.widget.Guideline) bindings[22]
            , (androidx.constraintlayout.widget.Guideline) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.Guideline) bindings[25]
            , (androidx.constraintlayout.widget.Guideline) bindings[26]
            , (androidx.constraintlayout.widget.Guideline) bindings[27]
            , (androidx.constraintlayout.widget.Guideline) bindings[28]
            , (com.airbnb.lottie.LottieAnimationView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (androidx.appcompat.widget.Toolbar) bindings[31]
            , (androidx.constraintlayout.widget.Guideline) bindings[32]
            , (android.widget.LinearLayout) bindings[33]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Slot 0 is the root. Clearing its binding tag and then calling setRootTag keeps the
        // binding reachable from the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets 0x1 and schedules the first pass; hasPendingBindings reports true until
        // executeBindings clears it.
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
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.inviteScreenViewModel == variableId) {
            // A value that is not a StreamScreenViewModel throws ClassCastException. Other ids
            // fall through to false, so the caller knows the layout lacks that variable.
            setInviteScreenViewModel((com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel) variable);
            return true;
        }
        return false;
    }

    public void setInviteScreenViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel inviteScreenViewModel) {
        // Only the field is set. With no dirty bit or rebind request, no pass follows, and none is
        // needed because no view reads the model.
        this.mInviteScreenViewModel = inviteScreenViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed local fields, there is no change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag set by invalidateAll; nothing else is bound.
            mDirtyFlags = 0;
        }
    }

    /**
     * Begins with all bits set. invalidateAll in the constructor narrows it to 0x1, and each pass
     * resets it to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
