/*
 * Holds the views of a progress overlay: a text label and a ProgressBar under a ConstraintLayout
 * root. inflate builds it and passes the root to bind, which looks up loaderText then progressIcon
 * and throws a NullPointerException naming the first one missing. Its fields and lookup ids match
 * ProgressLoaderBinding's, but it inflates its own layout, logout_progress_view.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.remoteaccessplus.R;

public final class LogoutProgressViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loaderText;

  @NonNull
  public final ProgressBar progressIcon;

  private LogoutProgressViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView loaderText, @NonNull ProgressBar progressIcon) {
    this.rootView = rootView;
    this.loaderText = loaderText;
    this.progressIcon = progressIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoutProgressViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogoutProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView below, which throws if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.logout_progress_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoutProgressViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      TextView loaderText;
      id = R.id.loaderText;
      loaderText = ViewBindings.findChildViewById(rootView, id);
      if (loaderText == null) {
        break missingId;
      }

      ProgressBar progressIcon;
      id = R.id.progressIcon;
      // Checked only after loaderText resolved, so when both are missing the message names
      // loaderText.
      progressIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressIcon == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if this layout's root is not a ConstraintLayout.
      return new LogoutProgressViewBinding((ConstraintLayout) rootView, loaderText, progressIcon);
    }
    // Turns the failed id into its full resource name, for example one ending in id/progressIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
