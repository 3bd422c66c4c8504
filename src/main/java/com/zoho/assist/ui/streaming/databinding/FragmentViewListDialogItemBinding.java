/*
 * View binding for one item of the view list: a ConstraintLayout root with a TextView and an
 * ImageView. inflate creates the layout and hands it to bind. bind finds both children by id and
 * builds the binding only when each is present; otherwise it throws with the missing id's resource
 * name.
 */
package com.zoho.assist.ui.streaming.databinding;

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

import com.zoho.assist.ui.streaming.R;

/**
 * View binding class for the view list item
 */
public final class FragmentViewListDialogItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView qualityText;

  @NonNull
  public final ImageView selectedIcon;

  private FragmentViewListDialogItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView qualityText, @NonNull ImageView selectedIcon) {
    this.rootView = rootView;
    this.qualityText = qualityText;
    this.selectedIcon = selectedIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewListDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewListDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the item view itself is returned. When attachToParent is true,
    // addView then attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_view_list_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewListDialogItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // id is reassigned before every lookup, so after a break it names the missing view; for
    // example, it names selected_icon when quality_text was found but selected_icon was not.
    missingId: {
      id = R.id.quality_text;
      TextView qualityText = ViewBindings.findChildViewById(rootView, id);
      if (qualityText == null) {
        break missingId;
      }

      id = R.id.selected_icon;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentViewListDialogItemBinding((ConstraintLayout) rootView, qualityText,
          selectedIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
