/*
 * View binding for a tools list group item: a LinearLayout root holding a heading icon, heading
 * text and a container for child views. inflate creates the layout and passes it to bind. bind
 * looks up each required child by id and builds the binding only when all three are found.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.assist.ui.streaming.R;

/**
 * View binding class for the tools list group item
 */
public final class FragmentToolsListGroupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout childContainer;

  @NonNull
  public final AppCompatImageView headingIcon;

  @NonNull
  public final TextView headingText;

  private FragmentToolsListGroupItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout childContainer, @NonNull AppCompatImageView headingIcon,
      @NonNull TextView headingText) {
    this.rootView = rootView;
    this.childContainer = childContainer;
    this.headingIcon = headingIcon;
    this.headingText = headingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolsListGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolsListGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the parent's layout params without adding the view. When
    // attachToParent is true, addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tools_list_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolsListGroupItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id;
    // only a full match reaches the return.
    missingId: {
      id = R.id.child_container;
      LinearLayout childContainer = ViewBindings.findChildViewById(rootView, id);
      if (childContainer == null) {
        break missingId;
      }

      id = R.id.heading_icon;
      AppCompatImageView headingIcon = ViewBindings.findChildViewById(rootView, id);
      if (headingIcon == null) {
        break missingId;
      }

      id = R.id.heading_text;
      TextView headingText = ViewBindings.findChildViewById(rootView, id);
      if (headingText == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout and throws ClassCastException otherwise.
      return new FragmentToolsListGroupItemBinding((LinearLayout) rootView, childContainer,
          headingIcon, headingText);
    }
    // Turns the numeric id into its full resource name for the exception message, such as a name
    // ending in id/heading_icon if that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
