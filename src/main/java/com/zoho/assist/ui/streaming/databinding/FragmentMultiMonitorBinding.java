/*
 * Gives typed access to the monitorsList RecyclerView of the fragment_multi_monitor layout and
 * holds a StreamScreenViewModel under the property name multiMonitorViewModel. The static inflate
 * overloads without a component fill in the default component and forward to the component-taking
 * overloads, which pass R.layout.fragment_multi_monitor to ViewDataBinding.inflateInternal. The
 * bind overloads follow the same path for a view that already exists. A subclass stores the model
 * through setMultiMonitorViewModel, and getMultiMonitorViewModel reads the protected field back.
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
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

public abstract class FragmentMultiMonitorBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView monitorsList;

  @Bindable
  protected StreamScreenViewModel mMultiMonitorViewModel;

  /**
   * Passes the component, root and local field count to the base constructor first, then keeps the
   * one RecyclerView handed in by the subclass.
   */
  protected FragmentMultiMonitorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView monitorsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.monitorsList = monitorsList;
  }

  /**
   * The subclass implementation sets the field that the getter below returns.
   */
  public abstract void setMultiMonitorViewModel(@Nullable StreamScreenViewModel multiMonitorViewModel);

  @Nullable
  public StreamScreenViewModel getMultiMonitorViewModel() {
    return mMultiMonitorViewModel;
  }

  /**
   * Fills in the default component. attachToRoot decides whether the new root view is added to
   * root or root only lends layout parameters.
   */
  @NonNull
  public static FragmentMultiMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_multi_monitor, root, attachToRoot, component)
   * instead.
   */
  @Deprecated
  @NonNull
  public static FragmentMultiMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Reaches the base inflater with this class's layout id, and the type argument gives a typed
    // result.
    return ViewDataBinding.<FragmentMultiMonitorBinding>inflateInternal(inflater, R.layout.fragment_multi_monitor, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the caller places the root view itself.
   */
  @NonNull
  public static FragmentMultiMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_multi_monitor, null, false, component)
   * instead.
   */
  @Deprecated
  @NonNull
  public static FragmentMultiMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMultiMonitorBinding>inflateInternal(inflater, R.layout.fragment_multi_monitor, null, false, component);
  }

  /**
   * Attaches a binding to an already inflated view through the default component.
   */
  public static FragmentMultiMonitorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   * instead.
   */
  @Deprecated
  public static FragmentMultiMonitorBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the base lookup is cast, so the view must have been inflated from
    // fragment_multi_monitor.
    return (FragmentMultiMonitorBinding)bind(component, view, R.layout.fragment_multi_monitor);
  }
}
