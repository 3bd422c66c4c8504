/*
 * Gives typed access to the views of the fragment_invite_dialog layout and holds a
 * StreamScreenViewModel for it. The static inflate and bind overloads create or attach a binding.
 * Overloads without a component fill in DataBindingUtil.getDefaultComponent() and forward to the
 * component-taking overloads, which pass R.layout.fragment_invite_dialog to the ViewDataBinding
 * base. The view fields are final and set once in the constructor, so a binding keeps the same
 * views for its whole life. Storing the view model is left to a subclass through setViewViewModel,
 * and getViewViewModel reads back the protected field.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

public abstract class FragmentInviteDialogBinding extends ViewDataBinding {
  @NonNull
  public final View chatBottom;

  @NonNull
  public final ConstraintLayout chatLayout;

  @NonNull
  public final ConstraintLayout chatMainLayout;

  @NonNull
  public final ImageView chatSendButton;

  @NonNull
  public final View chatTop;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final ImageView inviteCloseButton;

  @NonNull
  public final TextView inviteDialogDesc;

  @NonNull
  public final TextView inviteDialogSessionKey;

  @NonNull
  public final TextView inviteDialogTitle;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final View separator;

  @Bindable
  protected StreamScreenViewModel mViewViewModel;

  protected FragmentInviteDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View chatBottom, ConstraintLayout chatLayout, ConstraintLayout chatMainLayout,
      ImageView chatSendButton, View chatTop, TextInputEditText emailInput,
      TextInputLayout emailInputLayout, ImageView inviteCloseButton, TextView inviteDialogDesc,
      TextView inviteDialogSessionKey, TextView inviteDialogTitle, ConstraintLayout mainLayout,
      View separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatBottom = chatBottom;
    this.chatLayout = chatLayout;
    this.chatMainLayout = chatMainLayout;
    this.chatSendButton = chatSendButton;
    this.chatTop = chatTop;
    this.emailInput = emailInput;
    this.emailInputLayout = emailInputLayout;
    this.inviteCloseButton = inviteCloseButton;
    this.inviteDialogDesc = inviteDialogDesc;
    this.inviteDialogSessionKey = inviteDialogSessionKey;
    this.inviteDialogTitle = inviteDialogTitle;
    this.mainLayout = mainLayout;
    this.separator = separator;
  }

  /**
   * A subclass implements this and decides whether storing the model also schedules a rebind. Null
   * is accepted, as the annotation allows.
   */
  public abstract void setViewViewModel(@Nullable StreamScreenViewModel viewViewModel);

  @Nullable
  public StreamScreenViewModel getViewViewModel() {
    return mViewViewModel;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the new root view is not
   * added to it. With true, the new root view is added to root. The default component is filled in
   * before forwarding.
   */
  @NonNull
  public static FragmentInviteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_invite_dialog, root, attachToRoot, component)
   * instead.
   */
  @Deprecated
  @NonNull
  public static FragmentInviteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument lets the base class return the binding already typed as
    // FragmentInviteDialogBinding, so callers need no cast.
    return ViewDataBinding.<FragmentInviteDialogBinding>inflateInternal(inflater, R.layout.fragment_invite_dialog, root, attachToRoot, component);
  }

  /**
   * Goes through the two-argument overload with no parent and attachToRoot false, so the caller
   * must add the returned root view to a hierarchy.
   */
  @NonNull
  public static FragmentInviteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_invite_dialog, null, false, component)
   * instead.
   */
  @Deprecated
  @NonNull
  public static FragmentInviteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentInviteDialogBinding>inflateInternal(inflater, R.layout.fragment_invite_dialog, null, false, component);
  }

  /**
   * Attaches a binding to a view that has already been inflated, using the default component.
   */
  public static FragmentInviteDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   * instead.
   */
  @Deprecated
  public static FragmentInviteDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The base call looks up the binding for this layout id and the result is cast, so the view
    // must come from fragment_invite_dialog.
    return (FragmentInviteDialogBinding)bind(component, view, R.layout.fragment_invite_dialog);
  }
}
