/*
 * Wraps the floating widget layout with typed references to its root FrameLayout and seven child
 * views, so callers never look them up by id. Both inflate overloads inflate the layout resource
 * and pass the result to bind. bind finds each required child and fails at the first one that is
 * missing. The binding holds nothing but these final view references.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.assist.ui.streaming.R;

public final class FloatingWidgetLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as FrameLayout because bind casts
   * the root it is given to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout collapseView;

  @NonNull
  public final FrameLayout collapsedPipView;

  @NonNull
  public final ImageView dragOverlay;

  @NonNull
  public final LinearLayout expandedContainer;

  @NonNull
  public final TextView floatingWidgetDetailLabel;

  @NonNull
  public final TextView floatingWidgetTitleLabel;

  @NonNull
  public final RelativeLayout rootContainer;

  private FloatingWidgetLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout collapseView, @NonNull FrameLayout collapsedPipView,
      @NonNull ImageView dragOverlay, @NonNull LinearLayout expandedContainer,
      @NonNull TextView floatingWidgetDetailLabel, @NonNull TextView floatingWidgetTitleLabel,
      @NonNull RelativeLayout rootContainer) {
    this.rootView = rootView;
    this.collapseView = collapseView;
    this.collapsedPipView = collapsedPipView;
    this.dragOverlay = dragOverlay;
    this.expandedContainer = expandedContainer;
    this.floatingWidgetDetailLabel = floatingWidgetDetailLabel;
    this.floatingWidgetTitleLabel = floatingWidgetTitleLabel;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container's layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, then attaches by hand below. That way the returned
    // binding wraps the inflated view itself, not the parent that inflate returns when it
    // attaches. parent must be non-null whenever attachToParent is true, because addView is called
    // on it.
    View root = inflater.inflate(R.layout.floating_widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingWidgetLayoutBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id of the first child not
    // found. Lookups run in a fixed order and stop at the first miss.
    int id;
    missingId: {
      id = R.id.collapse_view;
      ConstraintLayout collapseView = ViewBindings.findChildViewById(rootView, id);
      if (collapseView == null) {
        break missingId;
      }

      id = R.id.collapsed_pip_view;
      FrameLayout collapsedPipView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedPipView == null) {
        break missingId;
      }

      id = R.id.drag_overlay;
      ImageView dragOverlay = ViewBindings.findChildViewById(rootView, id);
      if (dragOverlay == null) {
        break missingId;
      }

      id = R.id.expanded_container;
      LinearLayout expandedContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandedContainer == null) {
        break missingId;
      }

      id = R.id.floating_widget_detail_label;
      TextView floatingWidgetDetailLabel = ViewBindings.findChildViewById(rootView, id);
      if (floatingWidgetDetailLabel == null) {
        break missingId;
      }

      id = R.id.floating_widget_title_label;
      TextView floatingWidgetTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (floatingWidgetTitleLabel == null) {
        break missingId;
      }

      id = R.id.root_container;
      RelativeLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      // The cast requires the given root to be a FrameLayout. Any other root type throws
      // ClassCastException here, even when every child was found.
      return new FloatingWidgetLayoutBinding((FrameLayout) rootView, collapseView,
          collapsedPipView, dragOverlay, expandedContainer, floatingWidgetDetailLabel,
          floatingWidgetTitleLabel, rootContainer);
    }
    // Reached only through a break. For example, if drag_overlay is absent, id still equals
    // R.id.drag_overlay and its resource name goes into the message; the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
