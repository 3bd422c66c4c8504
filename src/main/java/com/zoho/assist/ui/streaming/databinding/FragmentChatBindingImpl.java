/*
 * Binds the chat screen layout: header button and title, message list, input bar with its text
 * field and send button, separator and main container. The constructor pulls these views out of
 * the inflated tree and passes them to the superclass in a fixed order, then marks the binding
 * dirty and requests a rebind. A StreamScreenViewModel can be attached, but no view reads from it,
 * so executeBindings only clears the dirty flag.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.BR;
import com.zoho.assist.ui.streaming.R;

public class FragmentChatBindingImpl extends FragmentChatBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chat_close_button, 1);
        sViewsWithIds.put(R.id.chat_edittext, 2);
        sViewsWithIds.put(R.id.chat_recyclerview, 3);
        sViewsWithIds.put(R.id.chat_send_button, 4);
        sViewsWithIds.put(R.id.chat_send_message_bar, 5);
        sViewsWithIds.put(R.id.chat_title, 6);
        sViewsWithIds.put(R.id.main_layout, 7);
        // Each slot number is the position in the bindings array that the constructor casts. The 8
        // ids plus the root at slot 0 explain the size of 9 given to mapBindings.
        sViewsWithIds.put(R.id.separator, 8);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match both the view types in the layout and the order of the superclass
        // constructor's parameters. A mismatch fails with ClassCastException while the binding is
        // being built.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[7]
            , (android.view.View) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag and then calling setRootTag stores this binding on the root
        // view, so a later lookup on it finds this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The constructor's call leaves exactly bit 0x1 set, which keeps hasPendingBindings
            // true until the scheduled pass clears it.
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
        // Any other id returns false, so callers can tell the variable does not belong to this
        // layout.
        if (BR.chatViewModel == variableId) {
            setChatViewModel((com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel) variable);
            return true;
        }
        return false;
    }

    public void setChatViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel chatViewModel) {
        // Only stores the reference. No dirty bit is set and no rebind is requested, because
        // executeBindings reads nothing from the model.
        this.mChatViewModel = chatViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields were registered; the local field count given
        // to the superclass is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing else happens in a pass, so the views keep whatever state other code gives
            // them.
            mDirtyFlags = 0;
        }
    }

    /**
     * The initializer runs after the superclass constructor returns, before invalidateAll narrows
     * the value to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
