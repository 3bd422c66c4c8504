/*
 * Wraps the history screen layout, which has a RelativeLayout root holding a subheading TextView,
 * a RecyclerView, a SwipeRefreshLayout, and a nested view handled through LayoutEmptyBinding. The
 * inflate overloads load R.layout.fragment_history and delegate to bind. bind looks up each child
 * by id in a fixed order and throws on the first one missing; otherwise it builds the binding with
 * the root cast to RelativeLayout.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.remoteaccessplus.R;

public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the LayoutEmptyBinding made from the view with id emptyHistory, not that raw view.
   */
  @NonNull
  public final LayoutEmptyBinding emptyHistory;

  @NonNull
  public final TextView historySubheading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutEmptyBinding emptyHistory, @NonNull TextView historySubheading,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyHistory = emptyHistory;
    this.historySubheading = historySubheading;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here. Attaching, when asked for, happens
    // separately below, so root stays the layout's own top view.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      // Found as a plain View because only its presence is checked. It is then handed to
      // LayoutEmptyBinding.bind, and that call runs before the later lookups.
      id = R.id.emptyHistory;
      View emptyHistory = ViewBindings.findChildViewById(rootView, id);
      if (emptyHistory == null) {
        break missingId;
      }
      LayoutEmptyBinding binding_emptyHistory = LayoutEmptyBinding.bind(emptyHistory);

      // The id is history_subheading while the field is historySubheading, so a missing-view
      // message shows the underscored resource name.
      id = R.id.history_subheading;
      TextView historySubheading = ViewBindings.findChildViewById(rootView, id);
      if (historySubheading == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout; any other class throws
      // ClassCastException here.
      return new FragmentHistoryBinding((RelativeLayout) rootView, binding_emptyHistory,
          historySubheading, recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
