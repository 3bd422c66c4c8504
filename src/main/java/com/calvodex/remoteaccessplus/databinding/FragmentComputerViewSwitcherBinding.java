/*
 * Holds typed references to the device view switcher's views so callers can show a selection title
 * and a handle, and can mark one of three device groups as selected. Each group has its own
 * indicator, container and label: all devices, favourites, and devices waiting for approval. Both
 * inflate overloads end in bind. bind checks eleven required children in a fixed order and throws
 * on the first one missing; otherwise it creates the holder with the root layout.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.remoteaccessplus.R;

public final class FragmentComputerViewSwitcherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so any view class with this id satisfies the lookup, and callers get
   * only View methods.
   */
  @NonNull
  public final View allDeviceSelectedIndicator;

  @NonNull
  public final ConstraintLayout allDeviceSelectionContainer;

  @NonNull
  public final TextView allDeviceSelectionTV;

  /**
   * Also a plain View, like the three selected indicators, so its id can sit on any view class in
   * the layout.
   */
  @NonNull
  public final View bottomSheetController;

  @NonNull
  public final TextView deviceSelectionTitleTV;

  @NonNull
  public final View favDeviceSelectedIndicator;

  @NonNull
  public final ConstraintLayout favDeviceSelectionContainer;

  @NonNull
  public final TextView favDeviceSelectionTV;

  @NonNull
  public final View waitingForApprovalSelectedIndicator;

  @NonNull
  public final ConstraintLayout waitingForApprovalSelectionContainer;

  @NonNull
  public final TextView waitingForApprovalSelectionTV;

  /**
   * Private, so instances come only from bind, which passes eleven children that have each been
   * checked for null.
   */
  private FragmentComputerViewSwitcherBinding(@NonNull ConstraintLayout rootView,
      @NonNull View allDeviceSelectedIndicator,
      @NonNull ConstraintLayout allDeviceSelectionContainer, @NonNull TextView allDeviceSelectionTV,
      @NonNull View bottomSheetController, @NonNull TextView deviceSelectionTitleTV,
      @NonNull View favDeviceSelectedIndicator,
      @NonNull ConstraintLayout favDeviceSelectionContainer, @NonNull TextView favDeviceSelectionTV,
      @NonNull View waitingForApprovalSelectedIndicator,
      @NonNull ConstraintLayout waitingForApprovalSelectionContainer,
      @NonNull TextView waitingForApprovalSelectionTV) {
    this.rootView = rootView;
    this.allDeviceSelectedIndicator = allDeviceSelectedIndicator;
    this.allDeviceSelectionContainer = allDeviceSelectionContainer;
    this.allDeviceSelectionTV = allDeviceSelectionTV;
    this.bottomSheetController = bottomSheetController;
    this.deviceSelectionTitleTV = deviceSelectionTitleTV;
    this.favDeviceSelectedIndicator = favDeviceSelectedIndicator;
    this.favDeviceSelectionContainer = favDeviceSelectionContainer;
    this.favDeviceSelectionTV = favDeviceSelectionTV;
    this.waitingForApprovalSelectedIndicator = waitingForApprovalSelectedIndicator;
    this.waitingForApprovalSelectionContainer = waitingForApprovalSelectionContainer;
    this.waitingForApprovalSelectionTV = waitingForApprovalSelectionTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComputerViewSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout params are applied and the caller is responsible
    // for attaching the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComputerViewSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so it supplies layout params without receiving the view; the
    // manual addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_computer_view_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComputerViewSwitcherBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    // The eleven lookups below run in order, and each sets id first. If both favDeviceSelectionTV
    // and waitingForApprovalSelectionTV were absent, the break at favDeviceSelectionTV happens
    // first, so the exception names only that id and the later lookups never run.
    missingId: {
      id = R.id.allDeviceSelectedIndicator;
      // A plain View target cannot fail a cast, so for this child and the other View-typed ones
      // the only possible failure is absence.
      View allDeviceSelectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (allDeviceSelectedIndicator == null) {
        break missingId;
      }

      id = R.id.allDeviceSelectionContainer;
      // A ConstraintLayout target means a view with this id but a different class throws
      // ClassCastException here instead of reaching the missingId message.
      ConstraintLayout allDeviceSelectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (allDeviceSelectionContainer == null) {
        break missingId;
      }

      id = R.id.allDeviceSelectionTV;
      // A TextView target also accepts any TextView subclass, since the check is a cast and not an
      // exact class match.
      TextView allDeviceSelectionTV = ViewBindings.findChildViewById(rootView, id);
      if (allDeviceSelectionTV == null) {
        break missingId;
      }

      id = R.id.bottomSheetController;
      // A handle with this id must sit beneath rootView; the search does not match rootView
      // itself.
      View bottomSheetController = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetController == null) {
        break missingId;
      }

      id = R.id.deviceSelectionTitleTV;
      TextView deviceSelectionTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelectionTitleTV == null) {
        break missingId;
      }

      id = R.id.favDeviceSelectedIndicator;
      View favDeviceSelectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (favDeviceSelectedIndicator == null) {
        break missingId;
      }

      id = R.id.favDeviceSelectionContainer;
      ConstraintLayout favDeviceSelectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (favDeviceSelectionContainer == null) {
        break missingId;
      }

      id = R.id.favDeviceSelectionTV;
      TextView favDeviceSelectionTV = ViewBindings.findChildViewById(rootView, id);
      if (favDeviceSelectionTV == null) {
        break missingId;
      }

      id = R.id.waitingForApprovalSelectedIndicator;
      View waitingForApprovalSelectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (waitingForApprovalSelectedIndicator == null) {
        break missingId;
      }

      id = R.id.waitingForApprovalSelectionContainer;
      ConstraintLayout waitingForApprovalSelectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (waitingForApprovalSelectionContainer == null) {
        break missingId;
      }

      id = R.id.waitingForApprovalSelectionTV;
      TextView waitingForApprovalSelectionTV = ViewBindings.findChildViewById(rootView, id);
      if (waitingForApprovalSelectionTV == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a non-ConstraintLayout root throws only after all
      // eleven children have been found.
      return new FragmentComputerViewSwitcherBinding((ConstraintLayout) rootView,
          allDeviceSelectedIndicator, allDeviceSelectionContainer, allDeviceSelectionTV,
          bottomSheetController, deviceSelectionTitleTV, favDeviceSelectedIndicator,
          favDeviceSelectionContainer, favDeviceSelectionTV, waitingForApprovalSelectedIndicator,
          waitingForApprovalSelectionContainer, waitingForApprovalSelectionTV);
    }
    // Reached only through a break, so id is one of the eleven set above, and getResourceName
    // turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
