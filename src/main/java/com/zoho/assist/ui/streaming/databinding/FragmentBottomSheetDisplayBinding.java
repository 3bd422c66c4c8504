/*
 * Declares the binding type for the bottom sheet display layout: one ConstraintLayout reference
 * plus a bindable view model slot whose setter a subclass provides. Every inflate and bind
 * overload passes this layout's resource id to the data binding library and casts the result to
 * this type. The default binding component is used unless a component is passed in.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.options.BottomSheetDisplayViewModel;

public abstract class FragmentBottomSheetDisplayBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomSheetContainer;

  /**
   * Written by the subclass setter and read back by the getter. It is null until a view model is
   * set.
   */
  @Bindable
  protected BottomSheetDisplayViewModel mBottomSheetDisplayViewModel;

  protected FragmentBottomSheetDisplayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bottomSheetContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetContainer = bottomSheetContainer;
  }

  public abstract void setBottomSheetDisplayViewModel(
      @Nullable BottomSheetDisplayViewModel bottomSheetDisplayViewModel);

  @Nullable
  public BottomSheetDisplayViewModel getBottomSheetDisplayViewModel() {
    return mBottomSheetDisplayViewModel;
  }

  @NonNull
  public static FragmentBottomSheetDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads forward to the deprecated ones, passing DataBindingUtil's
    // default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBottomSheetDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and binds it. When attachToRoot is true, the layout is
    // added to root.
    return ViewDataBinding.<FragmentBottomSheetDisplayBinding>inflateInternal(inflater, R.layout.fragment_bottom_sheet_display, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBottomSheetDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBottomSheetDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBottomSheetDisplayBinding>inflateInternal(inflater, R.layout.fragment_bottom_sheet_display, null, false, component);
  }

  @NonNull
  public static FragmentBottomSheetDisplayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBottomSheetDisplayBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_bottom_sheet_display, because the base
    // bind picks the binding from that layout id.
    return (FragmentBottomSheetDisplayBinding)bind(component, view, R.layout.fragment_bottom_sheet_display);
  }
}
