/*
 * Binds a support screen layout to a SupportModel, turning the model's onNext, send and onAttach
 * actions into click listeners on three image views. Setting the model, or a whole-object change
 * notice from it, sets a dirty bit and requests a rebind. executeBindings later reads and clears
 * the bits under the object's lock and reapplies the listeners. Bit 0x1 marks a model change and
 * bit 0x2 a full invalidation; either one triggers the listener update.
 */
package com.zoho.zanalytics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.BR;
import com.zoho.zanalytics.R;

public class SupportLayoutBindingImpl extends SupportLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to their slot in the bindings array from mapBindings. Slots 4 to 8 hold the
     * toolbar, title, progress bar and frame; slots 0 to 3 are the root layout and the three image
     * views cast in the private constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sentiment_toolbar, 4);
        sViewsWithIds.put(R.id.main_toolbar_layout, 5);
        sViewsWithIds.put(R.id.main_toolbar_title, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
        sViewsWithIds.put(R.id.sentiment_frame, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mDefaultImplOnNextAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mDefaultImplSendAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mDefaultImplOnAttachAndroidViewViewOnClickListener;

    public SupportLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private SupportLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields, which matches the single registration slot 0 used
        // for the model.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        this.ivAttach.setTag(null);
        this.ivNavigateNext.setTag(null);
        this.ivSend.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initialisers have already run by this point, so this call replaces the all-ones
        // starting flags with 0x2 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending model bit is replaced by the
                // full-invalidation bit; either bit leads to the same update in executeBindings.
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

    /**
     * Accepts only the defaultImpl variable id and returns false for any other id without changing
     * the binding; a value of another type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.defaultImpl == variableId) {
            setDefaultImpl((com.zoho.zanalytics.SupportModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDefaultImpl(@Nullable com.zoho.zanalytics.SupportModel DefaultImpl) {
        // Registers the new model in observation slot 0, so its change notices arrive at
        // onFieldChange with localFieldId 0.
        updateRegistration(0, DefaultImpl);
        this.mDefaultImpl = DefaultImpl;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.defaultImpl);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDefaultImpl((com.zoho.zanalytics.SupportModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDefaultImpl(com.zoho.zanalytics.SupportModel DefaultImpl, int fieldId) {
        // Only a whole-object change notice marks the model dirty. Notices for single fields
        // return false and schedule nothing, because executeBindings reads no model field.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a change made during this pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zoho.zanalytics.SupportModel defaultImpl = mDefaultImpl;
        android.view.View.OnClickListener defaultImplOnNextAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener defaultImplSendAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener defaultImplOnAttachAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // Each listener object is created on first use and then reused with the current
                // model. When the model is null, all three stay null, so the calls below remove
                // the click listeners.
                if (defaultImpl != null) {
                    // read defaultImpl::onNext
                    defaultImplOnNextAndroidViewViewOnClickListener = (((mDefaultImplOnNextAndroidViewViewOnClickListener == null) ? (mDefaultImplOnNextAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mDefaultImplOnNextAndroidViewViewOnClickListener).setValue(defaultImpl));
                    // read defaultImpl::send
                    defaultImplSendAndroidViewViewOnClickListener = (((mDefaultImplSendAndroidViewViewOnClickListener == null) ? (mDefaultImplSendAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mDefaultImplSendAndroidViewViewOnClickListener).setValue(defaultImpl));
                    // read defaultImpl::onAttach
                    defaultImplOnAttachAndroidViewViewOnClickListener = (((mDefaultImplOnAttachAndroidViewViewOnClickListener == null) ? (mDefaultImplOnAttachAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mDefaultImplOnAttachAndroidViewViewOnClickListener).setValue(defaultImpl));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivAttach.setOnClickListener(defaultImplOnAttachAndroidViewViewOnClickListener);
            this.ivNavigateNext.setOnClickListener(defaultImplOnNextAndroidViewViewOnClickListener);
            this.ivSend.setOnClickListener(defaultImplSendAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.zoho.zanalytics.SupportModel value;
        /**
         * Returns null for a null model, so the view gets no listener at all rather than one that
         * would fail when clicked.
         */
        public OnClickListenerImpl setValue(com.zoho.zanalytics.SupportModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // value is non-null here, because a listener is installed only when setValue returned
            // this.
            this.value.onNext(view);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.zoho.zanalytics.SupportModel value;
        public OnClickListenerImpl1 setValue(com.zoho.zanalytics.SupportModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.send(view);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.zoho.zanalytics.SupportModel value;
        public OnClickListenerImpl2 setValue(com.zoho.zanalytics.SupportModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onAttach(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
