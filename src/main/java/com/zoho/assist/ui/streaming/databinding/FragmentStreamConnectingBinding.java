/*
 * Declares the binding for the connecting screen layout, R.layout.fragment_stream_connecting. It
 * exposes the container, a Lottie animation view and a text view, and holds one bindable
 * StreamScreenViewModel variable named connectingViewModel. The static factories inflate or bind
 * that layout through ViewDataBinding, using DataBindingUtil's default component unless one is
 * passed.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

public abstract class FragmentStreamConnectingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LottieAnimationView lottieImage;

  @NonNull
  public final TextView text;

  /**
   * Holds the model passed to setConnectingViewModel; null until set, returned unchanged by the
   * getter.
   */
  @Bindable
  protected StreamScreenViewModel mConnectingViewModel;

  /**
   * Stores the views the subclass has located; _localFieldCount passes through to ViewDataBinding.
   */
  protected FragmentStreamConnectingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout container, LottieAnimationView lottieImage, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.lottieImage = lottieImage;
    this.text = text;
  }

  /**
   * The implementation shown stores the model without marking anything dirty.
   */
  public abstract void setConnectingViewModel(@Nullable StreamScreenViewModel connectingViewModel);

  @Nullable
  public StreamScreenViewModel getConnectingViewModel() {
    return mConnectingViewModel;
  }

  @NonNull
  public static FragmentStreamConnectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStreamConnectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the connecting layout and attaches to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentStreamConnectingBinding>inflateInternal(inflater, R.layout.fragment_stream_connecting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStreamConnectingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStreamConnectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no container layout params are applied to the root.
    return ViewDataBinding.<FragmentStreamConnectingBinding>inflateInternal(inflater, R.layout.fragment_stream_connecting, null, false, component);
  }

  public static FragmentStreamConnectingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStreamConnectingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast requires a view tree inflated from the connecting layout.
    return (FragmentStreamConnectingBinding)bind(component, view, R.layout.fragment_stream_connecting);
  }
}
