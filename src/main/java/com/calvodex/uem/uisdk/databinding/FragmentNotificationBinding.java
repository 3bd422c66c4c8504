/*
 * Gives typed access to the fragment_notification layout: two filter buttons, the notification
 * list and an included empty-state layout, all required. inflate builds the view tree and hands
 * its root to bind. bind finds each child by id in a fixed order and stops at the first missing
 * one, throwing with that id's resource name.
 */
package com.calvodex.uem.uisdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calvodex.remoteaccessplus.databinding.LayoutEmptyBinding;
import com.google.android.material.button.MaterialButton;

import com.calvodex.uem.uisdk.R;

/**
 * Binds fragment_notification: the two filter buttons, the notification list and its empty view.
 */
public final class FragmentNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton filterAll;

  @NonNull
  public final MaterialButton filterActionNeeded;

  @NonNull
  public final RecyclerView notificationRecyclerView;

  /**
   * A binding of the included empty-state layout, taken from another package; its own fields give
   * the empty view's children.
   */
  @NonNull
  public final LayoutEmptyBinding emptyLayout;

  private FragmentNotificationBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton filterAll, @NonNull MaterialButton filterActionNeeded, @NonNull RecyclerView notificationRecyclerView, @NonNull LayoutEmptyBinding emptyLayout) {
    this.rootView = rootView;
    this.filterAll = filterAll;
    this.filterActionNeeded = filterActionNeeded;
    this.notificationRecyclerView = notificationRecyclerView;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout params are dropped; use the three-argument form when
    // the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by adding the view after inflating, not by the inflater, so the
    // returned binding wraps the new root.
    View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing only the first one is
      // reported. For example, with all four absent the message names filterAll.
      id = R.id.filterAll;
      MaterialButton filterAll = ViewBindings.findChildViewById(rootView, id);
      if (filterAll == null) {
        break missingId;
      }

      id = R.id.filterActionNeeded;
      MaterialButton filterActionNeeded = ViewBindings.findChildViewById(rootView, id);
      if (filterActionNeeded == null) {
        break missingId;
      }

      id = R.id.notificationRecyclerView;
      RecyclerView notificationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (notificationRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // The view found under emptyLayout is the included layout's root, and it is handed to that
      // layout's own binding class.
      LayoutEmptyBinding binding_emptyLayout = LayoutEmptyBinding.bind(emptyLayout);

      return new FragmentNotificationBinding((ConstraintLayout) rootView, filterAll, filterActionNeeded, notificationRecyclerView, binding_emptyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
