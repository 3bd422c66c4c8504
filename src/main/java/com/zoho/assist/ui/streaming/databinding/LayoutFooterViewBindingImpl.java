/*
 * Concrete binding for layout_footer_view that keeps the loading label in step with its
 * FooterViewModel. Building it collects the root and the two views into a three-slot array and
 * marks the binding dirty. setFooterViewModel and invalidateAll raise the one dirty bit and ask
 * for a rebind, and executeBindings lowers the bit and copies the loading text. Every read and
 * write of the dirty flag is synchronized on this object.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.BR;
import com.zoho.assist.ui.streaming.R;

public class LayoutFooterViewBindingImpl extends LayoutFooterViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.footer_lottie, 1);
        // Slots 1 and 2 follow slot 0, which is the root. That is why mapBindings is asked for 3
        // entries.
        sViewsWithIds.put(R.id.loading_text, 2);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutFooterViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LayoutFooterViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so the first rebind copies whatever model has been set by then.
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
        // Only the footerViewModel variable id is accepted. Any other id is ignored and returns
        // false.
        if (BR.footerViewModel == variableId) {
            setFooterViewModel((com.zoho.assist.ui.streaming.streaming.viewmodel.FooterViewModel) variable);
            return true;
        }
        return false;
    }

    public void setFooterViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.viewmodel.FooterViewModel footerViewModel) {
        this.mFooterViewModel = footerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.footerViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag is cleared before the model is read, so a model set during the copy raises
            // it again and triggers another pass.
            mDirtyFlags = 0;
        }
        com.zoho.assist.ui.streaming.streaming.viewmodel.FooterViewModel vm = mFooterViewModel;
        // A null model leaves the label as it is. The animation view is never set here.
        if (vm != null) {
            loadingText.setText(vm.getLoadingText());
        }
    }

    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
