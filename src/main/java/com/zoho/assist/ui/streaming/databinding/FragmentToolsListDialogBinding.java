/*
 * Abstract data binding for the tools list dialog layout, exposing its RecyclerView, its
 * SearchView and a StreamScreenViewModel variable. Each inflate overload resolves to
 * ViewDataBinding.inflateInternal with fragment_tools_list_dialog, and bind resolves to the
 * inherited bind with the same id. Overloads without a component use the default one. The concrete
 * subclass supplies the views and implements setToolsViewModel.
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

/**
 * DataBinding class for the tools list dialog
 */
public abstract class FragmentToolsListDialogBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  /**
   * Fully qualified because this is the AppCompat SearchView, not android.widget.SearchView.
   */
  @NonNull
  public final androidx.appcompat.widget.SearchView searchView;

  /**
   * Returned by getToolsViewModel; it stays null until the setter stores a model.
   */
  @Bindable
  protected StreamScreenViewModel mToolsViewModel;

  protected FragmentToolsListDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView list, androidx.appcompat.widget.SearchView searchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.searchView = searchView;
  }

  public abstract void setToolsViewModel(@Nullable StreamScreenViewModel toolsViewModel);

  @Nullable
  public StreamScreenViewModel getToolsViewModel() {
    return mToolsViewModel;
  }

  @NonNull
  public static FragmentToolsListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentToolsListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root.
    return ViewDataBinding.<FragmentToolsListDialogBinding>inflateInternal(inflater, R.layout.fragment_tools_list_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentToolsListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentToolsListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root takes no layout params from one.
    return ViewDataBinding.<FragmentToolsListDialogBinding>inflateInternal(inflater, R.layout.fragment_tools_list_dialog, null, false, component);
  }

  public static FragmentToolsListDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentToolsListDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind finds the binding for this layout id, and the cast narrows it to this
    // type.
    return (FragmentToolsListDialogBinding)bind(component, view, R.layout.fragment_tools_list_dialog);
  }
}
