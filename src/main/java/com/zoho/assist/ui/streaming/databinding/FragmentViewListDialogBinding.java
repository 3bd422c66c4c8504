/*
 * Abstract data binding for the view list dialog layout, exposing a RecyclerView, a
 * ConstraintLayout, a TextView, a SwitchCompat and a StreamScreenViewModel variable. All inflate
 * overloads resolve to ViewDataBinding.inflateInternal with fragment_view_list_dialog. Both bind
 * overloads resolve to the inherited bind with that id, and the default component is filled in
 * when none is given. A concrete subclass finds the views, passes them to the protected
 * constructor and implements setViewViewModel.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

/**
 * The class is the auto generated Databinding code generated class and used to create object to refer the view list dialog and the corresponding values
 */
public abstract class FragmentViewListDialogBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ConstraintLayout remoteCursorToggleLayout;

  @NonNull
  public final TextView showHideRemoteCursorText;

  /**
   * Exposed so code can read or set the switch's checked state and listen for changes directly.
   */
  @NonNull
  public final SwitchCompat showHideRemoteCursorToggle;

  /**
   * Returned by getViewViewModel; it stays null until a model is set through setViewViewModel.
   */
  @Bindable
  protected StreamScreenViewModel mViewViewModel;

  protected FragmentViewListDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView list, ConstraintLayout remoteCursorToggleLayout,
      TextView showHideRemoteCursorText, SwitchCompat showHideRemoteCursorToggle) {
    // _localFieldCount is the number of observable fields ViewDataBinding tracks; the views are
    // stored unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.remoteCursorToggleLayout = remoteCursorToggleLayout;
    this.showHideRemoteCursorText = showHideRemoteCursorText;
    this.showHideRemoteCursorToggle = showHideRemoteCursorToggle;
  }

  /**
   * Abstract, so the concrete binding decides what setting the model does.
   */
  public abstract void setViewViewModel(@Nullable StreamScreenViewModel viewViewModel);

  @Nullable
  public StreamScreenViewModel getViewViewModel() {
    return mViewViewModel;
  }

  @NonNull
  public static FragmentViewListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentViewListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root.
    return ViewDataBinding.<FragmentViewListDialogBinding>inflateInternal(inflater, R.layout.fragment_view_list_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentViewListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentViewListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root takes no layout params from one.
    return ViewDataBinding.<FragmentViewListDialogBinding>inflateInternal(inflater, R.layout.fragment_view_list_dialog, null, false, component);
  }

  public static FragmentViewListDialogBinding bind(@NonNull View view) {
    // For a view that was already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentViewListDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the inherited bind result to this type.
    return (FragmentViewListDialogBinding)bind(component, view, R.layout.fragment_view_list_dialog);
  }
}
