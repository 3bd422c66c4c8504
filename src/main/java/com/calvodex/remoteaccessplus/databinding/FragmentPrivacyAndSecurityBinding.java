/*
 * Binds the views of the fragment_privacy_and_security layout to typed, final fields. The inflate
 * overloads inflate the layout unattached, add it to the parent only when asked, and then call
 * bind. bind looks up all fourteen child views by id, treats each one as required, and throws a
 * NullPointerException naming the first one that is missing. The root must be a ConstraintLayout,
 * because bind casts it.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.remoteaccessplus.R;

/**
 * Implements ViewBinding; getRoot returns the stored root, and each looked-up child is a public
 * final field that is set once.
 */
public final class FragmentPrivacyAndSecurityBinding implements ViewBinding {
  /**
   * The root view, assigned only by bind after the ConstraintLayout cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appLockStatus;

  @NonNull
  public final ConstraintLayout applockOption;

  @NonNull
  public final MaterialSwitch crashStatsSwitch;

  @NonNull
  public final MaterialTextView crashStatsTV;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed as plain View because bind needs no widget-specific type for the dividers; this field
   * and listDividerViewSecurity come from snake_case ids.
   */
  @NonNull
  public final View listDividerViewPrivacy;

  @NonNull
  public final View listDividerViewSecurity;

  @NonNull
  public final MaterialTextView privacyTitleTV;

  @NonNull
  public final MaterialSwitch screenCaptureSwitch;

  @NonNull
  public final MaterialTextView screenCaptureTV;

  @NonNull
  public final MaterialTextView securityTitleTV;

  @NonNull
  public final TextView textView;

  @NonNull
  public final MaterialSwitch usageStatsSwitch;

  @NonNull
  public final MaterialTextView usageStatsTV;

  /**
   * Private, so bind is the only way to build a binding; bind has already checked every argument
   * for null.
   */
  private FragmentPrivacyAndSecurityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appLockStatus, @NonNull ConstraintLayout applockOption,
      @NonNull MaterialSwitch crashStatsSwitch, @NonNull MaterialTextView crashStatsTV,
      @NonNull ImageView imageView, @NonNull View listDividerViewPrivacy,
      @NonNull View listDividerViewSecurity, @NonNull MaterialTextView privacyTitleTV,
      @NonNull MaterialSwitch screenCaptureSwitch, @NonNull MaterialTextView screenCaptureTV,
      @NonNull MaterialTextView securityTitleTV, @NonNull TextView textView,
      @NonNull MaterialSwitch usageStatsSwitch, @NonNull MaterialTextView usageStatsTV) {
    this.rootView = rootView;
    this.appLockStatus = appLockStatus;
    this.applockOption = applockOption;
    this.crashStatsSwitch = crashStatsSwitch;
    this.crashStatsTV = crashStatsTV;
    this.imageView = imageView;
    this.listDividerViewPrivacy = listDividerViewPrivacy;
    this.listDividerViewSecurity = listDividerViewSecurity;
    this.privacyTitleTV = privacyTitleTV;
    this.screenCaptureSwitch = screenCaptureSwitch;
    this.screenCaptureTV = screenCaptureTV;
    this.securityTitleTV = securityTitleTV;
    this.textView = textView;
    this.usageStatsSwitch = usageStatsSwitch;
    this.usageStatsTV = usageStatsTV;
  }

  /**
   * Returns the root that bind received, unchanged.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the returned view tree is never attached to anything.
   */
  @NonNull
  public static FragmentPrivacyAndSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentPrivacyAndSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that root is the layout's own top view, which bind
    // needs. Adding it to the parent is done separately with addView.
    View root = inflater.inflate(R.layout.fragment_privacy_and_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required id in a fixed order, from appLockStatus through usageStatsTV, and
   * either returns a binding or throws at the first missing view.
   */
  @NonNull
  public static FragmentPrivacyAndSecurityBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id left in 'id'.
    int id;
    // Each lookup sets id before it searches, so a break leaves the failing view's id in place for
    // the error message.
    missingId: {
      id = R.id.appLockStatus;
      TextView appLockStatus = ViewBindings.findChildViewById(rootView, id);
      if (appLockStatus == null) {
        break missingId;
      }

      id = R.id.applockOption;
      ConstraintLayout applockOption = ViewBindings.findChildViewById(rootView, id);
      if (applockOption == null) {
        break missingId;
      }

      id = R.id.crashStatsSwitch;
      MaterialSwitch crashStatsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (crashStatsSwitch == null) {
        break missingId;
      }

      id = R.id.crashStatsTV;
      MaterialTextView crashStatsTV = ViewBindings.findChildViewById(rootView, id);
      if (crashStatsTV == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.list_divider_view_privacy;
      View listDividerViewPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (listDividerViewPrivacy == null) {
        break missingId;
      }

      id = R.id.list_divider_view_security;
      View listDividerViewSecurity = ViewBindings.findChildViewById(rootView, id);
      if (listDividerViewSecurity == null) {
        break missingId;
      }

      id = R.id.privacyTitleTV;
      MaterialTextView privacyTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitleTV == null) {
        break missingId;
      }

      id = R.id.screenCaptureSwitch;
      MaterialSwitch screenCaptureSwitch = ViewBindings.findChildViewById(rootView, id);
      if (screenCaptureSwitch == null) {
        break missingId;
      }

      id = R.id.screenCaptureTV;
      MaterialTextView screenCaptureTV = ViewBindings.findChildViewById(rootView, id);
      if (screenCaptureTV == null) {
        break missingId;
      }

      id = R.id.securityTitleTV;
      MaterialTextView securityTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (securityTitleTV == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.usageStatsSwitch;
      MaterialSwitch usageStatsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (usageStatsSwitch == null) {
        break missingId;
      }

      id = R.id.usageStatsTV;
      MaterialTextView usageStatsTV = ViewBindings.findChildViewById(rootView, id);
      if (usageStatsTV == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. A root that is not a ConstraintLayout fails
      // here with a ClassCastException.
      return new FragmentPrivacyAndSecurityBinding((ConstraintLayout) rootView, appLockStatus,
          applockOption, crashStatsSwitch, crashStatsTV, imageView, listDividerViewPrivacy,
          listDividerViewSecurity, privacyTitleTV, screenCaptureSwitch, screenCaptureTV,
          securityTitleTV, textView, usageStatsSwitch, usageStatsTV);
    }
    // Turns the int id into its package:type/entry name; for example, a missing crashStatsSwitch
    // is reported as "<package>:id/crashStatsSwitch".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
