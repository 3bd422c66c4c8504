/*
 * Holds the views of a loading indicator: a text label and a ProgressBar under a ConstraintLayout
 * root. inflate builds it from progress_loader and passes the root to bind, which looks up
 * loaderText then progressIcon. bind throws a NullPointerException naming the first missing id, so
 * a returned binding always holds both views. LogoutProgressViewBinding uses the same ids on its
 * own layout.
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

public final class ProgressLoaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loaderText;

  @NonNull
  public final ProgressBar progressIcon;

  private ProgressLoaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView loaderText,
      @NonNull ProgressBar progressIcon) {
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
  public static ProgressLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.progress_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressLoaderBinding bind(@NonNull View rootView) {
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
      // Checked after loaderText, so if both views are missing only loaderText is named.
      progressIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressIcon == null) {
        break missingId;
      }

      // ClassCastException is thrown here if the root is not a ConstraintLayout.
      return new ProgressLoaderBinding((ConstraintLayout) rootView, loaderText, progressIcon);
    }
    // id still holds the failed lookup, for example R.id.progressIcon, giving a message that ends
    // in id/progressIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
