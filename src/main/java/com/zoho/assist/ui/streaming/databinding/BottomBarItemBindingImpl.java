/*
 * Fills one bottom bar item from a BottomAppBarNavigationViewModel. The constructor extracts the
 * icon and title views. The model setter raises a dirty bit, notifies listeners and requests a
 * rebind. executeBindings copies the icon resource, tint and title into the views and routes
 * clicks on the item back to the model. The dirty bit is read and written only under the binding's
 * monitor.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.BR;
import com.zoho.assist.ui.streaming.R;

public class BottomBarItemBindingImpl extends BottomBarItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_icon, 1);
        // mapBindings gets 3 slots: root at 0, icon at 1 and title at 2. Adding a view id means
        // raising that count to match.
        sViewsWithIds.put(R.id.item_title, 2);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public BottomBarItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private BottomBarItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag and then calling setRootTag stores this binding on the root, so
        // a later lookup on the same view finds this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0x1 is used. Any nonzero value means a rebind is still pending.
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
        // Any other id returns false. A model of the wrong type throws ClassCastException at the
        // cast.
        if (BR.bottomItemViewModel == variableId) {
            setBottomItemViewModel((com.zoho.assist.ui.streaming.streaming.stream.BottomAppBarNavigationViewModel) variable);
            return true;
        }
        return false;
    }

    public void setBottomItemViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.stream.BottomAppBarNavigationViewModel bottomItemViewModel) {
        this.mBottomItemViewModel = bottomItemViewModel;
        synchronized(this) {
            // Setting the bit before requesting the rebind keeps hasPendingBindings true until
            // executeBindings clears it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bottomItemViewModel);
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
        com.zoho.assist.ui.streaming.streaming.stream.BottomAppBarNavigationViewModel vm = mBottomItemViewModel;
        // A null model writes nothing, so the views keep what the previous model left, including
        // its click listener.
        if (vm != null) {
            itemIcon.setImageResource(vm.getItemIcon());
            itemIcon.setColorFilter(vm.getColorFilter());
            itemTitle.setText(vm.getItemTitle());
            final com.zoho.assist.ui.streaming.streaming.stream.BottomAppBarNavigationViewModel clicked = vm;
            // Captures the model of this pass, so after a model change clicks go to the old model
            // until the next pass replaces the listener.
            mboundView0.setOnClickListener(v -> clicked.onItemClicked(v));
        }
    }

    /**
     * The initializer runs after the superclass constructor, and invalidateAll in the constructor
     * then sets the value to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
