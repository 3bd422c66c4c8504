/*
 * Binds one multi-monitor entry to its MultiMonitorItemViewModel. The layout exposes no views by
 * id, so code reaches the row only through the model and the root view. Code gets an instance from
 * inflate, which builds multi_monitor_item, or from bind, which wraps a view already built from
 * it. It then passes the model to setMonitorItemViewModel, which the concrete subclass implements.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.options.multimonitor.MultiMonitorItemViewModel;

/**
 * Typed handles to the views of multi_monitor_item: one monitor of the multi-monitor sheet.
 */
public abstract class MultiMonitorItemBinding extends ViewDataBinding {
  /**
   * Holds the model most recently passed to the setter; it is null until then.
   */
  @Bindable
  protected MultiMonitorItemViewModel mMonitorItemViewModel;

  protected MultiMonitorItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setMonitorItemViewModel(@Nullable MultiMonitorItemViewModel monitorItemViewModel);

  @Nullable
  public MultiMonitorItemViewModel getMonitorItemViewModel() {
    return mMonitorItemViewModel;
  }

  @NonNull
  public static MultiMonitorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless the app registered one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MultiMonitorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MultiMonitorItemBinding>inflateInternal(inflater, R.layout.multi_monitor_item, root, attachToRoot, component);
  }

  @NonNull
  public static MultiMonitorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MultiMonitorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The item comes back unattached, and the caller attaches it.
    return ViewDataBinding.<MultiMonitorItemBinding>inflateInternal(inflater, R.layout.multi_monitor_item, null, false, component);
  }

  public static MultiMonitorItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MultiMonitorItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a multi_monitor_item inflation, because the result is cast to
    // this type.
    return (MultiMonitorItemBinding)bind(component, view, R.layout.multi_monitor_item);
  }
}
