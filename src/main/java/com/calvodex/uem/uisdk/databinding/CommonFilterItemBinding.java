/*
 * Wraps common_filter_item, a ConstraintLayout row with a divider view, a primary TextView and an
 * ImageView named selectedImage. Both inflate overloads end in bind, which looks the three
 * children up in that order and either builds the binding or throws naming the first missing id.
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

public final class CommonFilterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View listDividerView;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final ImageView selectedImage;

  private CommonFilterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View listDividerView, @NonNull TextView primaryText,
      @NonNull ImageView selectedImage) {
    this.rootView = rootView;
    this.listDividerView = listDividerView;
    this.primaryText = primaryText;
    this.selectedImage = selectedImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root comes back instead of parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.common_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonFilterItemBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    missingId: {
      // The divider is typed as plain View, so a view of any class under this id is accepted.
      id = R.id.list_divider_view;
      View listDividerView = ViewBindings.findChildViewById(rootView, id);
      if (listDividerView == null) {
        break missingId;
      }

      id = R.id.primary_text;
      // The lookup result is cast on assignment, so a view of the wrong class under this id throws
      // ClassCastException instead of the missing-view error.
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.selectedImage;
      ImageView selectedImage = ViewBindings.findChildViewById(rootView, id);
      if (selectedImage == null) {
        break missingId;
      }

      return new CommonFilterItemBinding((ConstraintLayout) rootView, listDividerView, primaryText,
          selectedImage);
    }
    // Only the first missing id is reported; if both primary_text and selectedImage are absent,
    // the message names primary_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
