/*
 * Gives typed access to the nine views of the fragment_session_info_dialog layout and holds a
 * StreamScreenViewModel under the property name viewViewModel. The static inflate overloads
 * without a component fill in the default component, then hand
 * R.layout.fragment_session_info_dialog to ViewDataBinding.inflateInternal. The bind overloads do
 * the same for a view that already exists. The view fields are final and set once in the
 * constructor, while the model is stored by a subclass through setViewViewModel.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

public abstract class FragmentSessionInfoDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView infoDialogCustomerName;

  @NonNull
  public final TextView infoDialogCustomerTitle;

  @NonNull
  public final TextView infoDialogDuration;

  @NonNull
  public final TextView infoDialogDurationTitle;

  @NonNull
  public final TextView infoDialogSessionKey;

  @NonNull
  public final TextView infoDialogSessionidTitle;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView sessionInfoTitle;

  /**
   * Uses the same property name as the invite dialog binding, so both share the BR id
   * viewViewModel. Null until setViewViewModel assigns it.
   */
  @Bindable
  protected StreamScreenViewModel mViewViewModel;

  /**
   * Seven of the nine view parameters are TextView and follow the alphabetical order of the
   * fields. A subclass passing two of them in swapped positions would still compile but fill the
   * wrong fields.
   */
  protected FragmentSessionInfoDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView infoDialogCustomerName, TextView infoDialogCustomerTitle,
      TextView infoDialogDuration, TextView infoDialogDurationTitle, TextView infoDialogSessionKey,
      TextView infoDialogSessionidTitle, ConstraintLayout mainLayout, View separator,
      TextView sessionInfoTitle) {
    // The component, root and local field count go to ViewDataBinding before any final field is
    // stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.infoDialogCustomerName = infoDialogCustomerName;
    this.infoDialogCustomerTitle = infoDialogCustomerTitle;
    this.infoDialogDuration = infoDialogDuration;
    this.infoDialogDurationTitle = infoDialogDurationTitle;
    this.infoDialogSessionKey = infoDialogSessionKey;
    this.infoDialogSessionidTitle = infoDialogSessionidTitle;
    this.mainLayout = mainLayout;
    this.separator = separator;
    this.sessionInfoTitle = sessionInfoTitle;
  }

  /**
   * Implemented by a subclass, which decides whether storing the model schedules a rebind. Null is
   * accepted.
   */
  public abstract void setViewViewModel(@Nullable StreamScreenViewModel viewViewModel);

  /**
   * Returns the model last stored by setViewViewModel, or null if none was stored.
   */
  @Nullable
  public StreamScreenViewModel getViewViewModel() {
    return mViewViewModel;
  }

  /**
   * Adds the default component. attachToRoot decides whether the new root view joins root or root
   * only lends layout parameters.
   */
  @NonNull
  public static FragmentSessionInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_session_info_dialog, root, attachToRoot, component)
   * instead.
   */
  @Deprecated
  @NonNull
  public static FragmentSessionInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument lets the base inflater return this binding type for this layout id.
    return ViewDataBinding.<FragmentSessionInfoDialogBinding>inflateInternal(inflater, R.layout.fragment_session_info_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must place the root view.
   */
  @NonNull
  public static FragmentSessionInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_session_info_dialog, null, false, component)
   * instead.
   */
  @Deprecated
  @NonNull
  public static FragmentSessionInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSessionInfoDialogBinding>inflateInternal(inflater, R.layout.fragment_session_info_dialog, null, false, component);
  }

  /**
   * Binds an already inflated view through the default component.
   */
  public static FragmentSessionInfoDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   * instead.
   */
  @Deprecated
  public static FragmentSessionInfoDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result of the base lookup is cast, so the view must come from
    // fragment_session_info_dialog.
    return (FragmentSessionInfoDialogBinding)bind(component, view, R.layout.fragment_session_info_dialog);
  }
}
