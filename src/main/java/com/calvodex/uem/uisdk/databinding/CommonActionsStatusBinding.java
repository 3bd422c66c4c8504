/*
 * Wraps the common_actions_status layout, a ConstraintLayout root holding an ImageView and a
 * TextView; CommonActionsItemBinding also binds it as a nested block. Both inflate paths end in
 * bind, which checks imgStatus and then txtStatus and throws naming whichever is missing first.
 */
package com.calvodex.uem.uisdk.databinding;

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

import com.calvodex.uem.uisdk.R;

public final class CommonActionsStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clStatus;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final TextView txtStatus;

  private CommonActionsStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clStatus, @NonNull ImageView imgStatus,
      @NonNull TextView txtStatus) {
    this.rootView = rootView;
    this.clStatus = clStatus;
    this.imgStatus = imgStatus;
    this.txtStatus = txtStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActionsStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActionsStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned rather than parent because attachToRoot is false; addView runs only
    // when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.common_actions_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActionsStatusBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    ConstraintLayout rootView_ = (ConstraintLayout) rootView;

    // The root has already been cast, so a root that is not a ConstraintLayout throws
    // ClassCastException before any child lookup.
    int id;
    missingId: {
      id = R.id.imgStatus;
      ImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      // clStatus receives the cast root itself, the same object getRoot returns, because
      // findChildViewById searches only below the root and never matches it.
      return new CommonActionsStatusBinding((ConstraintLayout) rootView, rootView_, imgStatus,
          txtStatus);
    }
    // The message names the first missing id; if imgStatus is absent, txtStatus is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
