/*
 * Shows one chat message from a ChatRowViewModel. The constructor extracts the row container and
 * the sender, message and time text views. Setting a model raises a dirty bit, notifies listeners
 * and schedules a rebind. executeBindings then copies the three strings into their views. No click
 * handling is bound, and the dirty bit is only touched under the binding's monitor.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.BR;
import com.zoho.assist.ui.streaming.R;

public class ChatRowLayoutBindingImpl extends ChatRowLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chat_row, 1);
        sViewsWithIds.put(R.id.sender_name, 2);
        sViewsWithIds.put(R.id.chat_message, 3);
        // mapBindings gets 5 slots: root at 0, then chat_row, sender_name, chat_message and
        // time_stamp at 1 to 4.
        sViewsWithIds.put(R.id.time_stamp, 4);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ChatRowLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ChatRowLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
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
        // Any other id returns false. A model of another type fails with ClassCastException at the
        // cast.
        if (BR.chatViewModel == variableId) {
            setChatViewModel((com.zoho.assist.ui.streaming.streaming.options.chat.ChatRowViewModel) variable);
            return true;
        }
        return false;
    }

    public void setChatViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.options.chat.ChatRowViewModel chatViewModel) {
        this.mChatViewModel = chatViewModel;
        synchronized(this) {
            // The bit is raised before the rebind request, so hasPendingBindings is true from that
            // point until the pass runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.chatViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing first means a model set during this pass raises the bit again and gets its
            // own pass.
            mDirtyFlags = 0;
        }
        com.zoho.assist.ui.streaming.streaming.options.chat.ChatRowViewModel vm = mChatViewModel;
        // With a null model the three views keep the text of the previous message, which matters
        // when rows are reused.
        if (vm != null) {
            senderName.setText(vm.getSenderName());
            chatMessage.setText(vm.getChatMessage());
            timeStamp.setText(vm.getTimeStamp());
        }
    }

    /**
     * The initializer runs after the superclass constructor, and the constructor's invalidateAll
     * then sets the value to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
