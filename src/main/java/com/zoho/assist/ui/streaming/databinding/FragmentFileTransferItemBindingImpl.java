/*
 * Binds the file transfer row layout: transfer type and path, a progress bar, and groups for the
 * remaining file size and the estimated time. The constructor takes eleven views from the inflated
 * tree, checks their types by casting, and passes them to the superclass in the slot order fixed
 * by the id table. It then marks the binding dirty and requests a rebind. A
 * FileTransferRowViewModel can be attached, but no view reads it, so a binding pass only clears
 * the flag. Other code must update the progress bar and texts through the public handles.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.BR;
import com.zoho.assist.ui.streaming.R;

public class FragmentFileTransferItemBindingImpl extends FragmentFileTransferItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.estimated_time_layout, 1);
        sViewsWithIds.put(R.id.estimated_time_remaining, 2);
        sViewsWithIds.put(R.id.estimated_time_text, 3);
        sViewsWithIds.put(R.id.file_size_layout, 4);
        sViewsWithIds.put(R.id.file_size_remaining, 5);
        sViewsWithIds.put(R.id.file_size_text, 6);
        sViewsWithIds.put(R.id.file_transfer_item, 7);
        sViewsWithIds.put(R.id.file_transfer_progress, 8);
        sViewsWithIds.put(R.id.transfer_path, 9);
        sViewsWithIds.put(R.id.transfer_type, 10);
        // Slots 1 to 11 follow the table's order, and slot 0 is the root. That makes 12 slots, the
        // count passed to mapBindings, so a new id needs both a new entry and a larger count.
        sViewsWithIds.put(R.id.transferring_file_layout, 11);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentFileTransferItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentFileTransferItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four LinearLayouts, six TextViews and one ProgressBar. Each cast must match the layout's
        // view type and the superclass parameter at the same position, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Slot 0 is the root LinearLayout, distinct from the file_transfer_item LinearLayout in
        // slot 7. Clearing the root's tag and then calling setRootTag stores this binding on the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0x1 is used. It stays set until the scheduled pass runs, and
            // hasPendingBindings reports true until then.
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
        // Any other variable id returns false. A model of another type fails with
        // ClassCastException at the cast.
        if (BR.fileTransferRowViewModel == variableId) {
            setFileTransferRowViewModel((com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModel) variable);
            return true;
        }
        return false;
    }

    public void setFileTransferRowViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModel fileTransferRowViewModel) {
        // Only stores the reference. No dirty bit is set and no rebind is requested, because
        // executeBindings reads nothing from the model.
        this.mFileTransferRowViewModel = fileTransferRowViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields are registered; the superclass was given a
        // local field count of 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // A pass writes no views, so progress and text stay as the caller last set them.
            mDirtyFlags = 0;
        }
    }

    /**
     * The initializer runs after the superclass constructor, and the constructor's invalidateAll
     * then narrows the value to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
