/*
 * Gives typed, non-null access to the views of the custom_alert_dialog layout. inflate builds the
 * layout and hands its root to bind. bind looks up each required child by id once and fails at
 * once if any is absent, so callers never meet a null field later. The clStatus child is wrapped
 * in its own nested binding.
 */
package com.calvodex.uem.uisdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

import com.calvodex.uem.uisdk.R;

/**
 * Binds custom_alert_dialog: icon, title, message, a slot for extra views, progress, status and the two buttons.
 */
public final class CustomAlertDialogBinding implements ViewBinding {
  /**
   * bind casts the passed root to LinearLayout, so binding a view of another type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertIcon;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final TextView messageTxt;

  @NonNull
  public final LinearLayout dynamicView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView progressText;

  /**
   * This is a binding of an included layout, not a view; its children are reached through its own
   * fields.
   */
  @NonNull
  public final CommonActionsStatusBinding clStatus;

  @NonNull
  public final MaterialButton negativeBtn;

  @NonNull
  public final MaterialButton positiveBtn;

  private CustomAlertDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView alertIcon, @NonNull TextView titleTxt, @NonNull TextView messageTxt, @NonNull LinearLayout dynamicView, @NonNull ProgressBar progress, @NonNull TextView progressText, @NonNull CommonActionsStatusBinding clStatus, @NonNull MaterialButton negativeBtn, @NonNull MaterialButton positiveBtn) {
    this.rootView = rootView;
    this.alertIcon = alertIcon;
    this.titleTxt = titleTxt;
    this.messageTxt = messageTxt;
    this.dynamicView = dynamicView;
    this.progress = progress;
    this.progressText = progressText;
    this.clStatus = clStatus;
    this.negativeBtn = negativeBtn;
    this.positiveBtn = positiveBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not applied until the view is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the view is added by hand afterwards. This way the parent still
    // supplies layout params, and bind gets the inflated root rather than the parent that an
    // attaching inflate would return.
    View root = inflater.inflate(R.layout.custom_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAlertDialogBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so a jump out of the block can name the view that was missing.
    int id;
    // Each break jumps past the return to the error path. The block ends normally only by
    // returning a binding once every view has been found.
    missingId: {
      id = R.id.alert_icon;
      ImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
      if (alertIcon == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.message_txt;
      TextView messageTxt = ViewBindings.findChildViewById(rootView, id);
      if (messageTxt == null) {
        break missingId;
      }

      id = R.id.dynamic_view;
      LinearLayout dynamicView = ViewBindings.findChildViewById(rootView, id);
      if (dynamicView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.clStatus;
      View clStatus = ViewBindings.findChildViewById(rootView, id);
      if (clStatus == null) {
        break missingId;
      }
      // The included layout is bound through its own binding class, starting from the view found
      // under clStatus.
      CommonActionsStatusBinding binding_clStatus = CommonActionsStatusBinding.bind(clStatus);

      id = R.id.negative_btn;
      MaterialButton negativeBtn = ViewBindings.findChildViewById(rootView, id);
      if (negativeBtn == null) {
        break missingId;
      }

      id = R.id.positive_btn;
      MaterialButton positiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (positiveBtn == null) {
        break missingId;
      }

      return new CustomAlertDialogBinding((LinearLayout) rootView, alertIcon, titleTxt, messageTxt, dynamicView, progress, progressText, binding_clStatus, negativeBtn, positiveBtn);
    }
    // getResourceName gives the package-qualified name, such as pkg:id/positive_btn, and that name
    // is what the message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
