/*
 * Wraps common_swipe_refresh_layout, where a SwipeRefreshLayout root holds a RecyclerView. The
 * same root object is exposed twice, through getRoot and through commonSwipeRefreshLayout, so
 * callers can reach the refresh controls by field name. bind looks up only the RecyclerView by id.
 */
package com.calvodex.uem.uisdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.uisdk.R;

public final class CommonSwipeRefreshLayoutBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView commonRecyclerView;

  @NonNull
  public final SwipeRefreshLayout commonSwipeRefreshLayout;

  private CommonSwipeRefreshLayoutBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView commonRecyclerView,
      @NonNull SwipeRefreshLayout commonSwipeRefreshLayout) {
    this.rootView = rootView;
    this.commonRecyclerView = commonRecyclerView;
    this.commonSwipeRefreshLayout = commonSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSwipeRefreshLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSwipeRefreshLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the refresh layout itself; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.common_swipe_refresh_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSwipeRefreshLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.commonRecyclerView;
      RecyclerView commonRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (commonRecyclerView == null) {
        break missingId;
      }

      // The refresh layout is the root; findChildViewById searches only descendants, so the root
      // is cast rather than looked up, and a root of another type throws ClassCastException only
      // after the RecyclerView check has passed.
      SwipeRefreshLayout commonSwipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new CommonSwipeRefreshLayoutBinding((SwipeRefreshLayout) rootView, commonRecyclerView,
          commonSwipeRefreshLayout);
    }
    // commonRecyclerView is the only id checked, so it is the only one this message can name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
