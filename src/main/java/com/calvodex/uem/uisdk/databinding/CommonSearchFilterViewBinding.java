/*
 * Wraps common_search_filter_view, a RelativeLayout holding an empty-state block, a horizontal
 * scroll container, a ChipGroup of filter chips, a nested key/value block and three RecyclerViews
 * named recentSearchView, searchRecyclerPagingView and searchRecyclerView. The two nested blocks
 * are bound through LayoutEmptyBinding and SearchKeyValueViewBinding as they are found, so callers
 * receive ready child bindings instead of raw views. Both inflate overloads end in bind, which
 * walks seven ids in a fixed order and throws on the first missing one, naming it.
 */
package com.calvodex.uem.uisdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.calvodex.remoteaccessplus.databinding.LayoutEmptyBinding;
import com.calvodex.uem.uisdk.R;

public final class CommonSearchFilterViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LayoutEmptyBinding emptyView;

  @NonNull
  public final HorizontalScrollView filterScrollContainer;

  @NonNull
  public final RecyclerView recentSearchView;

  @NonNull
  public final ChipGroup searchFilterChips;

  /**
   * A nested binding, not a raw view; the key/value block's own children are reached through this
   * field rather than through lookups in this class.
   */
  @NonNull
  public final SearchKeyValueViewBinding searchKeyValue;

  @NonNull
  public final RecyclerView searchRecyclerPagingView;

  @NonNull
  public final RecyclerView searchRecyclerView;

  private CommonSearchFilterViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutEmptyBinding emptyView, @NonNull HorizontalScrollView filterScrollContainer,
      @NonNull RecyclerView recentSearchView, @NonNull ChipGroup searchFilterChips,
      @NonNull SearchKeyValueViewBinding searchKeyValue,
      @NonNull RecyclerView searchRecyclerPagingView, @NonNull RecyclerView searchRecyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.filterScrollContainer = filterScrollContainer;
    this.recentSearchView = recentSearchView;
    this.searchFilterChips = searchFilterChips;
    this.searchKeyValue = searchKeyValue;
    this.searchRecyclerPagingView = searchRecyclerPagingView;
    this.searchRecyclerView = searchRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSearchFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSearchFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, is returned; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.common_search_filter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSearchFilterViewBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    missingId: {
      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The empty-state block is bound before any later id is checked, so an id missing inside it
      // throws from LayoutEmptyBinding.bind first.
      LayoutEmptyBinding binding_emptyView = LayoutEmptyBinding.bind(emptyView);

      id = R.id.filterScrollContainer;
      HorizontalScrollView filterScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterScrollContainer == null) {
        break missingId;
      }

      id = R.id.recentSearchView;
      RecyclerView recentSearchView = ViewBindings.findChildViewById(rootView, id);
      if (recentSearchView == null) {
        break missingId;
      }

      id = R.id.searchFilterChips;
      // ChipGroup comes from Material Components; the result is cast on assignment, so a view of
      // another class under this id throws ClassCastException here.
      ChipGroup searchFilterChips = ViewBindings.findChildViewById(rootView, id);
      if (searchFilterChips == null) {
        break missingId;
      }

      id = R.id.searchKeyValue;
      View searchKeyValue = ViewBindings.findChildViewById(rootView, id);
      if (searchKeyValue == null) {
        break missingId;
      }
      // An id missing inside the key/value block throws from SearchKeyValueViewBinding.bind, after
      // emptyView and the three preceding views have already been found.
      SearchKeyValueViewBinding binding_searchKeyValue = SearchKeyValueViewBinding.bind(searchKeyValue);

      id = R.id.searchRecyclerPagingView;
      // Each of the three RecyclerViews has its own id and all must be present, since any single
      // absence aborts the whole bind.
      RecyclerView searchRecyclerPagingView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerPagingView == null) {
        break missingId;
      }

      id = R.id.searchRecyclerView;
      RecyclerView searchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      return new CommonSearchFilterViewBinding((RelativeLayout) rootView, binding_emptyView,
          filterScrollContainer, recentSearchView, searchFilterChips, binding_searchKeyValue,
          searchRecyclerPagingView, searchRecyclerView);
    }
    // If only searchRecyclerView is absent, the six earlier lookups succeed and both nested blocks
    // are bound, yet the call still throws with the resource name of R.id.searchRecyclerView and
    // returns no partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
