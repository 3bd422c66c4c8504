/*
 * The data binding base class for activity_stream. Every static inflate and bind overload ends in
 * inflateInternal or bind with R.layout.activity_stream, and the generated subclass supplies the
 * view field through the constructor and implements the view-model setter.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

/**
 * Typed handles to the views of activity_stream: the stream screen: the container the connecting, invite and stream fragments replace each other in.
 */
public abstract class ActivityStreamBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the mapped views and never reassigned.
   */
  @NonNull
  public final FrameLayout streamScreenContainer;

  @Bindable
  protected StreamScreenViewModel mStreamScreenViewModel;

  protected ActivityStreamBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout streamScreenContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.streamScreenContainer = streamScreenContainer;
  }

  public abstract void setStreamScreenViewModel(@Nullable StreamScreenViewModel streamScreenViewModel);

  @Nullable
  public StreamScreenViewModel getStreamScreenViewModel() {
    return mStreamScreenViewModel;
  }

  /**
   * Overloads without a component pass DataBindingUtil's default component along.
   */
  @NonNull
  public static ActivityStreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater: true adds the layout to root, false uses root only for
    // layout parameters.
    return ViewDataBinding.<ActivityStreamBinding>inflateInternal(inflater, R.layout.activity_stream, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller adds the returned root view itself.
    return ViewDataBinding.<ActivityStreamBinding>inflateInternal(inflater, R.layout.activity_stream, null, false, component);
  }

  public static ActivityStreamBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStreamBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from activity_stream; the cast relies on the view coming from
    // that layout.
    return (ActivityStreamBinding)bind(component, view, R.layout.activity_stream);
  }
}
