/*
 * Holds the views of a two-factor auth description block: two TextViews, descText and
 * openGoogleAuthApp, under a LinearLayout root. inflate builds it from its layout and calls bind.
 * bind looks the two views up in that order and throws a NullPointerException naming the first
 * missing id, so a returned binding always holds both.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.remoteaccessplus.R;

public final class TwoFactorAuthDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView openGoogleAuthApp;

  private TwoFactorAuthDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descText, @NonNull TextView openGoogleAuthApp) {
    this.rootView = rootView;
    this.descText = descText;
    this.openGoogleAuthApp = openGoogleAuthApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoFactorAuthDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoFactorAuthDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.two_factor_auth_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoFactorAuthDescriptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      TextView descText;
      id = R.id.descText;
      descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      TextView openGoogleAuthApp;
      id = R.id.openGoogleAuthApp;
      // Checked only after descText resolved, so if both views are missing the message names
      // descText.
      openGoogleAuthApp = ViewBindings.findChildViewById(rootView, id);
      if (openGoogleAuthApp == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new TwoFactorAuthDescriptionBinding((LinearLayout) rootView, descText,
          openGoogleAuthApp);
    }
    // id still holds the failed lookup; for example, a missing link text gives a message ending in
    // id/openGoogleAuthApp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
