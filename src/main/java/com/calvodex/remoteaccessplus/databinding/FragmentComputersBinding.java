/*
 * Holds typed references to the computers list fragment's views: the device switcher, its label,
 * filter chips, the list, a swipe-to-refresh container, and a nested empty-state binding. Both
 * inflate overloads end in bind, which checks each child in a fixed order. bind builds the nested
 * empty binding once that view is found, then either returns the holder or throws a
 * NullPointerException naming the first missing id.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.calvodex.remoteaccessplus.R;

public final class FragmentComputersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout devicesSwitcher;

  @NonNull
  public final TextView devicesSwitcherTextView;

  /**
   * Holds the result of LayoutEmptyBinding.bind on the included view rather than the raw view.
   */
  @NonNull
  public final LayoutEmptyBinding emptyViewDevice;

  @NonNull
  public final ChipGroup filterChips;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Private, so only bind creates instances, after all six children have passed the null checks.
   */
  private FragmentComputersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout devicesSwitcher, @NonNull TextView devicesSwitcherTextView,
      @NonNull LayoutEmptyBinding emptyViewDevice, @NonNull ChipGroup filterChips,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.devicesSwitcher = devicesSwitcher;
    this.devicesSwitcherTextView = devicesSwitcherTextView;
    this.emptyViewDevice = emptyViewDevice;
    this.filterChips = filterChips;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComputersBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComputersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below, and that step requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_computers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComputersBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    // id is set before each search, so a break carries the first missing id. For example, with
    // filterChips present but recyclerView absent, the throw names recyclerView and refreshLayout
    // is never searched.
    missingId: {
      id = R.id.devicesSwitcher;
      ConstraintLayout devicesSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (devicesSwitcher == null) {
        break missingId;
      }

      id = R.id.devicesSwitcherTextView;
      TextView devicesSwitcherTextView = ViewBindings.findChildViewById(rootView, id);
      if (devicesSwitcherTextView == null) {
        break missingId;
      }

      id = R.id.emptyViewDevice;
      // Found as a plain View so any class with this id passes; its null check must come before
      // the nested bind below.
      View emptyViewDevice = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewDevice == null) {
        break missingId;
      }
      // The nested bind runs only on a non-null view. Any exception it throws is not caught here
      // and reaches the caller directly.
      LayoutEmptyBinding binding_emptyViewDevice = LayoutEmptyBinding.bind(emptyViewDevice);

      id = R.id.filterChips;
      ChipGroup filterChips = ViewBindings.findChildViewById(rootView, id);
      if (filterChips == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // This lookup runs after recyclerView's, so if both are missing, only recyclerView is
      // reported.
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Casting the passed view is the only type check on the root; a non-ConstraintLayout root
      // throws ClassCastException at this point.
      return new FragmentComputersBinding((ConstraintLayout) rootView, devicesSwitcher,
          devicesSwitcherTextView, binding_emptyViewDevice, filterChips, recyclerView,
          refreshLayout);
    }
    // getResourceName converts the stored id into its package:type/entry name, so the exception
    // names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
