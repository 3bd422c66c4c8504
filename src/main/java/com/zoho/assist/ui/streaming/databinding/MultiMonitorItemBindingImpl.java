/*
 * Binds one row of the multi-monitor list, made of a ConstraintLayout root, an ImageView and a
 * TextView, to a MultiMonitorItemViewModel. Setting the view model through setVariable or
 * setMonitorItemViewModel raises dirty bit 0x1 and asks for a rebind, while invalidateAll sets bit
 * 0x2. executeBindings later takes and clears the dirty mask under the object lock, reads the
 * index text, background drawable and click target from the view model, and writes them to the
 * image and text views. One OnClickListenerImpl is created on first need and then reused across
 * rebinds.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.BR;

public class MultiMonitorItemBindingImpl extends MultiMonitorItemBinding  {

    /**
     * Both tables are null because this layout has no included layouts and no views mapped by id,
     * so mapBindings receives neither table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    private OnClickListenerImpl mMonitorItemViewModelOnItemClickedAndroidViewViewOnClickListener;
    // State
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): monitorItemViewModel
        flag 1 (0x2L): null
    flag mapping end*/

    public MultiMonitorItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array: indexes 0, 1 and 2 become the root, the image view
        // and the text view assigned below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MultiMonitorItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are registered with the superclass, which is why onFieldChange
        // can simply return false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Schedules the first bind even when no view model has been set, so the row starts with a
        // null click listener, drawable id 0 and null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, so a pending 0x1 bit is folded into 0x2;
                // executeBindings treats either bit the same way through its 0x3 mask.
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
        // Only the monitorItemViewModel id is handled; any other id returns false and leaves state
        // unchanged, while a value of the wrong type fails here with ClassCastException.
        if (BR.monitorItemViewModel == variableId) {
            setMonitorItemViewModel((com.zoho.assist.ui.streaming.streaming.options.multimonitor.MultiMonitorItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMonitorItemViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.options.multimonitor.MultiMonitorItemViewModel MonitorItemViewModel) {
        this.mMonitorItemViewModel = MonitorItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.monitorItemViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the mask under the lock means a setter that runs during this
            // bind sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String monitorItemViewModelMonitorIndex = null;
        int monitorItemViewModelGetBackgroundDrawable = 0;
        com.zoho.assist.ui.streaming.streaming.options.multimonitor.MultiMonitorItemViewModel monitorItemViewModel = mMonitorItemViewModel;
        OnClickListenerImpl monitorItemViewModelOnItemClickedAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model the three locals keep their defaults, so the block below
                // removes the click listener, clears the text and passes resource 0 to
                // setImageResource.
                if (monitorItemViewModel != null) {
                    // read monitorItemViewModel.monitorIndex
                    monitorItemViewModelMonitorIndex = monitorItemViewModel.getMonitorIndex();
                    // read monitorItemViewModel::onItemClicked
                    monitorItemViewModelOnItemClickedAndroidViewViewOnClickListener = (((mMonitorItemViewModelOnItemClickedAndroidViewViewOnClickListener == null) ? (mMonitorItemViewModelOnItemClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mMonitorItemViewModelOnItemClickedAndroidViewViewOnClickListener).setValue(monitorItemViewModel));
                    // read monitorItemViewModel.backgroundDrawable
                    monitorItemViewModelGetBackgroundDrawable = monitorItemViewModel.getBackgroundDrawable();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView1.setOnClickListener(monitorItemViewModelOnItemClickedAndroidViewViewOnClickListener);
            com.zoho.assist.ui.streaming.BindingAdaptersKt.setImageResource(this.mboundView1, monitorItemViewModelGetBackgroundDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, monitorItemViewModelMonitorIndex);
        }
    }
    // Listener Stub Implementations
    public static class  OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.zoho.assist.ui.streaming.streaming.options.multimonitor.MultiMonitorItemViewModel value;
        /**
         * Stores the model and returns this, or null when the model is null, so a caller that
         * attaches the result never installs a listener with nothing to call.
         */
        public OnClickListenerImpl setValue(com.zoho.assist.ui.streaming.streaming.options.multimonitor.MultiMonitorItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to whichever model the last setValue stored; because executeBindings reuses
            // this one instance, a click after a rebind reaches the new model.
            value.onItemClicked(arg0);
        }
    }
}
