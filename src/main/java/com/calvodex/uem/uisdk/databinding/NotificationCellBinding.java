/*
 * Holds typed references to the views of the notification_cell layout, so callers reach each child
 * without repeated lookups. Both inflate overloads inflate the layout, optionally attach it to a
 * parent, and then call bind. bind can also be used on a view that is already inflated. bind finds
 * each required child by id and hands all of them to the private constructor, and it throws if any
 * one is absent. Because of that, every public field of a returned binding is non-null. The root
 * ConstraintLayout is stored twice: as rootView for getRoot and as the public notificationCell
 * field.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.calvodex.uem.uisdk.R;

@SuppressWarnings("unused")
public final class NotificationCellBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. It is the same object as notificationCell.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final MaterialButton notificationButton;

  @NonNull public final ConstraintLayout notificationCell;

  @NonNull public final TextView notificationContent;

  @NonNull public final ImageView notificationIcon;

  @NonNull public final ImageView notificationStatus;

  @NonNull public final TextView notificationTime;

  @NonNull public final TextView notificationTitle;

  @NonNull public final Guideline paddingBottom;

  @NonNull public final Guideline paddingEnd;

  @NonNull public final Guideline paddingStart;

  private NotificationCellBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull MaterialButton notificationButton,
      @NonNull ConstraintLayout notificationCell,
      @NonNull TextView notificationContent,
      @NonNull ImageView notificationIcon,
      @NonNull ImageView notificationStatus,
      @NonNull TextView notificationTime,
      @NonNull TextView notificationTitle,
      @NonNull Guideline paddingBottom,
      @NonNull Guideline paddingEnd,
      @NonNull Guideline paddingStart) {
    this.rootView = rootView;
    this.notificationButton = notificationButton;
    this.notificationCell = notificationCell;
    this.notificationContent = notificationContent;
    this.notificationIcon = notificationIcon;
    this.notificationStatus = notificationStatus;
    this.notificationTime = notificationTime;
    this.notificationTitle = notificationTitle;
    this.paddingBottom = paddingBottom;
    this.paddingEnd = paddingEnd;
    this.paddingStart = paddingStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCellBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that LayoutParams are built for it, and attachToParent is
    // forced false here. Adding the view is done explicitly below, so bind always receives the
    // layout root and not the parent.
    View root = inflater.inflate(R.layout.notification_cell, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching. A break therefore leaves id holding the
    // first child that could not be found, and that id is reported after the block.
    missingId: {
      id = R.id.notificationButton;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // this id. It does not check the type, so a view of another class with this id fails later
      // at the assignment.
      MaterialButton notificationButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationButton == null) {
        break missingId;
      }

      // This needs no lookup because the root is the cell container. The cast throws
      // ClassCastException if bind is given a root that is not a ConstraintLayout.
      ConstraintLayout notificationCell = (ConstraintLayout) rootView;

      id = R.id.notificationContent;
      TextView notificationContent = ViewBindings.findChildViewById(rootView, id);
      if (notificationContent == null) {
        break missingId;
      }

      id = R.id.notificationIcon;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.notificationStatus;
      ImageView notificationStatus = ViewBindings.findChildViewById(rootView, id);
      if (notificationStatus == null) {
        break missingId;
      }

      id = R.id.notificationTime;
      TextView notificationTime = ViewBindings.findChildViewById(rootView, id);
      if (notificationTime == null) {
        break missingId;
      }

      id = R.id.notificationTitle;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      id = R.id.paddingBottom;
      Guideline paddingBottom = ViewBindings.findChildViewById(rootView, id);
      if (paddingBottom == null) {
        break missingId;
      }

      id = R.id.paddingEnd;
      Guideline paddingEnd = ViewBindings.findChildViewById(rootView, id);
      if (paddingEnd == null) {
        break missingId;
      }

      id = R.id.paddingStart;
      Guideline paddingStart = ViewBindings.findChildViewById(rootView, id);
      if (paddingStart == null) {
        break missingId;
      }

      // Reached only after all nine lookups have returned non-null views.
      return new NotificationCellBinding(
          (ConstraintLayout) rootView,
          notificationButton,
          notificationCell,
          notificationContent,
          notificationIcon,
          notificationStatus,
          notificationTime,
          notificationTitle,
          paddingBottom,
          paddingEnd,
          paddingStart);
    }
    // getResourceName turns the numeric id into its full resource name. For example, a layout
    // without notificationTime leaves id at R.id.notificationTime, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
