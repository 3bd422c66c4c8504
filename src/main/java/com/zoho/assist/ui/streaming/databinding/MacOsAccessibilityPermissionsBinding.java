/*
 * Gives code typed access to the seven views of the macOS permissions layout, with no bound
 * variables, so callers set texts, states and click handlers on the fields themselves. inflate
 * builds mac_os_accessibility_permissions, and bind wraps a view already built from it. The
 * inflate overloads funnel into inflateInternal and the bind overloads into ViewDataBinding.bind,
 * each with the same layout id. The constructor stores every view once, and the fields never
 * change after.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.zoho.assist.ui.streaming.R;

/**
 * Typed handles to the views of mac_os_accessibility_permissions: the macOS permissions dialog: the status of the accessibility and screen recording permissions, a help link and a send-link button.
 */
public abstract class MacOsAccessibilityPermissionsBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView accessibilityPermissionGranted;

  @NonNull
  public final TextView accessibilityPermissionInfo;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView moreInfo;

  @NonNull
  public final LottieAnimationView screenRecordingPermissionGranted;

  @NonNull
  public final TextView screenRecordingPermissionInfo;

  @NonNull
  public final Button sendLink;

  /**
   * The order of the view parameters must match the order in which the subclass passes them from
   * its slot array. A mismatch would put the wrong view in a field or fail the cast.
   */
  protected MacOsAccessibilityPermissionsBinding(Object _bindingComponent, View _root, int _localFieldCount, LottieAnimationView accessibilityPermissionGranted, TextView accessibilityPermissionInfo, ImageView closeIcon, TextView moreInfo, LottieAnimationView screenRecordingPermissionGranted, TextView screenRecordingPermissionInfo, Button sendLink) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accessibilityPermissionGranted = accessibilityPermissionGranted;
    this.accessibilityPermissionInfo = accessibilityPermissionInfo;
    this.closeIcon = closeIcon;
    this.moreInfo = moreInfo;
    this.screenRecordingPermissionGranted = screenRecordingPermissionGranted;
    this.screenRecordingPermissionInfo = screenRecordingPermissionInfo;
    this.sendLink = sendLink;
  }

  @NonNull
  public static MacOsAccessibilityPermissionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default binding component is whatever DataBindingUtil holds as default, which is null if
    // the app never set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MacOsAccessibilityPermissionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MacOsAccessibilityPermissionsBinding>inflateInternal(inflater, R.layout.mac_os_accessibility_permissions, root, attachToRoot, component);
  }

  @NonNull
  public static MacOsAccessibilityPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MacOsAccessibilityPermissionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller chooses where the dialog's
    // view goes.
    return ViewDataBinding.<MacOsAccessibilityPermissionsBinding>inflateInternal(inflater, R.layout.mac_os_accessibility_permissions, null, false, component);
  }

  public static MacOsAccessibilityPermissionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MacOsAccessibilityPermissionsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a mac_os_accessibility_permissions inflation, because the
    // result is cast to this type.
    return (MacOsAccessibilityPermissionsBinding)bind(component, view, R.layout.mac_os_accessibility_permissions);
  }
}
