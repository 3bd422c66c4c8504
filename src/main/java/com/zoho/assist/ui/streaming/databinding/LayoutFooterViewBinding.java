/*
 * Gives code typed access to the loading row's animation and label, plus a slot for the
 * FooterViewModel behind them. Instances come from inflate, which builds layout_footer_view, or
 * from bind, which wraps a view already built from it. Either way the two view fields are fixed at
 * construction. The model is handed over with setFooterViewModel, which the concrete subclass
 * implements; it puts the model's loading text on the label at the next rebind.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.viewmodel.FooterViewModel;

/**
 * Typed handles to the views of layout_footer_view: the loading row at the end of a list.
 */
public abstract class LayoutFooterViewBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView footerLottie;

  @NonNull
  public final TextView loadingText;

  /**
   * Holds the last model set. It is null until the setter is first called, and the subclass reads
   * it when it rebinds.
   */
  @Bindable
  protected FooterViewModel mFooterViewModel;

  protected LayoutFooterViewBinding(Object _bindingComponent, View _root, int _localFieldCount, LottieAnimationView footerLottie, TextView loadingText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footerLottie = footerLottie;
    this.loadingText = loadingText;
  }

  public abstract void setFooterViewModel(@Nullable FooterViewModel footerViewModel);

  @Nullable
  public FooterViewModel getFooterViewModel() {
    return mFooterViewModel;
  }

  @NonNull
  public static LayoutFooterViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Falls back to the default binding component registered with DataBindingUtil, which may be
    // null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFooterViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutFooterViewBinding>inflateInternal(inflater, R.layout.layout_footer_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFooterViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the row is returned unattached and the caller places it.
    return ViewDataBinding.<LayoutFooterViewBinding>inflateInternal(inflater, R.layout.layout_footer_view, null, false, component);
  }

  public static LayoutFooterViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutFooterViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Only a view that is the root of layout_footer_view can be bound here, because the result is
    // cast to this type.
    return (LayoutFooterViewBinding)bind(component, view, R.layout.layout_footer_view);
  }
}
