/*
 * Binds the dialog_agent_uninstall_otp layout to typed fields: a ConstraintLayout holding header,
 * content, OTP, error and timer TextViews, a placeholder View and a ShimmerLayout from the
 * io.supercharge shimmer library. The static inflate methods produce the root view and hand it to
 * bind, which resolves the eight children in a fixed order. Any missing child makes bind throw
 * instead of returning, so an existing binding always has all eight fields set.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.remoteaccessplus.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class DialogAgentUninstallOtpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agentUninstallContent;

  @NonNull
  public final TextView agentUninstallHeaderTxtView;

  @NonNull
  public final TextView agentUninstallOtp;

  @NonNull
  public final TextView agentUninstallOtpError;

  /**
   * Typed only as View, so whatever the layout declares under this id is accepted and callers get
   * no widget-specific methods.
   */
  @NonNull
  public final View agentUninstallOtpPlaceholder;

  /**
   * Because the generic lookup result is assigned to a ShimmerLayout variable in bind, a view of
   * another type under this id fails there with a ClassCastException.
   */
  @NonNull
  public final ShimmerLayout shimmerLoader;

  @NonNull
  public final TextView timerContent;

  @NonNull
  public final TextView timerPlaceholder;

  private DialogAgentUninstallOtpBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView agentUninstallContent, @NonNull TextView agentUninstallHeaderTxtView,
      @NonNull TextView agentUninstallOtp, @NonNull TextView agentUninstallOtpError,
      @NonNull View agentUninstallOtpPlaceholder, @NonNull ShimmerLayout shimmerLoader,
      @NonNull TextView timerContent, @NonNull TextView timerPlaceholder) {
    this.rootView = rootView;
    this.agentUninstallContent = agentUninstallContent;
    this.agentUninstallHeaderTxtView = agentUninstallHeaderTxtView;
    this.agentUninstallOtp = agentUninstallOtp;
    this.agentUninstallOtpError = agentUninstallOtpError;
    this.agentUninstallOtpPlaceholder = agentUninstallOtpPlaceholder;
    this.shimmerLoader = shimmerLoader;
    this.timerContent = timerContent;
    this.timerPlaceholder = timerPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAgentUninstallOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAgentUninstallOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so the parent contributes only layout parameters. When
    // attachToParent is true, the parent must be non-null for addView to succeed.
    View root = inflater.inflate(R.layout.dialog_agent_uninstall_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAgentUninstallOtpBinding bind(@NonNull View rootView) {
    // Each required lookup first writes its resource id here, so a break out of the labelled block
    // leaves the failing id for the message. For example, with agent_uninstall_otp present and
    // agent_uninstall_otp_error missing, the thrown message names agent_uninstall_otp_error.
    int id;
    missingId: {
      id = R.id.agent_uninstall_content;
      TextView agentUninstallContent = ViewBindings.findChildViewById(rootView, id);
      if (agentUninstallContent == null) {
        break missingId;
      }

      id = R.id.agent_uninstall_header_txtView;
      TextView agentUninstallHeaderTxtView = ViewBindings.findChildViewById(rootView, id);
      if (agentUninstallHeaderTxtView == null) {
        break missingId;
      }

      id = R.id.agent_uninstall_otp;
      TextView agentUninstallOtp = ViewBindings.findChildViewById(rootView, id);
      if (agentUninstallOtp == null) {
        break missingId;
      }

      id = R.id.agent_uninstall_otp_error;
      TextView agentUninstallOtpError = ViewBindings.findChildViewById(rootView, id);
      if (agentUninstallOtpError == null) {
        break missingId;
      }

      id = R.id.agent_uninstall_otp_placeholder;
      View agentUninstallOtpPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (agentUninstallOtpPlaceholder == null) {
        break missingId;
      }

      id = R.id.shimmerLoader;
      ShimmerLayout shimmerLoader = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLoader == null) {
        break missingId;
      }

      id = R.id.timer_content;
      TextView timerContent = ViewBindings.findChildViewById(rootView, id);
      if (timerContent == null) {
        break missingId;
      }

      id = R.id.timer_placeholder;
      TextView timerPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (timerPlaceholder == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned a view. The root cast requires a
      // ConstraintLayout.
      return new DialogAgentUninstallOtpBinding((ConstraintLayout) rootView, agentUninstallContent,
          agentUninstallHeaderTxtView, agentUninstallOtp, agentUninstallOtpError,
          agentUninstallOtpPlaceholder, shimmerLoader, timerContent, timerPlaceholder);
    }
    // Turns the id into its full resource name for the message and throws, so no binding is ever
    // created with a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
