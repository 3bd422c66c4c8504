/*
 * Gives typed access to the sessionlist RecyclerView of the fragment_session_list_dialog layout
 * and holds a StreamScreenViewModel under the property name sessionViewModel. Inflate overloads
 * without a component add the default component and forward to the component-taking ones, which
 * pass R.layout.fragment_session_list_dialog to ViewDataBinding.inflateInternal. The bind
 * overloads follow the same route for a view already inflated. A subclass stores the model through
 * setSessionViewModel, and getSessionViewModel reads the protected field.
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

public abstract class FragmentSessionListDialogBinding extends ViewDataBinding {
  /**
   * This class attaches no adapter, so the list stays empty until calling code supplies one.
   */
  @NonNull
  public final RecyclerView sessionlist;

  @Bindable
  protected StreamScreenViewModel mSessionViewModel;

  /**
   * The base constructor runs first with the component, root and local field count, then the
   * RecyclerView from the subclass is kept.
   */
  protected FragmentSessionListDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView sessionlist) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sessionlist = sessionlist;
  }

  /**
   * The subclass implementation assigns the field that getSessionViewModel returns.
   */
  public abstract void setSessionViewModel(@Nullable StreamScreenViewModel sessionViewModel);

  @Nullable
  public StreamScreenViewModel getSessionViewModel() {
    return mSessionViewModel;
  }

  /**
   * Forwards with the default component. With attachToRoot true the new root view is added to
   * root, and with false root only supplies layout parameters.
   */
  @NonNull
  public static FragmentSessionListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_session_list_dialog, root, attachToRoot, component)
   * instead.
   */
  @Deprecated
  @NonNull
  public static FragmentSessionListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes this class's layout id to the base inflater and gets back a typed binding.
    return ViewDataBinding.<FragmentSessionListDialogBinding>inflateInternal(inflater, R.layout.fragment_session_list_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, leaving placement of the root view to the
   * caller.
   */
  @NonNull
  public static FragmentSessionListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_session_list_dialog, null, false, component)
   * instead.
   */
  @Deprecated
  @NonNull
  public static FragmentSessionListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSessionListDialogBinding>inflateInternal(inflater, R.layout.fragment_session_list_dialog, null, false, component);
  }

  /**
   * Attaches a binding to an already inflated view through the default component.
   */
  public static FragmentSessionListDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   * instead.
   */
  @Deprecated
  public static FragmentSessionListDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base lookup result is cast, so the view must have been inflated from
    // fragment_session_list_dialog.
    return (FragmentSessionListDialogBinding)bind(component, view, R.layout.fragment_session_list_dialog);
  }
}
