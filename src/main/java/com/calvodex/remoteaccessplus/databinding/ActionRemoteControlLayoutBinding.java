/*
 * Binds the action_remote_control_layout views to typed fields, so callers reach them without
 * repeated lookups. inflate builds the view tree and hands its root to bind. bind finds each of
 * nine required children by id and wraps the progress view in its own ProgressLoaderBinding. Only
 * then does it construct the instance; a missing child stops binding with a NullPointerException
 * that names the id.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.remoteaccessplus.R;

public final class ActionRemoteControlLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the passed view to ConstraintLayout, so a
   * layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout loaderContainer;

  /**
   * A nested binding for the included progress view rather than a plain View; that view's own
   * children are reached through this object.
   */
  @NonNull
  public final ProgressLoaderBinding progressView;

  @NonNull
  public final TextInputEditText reasonEditText;

  @NonNull
  public final TextInputLayout reasonView;

  @NonNull
  public final ConstraintLayout remoteControlContainer;

  @NonNull
  public final TextInputLayout sdpTicket;

  @NonNull
  public final TextInputEditText sdpTicketEditText;

  @NonNull
  public final TextInputLayout selectUser;

  @NonNull
  public final AutoCompleteTextView selectUserAutoComplete;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActionRemoteControlLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout loaderContainer, @NonNull ProgressLoaderBinding progressView,
      @NonNull TextInputEditText reasonEditText, @NonNull TextInputLayout reasonView,
      @NonNull ConstraintLayout remoteControlContainer, @NonNull TextInputLayout sdpTicket,
      @NonNull TextInputEditText sdpTicketEditText, @NonNull TextInputLayout selectUser,
      @NonNull AutoCompleteTextView selectUserAutoComplete) {
    this.rootView = rootView;
    this.loaderContainer = loaderContainer;
    this.progressView = progressView;
    this.reasonEditText = reasonEditText;
    this.reasonView = reasonView;
    this.remoteControlContainer = remoteControlContainer;
    this.sdpTicket = sdpTicket;
    this.sdpTicketEditText = sdpTicketEditText;
    this.selectUser = selectUser;
    this.selectUserAutoComplete = selectUserAutoComplete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attaching, so no parent supplies layout parameters for
   * the root.
   */
  @NonNull
  public static ActionRemoteControlLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionRemoteControlLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout parameters, while attaching is left
    // to addView below; parent must be non-null when attachToParent is true, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.action_remote_control_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in field order, and id is reset before each lookup, so if both reasonView and
   * selectUser are absent, the error names reasonView, the first one met.
   */
  @NonNull
  public static ActionRemoteControlLayoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      id = R.id.loaderContainer;
      ConstraintLayout loaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (loaderContainer == null) {
        break missingId;
      }

      id = R.id.progressView;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      // Wrapped only after the null check, so ProgressLoaderBinding.bind never receives a missing
      // view.
      ProgressLoaderBinding binding_progressView = ProgressLoaderBinding.bind(progressView);

      id = R.id.reasonEditText;
      TextInputEditText reasonEditText = ViewBindings.findChildViewById(rootView, id);
      if (reasonEditText == null) {
        break missingId;
      }

      id = R.id.reasonView;
      TextInputLayout reasonView = ViewBindings.findChildViewById(rootView, id);
      if (reasonView == null) {
        break missingId;
      }

      id = R.id.remoteControlContainer;
      ConstraintLayout remoteControlContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteControlContainer == null) {
        break missingId;
      }

      id = R.id.sdpTicket;
      TextInputLayout sdpTicket = ViewBindings.findChildViewById(rootView, id);
      if (sdpTicket == null) {
        break missingId;
      }

      id = R.id.sdpTicketEditText;
      TextInputEditText sdpTicketEditText = ViewBindings.findChildViewById(rootView, id);
      if (sdpTicketEditText == null) {
        break missingId;
      }

      id = R.id.selectUser;
      TextInputLayout selectUser = ViewBindings.findChildViewById(rootView, id);
      if (selectUser == null) {
        break missingId;
      }

      id = R.id.selectUserAutoComplete;
      AutoCompleteTextView selectUserAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (selectUserAutoComplete == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded, so every @NonNull field gets a real view.
      return new ActionRemoteControlLayoutBinding((ConstraintLayout) rootView, loaderContainer,
          binding_progressView, reasonEditText, reasonView, remoteControlContainer, sdpTicket,
          sdpTicketEditText, selectUser, selectUserAutoComplete);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/name, ending
    // in id/sdpTicket when sdpTicket is the view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
