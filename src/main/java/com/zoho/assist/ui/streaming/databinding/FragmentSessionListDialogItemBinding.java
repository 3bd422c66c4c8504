/*
 * Declares the binding for one row of the session-list dialog: it holds the row's icon, icon
 * holder and title views plus one bindable view-model variable. It also offers static factories
 * that inflate or bind the layout R.layout.fragment_session_list_dialog_item. Every factory
 * without a component argument passes DataBindingUtil's default component to the deprecated
 * overload that takes one. Those overloads reach ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout id, and a concrete subclass supplies the setter that
 * stores the model and schedules a rebind.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.options.session.SessionListDialogItemViewModel;

public abstract class FragmentSessionListDialogItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bottomBarMenuIcon;

  @NonNull
  public final ConstraintLayout bottomBarMenuIconHolder;

  @NonNull
  public final TextView bottomBarMenuTitle;

  /**
   * Last model given to the setter, read by the subclass when it rebinds; null until a model is
   * set, and the getter returns it unchanged.
   */
  @Bindable
  protected SessionListDialogItemViewModel mSessionListDialogItemViewModel;

  /**
   * Receives views the subclass has already located in the inflated tree and keeps them as final
   * fields; _localFieldCount is passed through unchanged to ViewDataBinding as the number of
   * observed fields.
   */
  protected FragmentSessionListDialogItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView bottomBarMenuIcon, ConstraintLayout bottomBarMenuIconHolder,
      TextView bottomBarMenuTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBarMenuIcon = bottomBarMenuIcon;
    this.bottomBarMenuIconHolder = bottomBarMenuIconHolder;
    this.bottomBarMenuTitle = bottomBarMenuTitle;
  }

  /**
   * Implementations must store the model and schedule a rebind, so passing null clears the row on
   * the next binding pass.
   */
  public abstract void setSessionListDialogItemViewModel(
      @Nullable SessionListDialogItemViewModel sessionListDialogItemViewModel);

  @Nullable
  public SessionListDialogItemViewModel getSessionListDialogItemViewModel() {
    return mSessionListDialogItemViewModel;
  }

  @NonNull
  public static FragmentSessionListDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; for example, a list adapter would call this with its
    // parent and false so the parent attaches the row later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSessionListDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and, when attachToRoot is true, adds it to root; the cast to this type
    // holds only if the layout id matches this binding.
    return ViewDataBinding.<FragmentSessionListDialogItemBinding>inflateInternal(inflater, R.layout.fragment_session_list_dialog_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSessionListDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSessionListDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so layout params from a parent are not applied to
    // the returned root.
    return ViewDataBinding.<FragmentSessionListDialogItemBinding>inflateInternal(inflater, R.layout.fragment_session_list_dialog_item, null, false, component);
  }

  public static FragmentSessionListDialogItemBinding bind(@NonNull View view) {
    // Binds an already inflated view tree using the default component instead of inflating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSessionListDialogItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this same layout; a view from another layout
    // yields a different binding type.
    return (FragmentSessionListDialogItemBinding)bind(component, view, R.layout.fragment_session_list_dialog_item);
  }
}
