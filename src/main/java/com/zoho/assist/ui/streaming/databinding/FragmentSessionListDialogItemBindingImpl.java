/*
 * Implements the session-list row binding by locating the row's views in a four-slot array and
 * pushing view-model values into them. Setting the model raises bit 0x1 of mDirtyFlags,
 * invalidateAll sets bit 0x2, and both request a rebind. executeBindings later takes and clears
 * the flags under the lock and, if either bit is set, reads title, icon, colour filter and a click
 * handler from the model. It then applies them to the icon, the title and the root. One
 * OnClickListenerImpl is created on first use and reused, so rebinding only swaps the model it
 * forwards clicks to.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.BR;
import com.zoho.assist.ui.streaming.R;

public class FragmentSessionListDialogItemBindingImpl extends FragmentSessionListDialogItemBinding {

    /**
     * No included sub-layouts, so mapBindings has nothing to inflate or bind besides this tree.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the icon holder is found by id at slot 3; slots 0 to 2 (root, icon, title) carry
        // binding tags that mapBindings reads instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bottom_bar_menu_icon_holder, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl mSessionListDialogItemViewModelOnItemClickedAndroidViewViewOnClickListener;

    /**
     * The 4 is the slot count, indices 0 to 3, and must cover both the id-mapped slot 3 and the
     * three tagged views.
     */
    public FragmentSessionListDialogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 0 local fields because no observable fields are watched, then casts each slot to its
     * declared type: slot 1 icon, slot 3 holder, slot 2 title.
     */
    private FragmentSessionListDialogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // These views were found through their binding tags, so the tags are cleared once they are
        // read; the holder had none because it was found by id.
        this.bottomBarMenuIcon.setTag(null);
        this.bottomBarMenuTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root so DataBindingUtil can look it up from the view later.
        setRootTag(root);
        // Called last so the first binding pass sees every view field already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value with just 0x2; since executeBindings tests
                // mask 0x3, this forces a full pass even when no model is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, 0x1 for the model or 0x2 for a full refresh, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only this variable id is accepted; any other id returns false and changes nothing, while
        // a value of the wrong type fails on the cast.
        if (BR.sessionListDialogItemViewModel == variableId) {
            setSessionListDialogItemViewModel((com.zoho.assist.ui.streaming.streaming.options.session.SessionListDialogItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSessionListDialogItemViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.options.session.SessionListDialogItemViewModel SessionListDialogItemViewModel) {
        this.mSessionListDialogItemViewModel = SessionListDialogItemViewModel;
        synchronized(this) {
            // Bit 0x1 marks the model as changed; OR keeps a pending 0x2 from invalidateAll so
            // neither request is lost.
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of this binding's bindable property hear about the new model before the
        // views are rebound.
        notifyPropertyChanged(BR.sessionListDialogItemViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable fields are registered and no change from one can
        // trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setter running during this pass raises
            // flags for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String sessionListDialogItemViewModelItemTitle = null;
        int sessionListDialogItemViewModelColorFilter = 0;
        com.zoho.assist.ui.streaming.streaming.options.session.SessionListDialogItemViewModel sessionListDialogItemViewModel = mSessionListDialogItemViewModel;
        int sessionListDialogItemViewModelItemIcon = 0;
        android.view.View.OnClickListener sessionListDialogItemViewModelOnItemClickedAndroidViewViewOnClickListener = null;

        // After a setter, flags are 0x1 and 0x1 AND 0x3 is 1, so the model is read. With a null
        // model, title stays null, icon and colour 0, and listener null.
        if ((dirtyFlags & 0x3L) != 0) {
                // The listener expression creates the cached OnClickListenerImpl once and
                // re-points it at the current model; setValue returns the same instance, so the
                // root keeps one listener object.
                if (sessionListDialogItemViewModel != null) {
                    // read sessionListDialogItemViewModel.itemTitle
                    sessionListDialogItemViewModelItemTitle = sessionListDialogItemViewModel.getItemTitle();
                    // read sessionListDialogItemViewModel.colorFilter
                    sessionListDialogItemViewModelColorFilter = sessionListDialogItemViewModel.getColorFilter();
                    // read sessionListDialogItemViewModel::onItemClicked
                    sessionListDialogItemViewModelOnItemClickedAndroidViewViewOnClickListener = (((mSessionListDialogItemViewModelOnItemClickedAndroidViewViewOnClickListener == null) ? (mSessionListDialogItemViewModelOnItemClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mSessionListDialogItemViewModelOnItemClickedAndroidViewViewOnClickListener).setValue(sessionListDialogItemViewModel));
                    // read sessionListDialogItemViewModel.itemIcon
                    sessionListDialogItemViewModelItemIcon = sessionListDialogItemViewModel.getItemIcon();
                }
        }
        // Runs under the same mask, so a null model still writes its defaults and clears values
        // left by an earlier model.
        if ((dirtyFlags & 0x3L) != 0) {
            com.zoho.assist.ui.streaming.BindingAdaptersKt.setColorFilter(this.bottomBarMenuIcon, sessionListDialogItemViewModelColorFilter);
            com.zoho.assist.ui.streaming.BindingAdaptersKt.setImageResource(this.bottomBarMenuIcon, sessionListDialogItemViewModelItemIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bottomBarMenuTitle, sessionListDialogItemViewModelItemTitle);
            // A null model gives a null listener here, which removes any earlier click handler
            // from the root.
            this.mboundView0.setOnClickListener(sessionListDialogItemViewModelOnItemClickedAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Model that clicks are forwarded to; replaced on each rebind through setValue.
         */
        private com.zoho.assist.ui.streaming.streaming.options.session.SessionListDialogItemViewModel value;
        public OnClickListenerImpl setValue(com.zoho.assist.ui.streaming.streaming.options.session.SessionListDialogItemViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller install no listener instead of one
            // that forwards to nothing.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Only reached through an installed listener, which setValue hands out only for a
            // non-null model.
            this.value.onItemClicked(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
