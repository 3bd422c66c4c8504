/*
 * Copies values from a FileTransferRowViewModel into the row's views and wires its click handlers.
 * Setting the model sets dirty bit 0x1, and invalidateAll sets bit 0x2; each then requests a
 * rebind. executeBindings takes a snapshot of the flags and clears them under the lock. If either
 * bit was set, it reads all eleven model getters once and pushes text, visibility, progress, image
 * resource, Lottie play state and listeners to the views. Two listener objects are created once,
 * pointed at the current model on each pass, and forward clicks to cancelClicked and openClicked.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.BR;

public class FragmentFileTransferRowItemBindingImpl extends FragmentFileTransferRowItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no included layouts and no id map, mapBindings finds all ten views through their
        // binding tags alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // variables
    private OnClickListenerImpl mFileTransferRowViewModelCancelClickedAndroidViewViewOnClickListener;
    /**
     * Cached across passes so each rebind reuses one listener per button instead of allocating a
     * new one.
     */
    private OnClickListenerImpl1 mFileTransferRowViewModelOpenClickedAndroidViewViewOnClickListener;

    /**
     * mapBindings fills a 10-slot array in tag order, and slot 0 is the root ConstraintLayout. The
     * private constructor then casts each slot to its view: 4 is cancelAction, 1 is
     * completedAnimation, 9 is the open button, and so on.
     */
    public FragmentFileTransferRowItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentFileTransferRowItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are registered, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ProgressBar) bindings[3]
            , (com.zoho.assist.ui.streaming.base.ProgressFloatingActionButton) bindings[2]
            );
        // The tags were only needed by mapBindings to locate the views. Clearing them means later
        // getTag calls on these views return null.
        this.cancelAction.setTag(null);
        this.completedAnimation.setTag(null);
        this.fileTransferItem.setTag(null);
        this.fileTransferOpenFileButton.setTag(null);
        this.labelFileTransferFileName.setTag(null);
        this.labelFileTransferFileSize.setTag(null);
        this.labelFileTransferMode.setTag(null);
        this.labelFileTransferTimeRemaining.setTag(null);
        this.progressBarFileItem.setTag(null);
        this.progressLayout.setTag(null);
        // Stores this binding on the root view so a later lookup from that view returns this
        // instance.
        setRootTag(root);
        // Forces a first pass even if no model is ever set. That pass applies the defaults from
        // executeBindings: 0, null and false.
        invalidateAll();
    }

    /**
     * Replaces, rather than ORs, the field's all-ones start value with bit 1 alone.
     * executeBindings tests the mask 0x3, so this bit triggers the same full refresh as a new
     * model.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from any setter or invalidateAll call until the next executeBindings clears the flags.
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
     * Generic entry used when callers only know the BR id. It returns false for any id other than
     * fileTransferRowViewModel, and a wrongly typed variable fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.fileTransferRowViewModel == variableId) {
            setFileTransferRowViewModel((com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference before marking bit 0, so the pass it schedules reads the new model.
     * Null is accepted: the next pass then resets every view to its default and removes both click
     * listeners.
     */
    public void setFileTransferRowViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModel FileTransferRowViewModel) {
        this.mFileTransferRowViewModel = FileTransferRowViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fileTransferRowViewModel);
        super.requestRebind();
    }

    /**
     * Nothing is registered for observation, so property changes inside the model are not seen
     * here. New values reach the views only when the setter or invalidateAll runs again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copying and zeroing the flags inside the lock means a setter call made during this pass sets
     * a fresh bit and schedules another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the model is null. For example, every
        // visibility becomes 0, which is View.VISIBLE, the progress becomes 0, the texts become
        // null and both listeners become null.
        int fileTransferRowViewModelTransferProgress = 0;
        int fileTransferRowViewModelCancelButtonSrc = 0;
        android.view.View.OnClickListener fileTransferRowViewModelCancelClickedAndroidViewViewOnClickListener = null;
        java.lang.String fileTransferRowViewModelTransferTimeRemaining = null;
        int fileTransferRowViewModelCompletedAnimationVisibility = 0;
        java.lang.String fileTransferRowViewModelFileName = null;
        android.view.View.OnClickListener fileTransferRowViewModelOpenClickedAndroidViewViewOnClickListener = null;
        boolean fileTransferRowViewModelCompletedAnimationPlayActivation = false;
        int fileTransferRowViewModelOpenButtonVisibility = 0;
        java.lang.String fileTransferRowViewModelFileSize = null;
        java.lang.String fileTransferRowViewModelFiletransferStatus = null;
        int fileTransferRowViewModelTransferTimeVisibility = 0;
        int fileTransferRowViewModelProgressBarVisibility = 0;

        com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModel fileTransferRowViewModel = mFileTransferRowViewModel;

        // The mask 0x3 covers bit 0 (model replaced) and bit 1 (invalidate all). There are no
        // per-property bits, so any rebind re-reads every getter.
        if ((dirtyFlags & 0x3L) != 0) {



                if (fileTransferRowViewModel != null) {
                    // read fileTransferRowViewModel.cancelButtonSrc
                    fileTransferRowViewModelCancelButtonSrc = fileTransferRowViewModel.getCancelButtonSrc();
                    // read fileTransferRowViewModel.transferProgress
                    fileTransferRowViewModelTransferProgress = fileTransferRowViewModel.getTransferProgress();
                    // read fileTransferRowViewModel.transferTimeRemaining
                    fileTransferRowViewModelTransferTimeRemaining = fileTransferRowViewModel.getTransferTimeRemaining();
                    // read fileTransferRowViewModel.completedAnimationVisibility
                    fileTransferRowViewModelCompletedAnimationVisibility = fileTransferRowViewModel.getCompletedAnimationVisibility();
                    // read fileTransferRowViewModel.fileName
                    fileTransferRowViewModelFileName = fileTransferRowViewModel.getFileName();
                    // read fileTransferRowViewModel.completedAnimationPlayActivation
                    fileTransferRowViewModelCompletedAnimationPlayActivation = fileTransferRowViewModel.getCompletedAnimationPlayActivation();
                    // read fileTransferRowViewModel.openButtonVisibility
                    fileTransferRowViewModelOpenButtonVisibility = fileTransferRowViewModel.getOpenButtonVisibility();
                    // read fileTransferRowViewModel.fileSize
                    fileTransferRowViewModelFileSize = fileTransferRowViewModel.getFileSize();
                    // read fileTransferRowViewModel.filetransferStatus
                    fileTransferRowViewModelFiletransferStatus = fileTransferRowViewModel.getFiletransferStatus();
                    // read fileTransferRowViewModel.transferTimeVisibility
                    fileTransferRowViewModelTransferTimeVisibility = fileTransferRowViewModel.getTransferTimeVisibility();
                    // read fileTransferRowViewModel.progressBarVisibility
                    fileTransferRowViewModelProgressBarVisibility = fileTransferRowViewModel.getProgressBarVisibility();

                    // Created lazily on the first non-null model, then reused. Inside this block
                    // the model is non-null, so setValue always returns the same object.
                    if (mFileTransferRowViewModelCancelClickedAndroidViewViewOnClickListener == null) {
                        mFileTransferRowViewModelCancelClickedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    mFileTransferRowViewModelCancelClickedAndroidViewViewOnClickListener = mFileTransferRowViewModelCancelClickedAndroidViewViewOnClickListener.setValue(fileTransferRowViewModel);
                    fileTransferRowViewModelCancelClickedAndroidViewViewOnClickListener = mFileTransferRowViewModelCancelClickedAndroidViewViewOnClickListener;
                    if (mFileTransferRowViewModelOpenClickedAndroidViewViewOnClickListener == null) {
                        mFileTransferRowViewModelOpenClickedAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }
                    mFileTransferRowViewModelOpenClickedAndroidViewViewOnClickListener = mFileTransferRowViewModelOpenClickedAndroidViewViewOnClickListener.setValue(fileTransferRowViewModel);
                    fileTransferRowViewModelOpenClickedAndroidViewViewOnClickListener = mFileTransferRowViewModelOpenClickedAndroidViewViewOnClickListener;
                }
        }
        // Runs under the same condition as the reads above, so views are touched only when a flag
        // was set, and then all of them together.
        if ((dirtyFlags & 0x3L) != 0) {

            this.cancelAction.setOnClickListener(fileTransferRowViewModelCancelClickedAndroidViewViewOnClickListener);
            // Image resource ids go through the app's own adapter, so what an id of 0 does depends
            // on that adapter.
            com.zoho.assist.ui.streaming.BindingAdaptersKt.setImageResource(this.cancelAction, fileTransferRowViewModelCancelButtonSrc);
            // Play state and visibility for the Lottie view come from two separate model getters
            // and are applied one after the other.
            com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModelKt.setLottiePlay(this.completedAnimation, fileTransferRowViewModelCompletedAnimationPlayActivation);
            this.completedAnimation.setVisibility(fileTransferRowViewModelCompletedAnimationVisibility);
            this.fileTransferOpenFileButton.setOnClickListener(fileTransferRowViewModelOpenClickedAndroidViewViewOnClickListener);
            this.fileTransferOpenFileButton.setVisibility(fileTransferRowViewModelOpenButtonVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelFileTransferFileName, fileTransferRowViewModelFileName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelFileTransferFileSize, fileTransferRowViewModelFileSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelFileTransferMode, fileTransferRowViewModelFiletransferStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelFileTransferTimeRemaining, fileTransferRowViewModelTransferTimeRemaining);
            this.labelFileTransferTimeRemaining.setVisibility(fileTransferRowViewModelTransferTimeVisibility);
            // The progress comes straight from getTransferProgress, while the floating progress
            // button's visibility is controlled separately by getProgressBarVisibility.
            this.progressBarFileItem.setProgress(fileTransferRowViewModelTransferProgress);
            this.progressLayout.setVisibility(fileTransferRowViewModelProgressBarVisibility);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModel value;
        /**
         * Returns null for a null model, so the caller installs no listener rather than one whose
         * value is null. Otherwise it returns itself so the assignment can chain.
         */
        public OnClickListenerImpl setValue(com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Passes the clicked view through to cancelClicked on whichever model the last binding
         * pass supplied.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.cancelClicked(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but forwards to openClicked for the open-file button.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModel value;
        public OnClickListenerImpl1 setValue(com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openClicked(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fileTransferRowViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
