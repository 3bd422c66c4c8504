/*
 * Wraps remove_floating_widget_layout, whose root is a RelativeLayout holding a drag-down
 * TextView. Both inflate overloads inflate the layout and end in bind, which looks up the child
 * view and either builds the binding or throws naming the missing id.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.assist.ui.streaming.R;

public final class RemoveFloatingWidgetLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dragDownText;

  @NonNull
  public final RelativeLayout removeRelativelayout;

  private RemoveFloatingWidgetLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dragDownText, @NonNull RelativeLayout removeRelativelayout) {
    this.rootView = rootView;
    this.dragDownText = dragDownText;
    this.removeRelativelayout = removeRelativelayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoveFloatingWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoveFloatingWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false always returns the layout root, which bind needs;
    // attaching is then done by hand, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.remove_floating_widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoveFloatingWidgetLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Any required view that is not found breaks out of this labeled block to the error path
    // below, with id still holding the one that was missing.
    missingId: {
      id = R.id.drag_down_text;
      TextView dragDownText = ViewBindings.findChildViewById(rootView, id);
      if (dragDownText == null) {
        break missingId;
      }

      // The root itself is the removeRelativelayout view, so rootView must be a RelativeLayout or
      // this cast throws ClassCastException.
      RelativeLayout removeRelativelayout = (RelativeLayout) rootView;

      return new RemoveFloatingWidgetLayoutBinding((RelativeLayout) rootView, dragDownText,
          removeRelativelayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
