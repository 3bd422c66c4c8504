/*
 * Wraps common_filter_sheet_layout: a ConstraintLayout with a title TextView, a LinearLayout named
 * additionalView, an empty-state block bound through LayoutEmptyBinding, a platform SearchView and
 * a RecyclerView. bind looks up five children in declaration order, binding the empty-state block
 * as soon as it is found, and throws on the first one that is missing. Both inflate overloads end
 * in that same bind.
 */
package com.calvodex.uem.uisdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.remoteaccessplus.databinding.LayoutEmptyBinding;
import com.calvodex.uem.uisdk.R;

public final class CommonFilterSheetLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionsTitleTv;

  @NonNull
  public final LinearLayout additionalView;

  @NonNull
  public final LayoutEmptyBinding emptyView;

  @NonNull
  public final SearchView filterSearchView;

  @NonNull
  public final RecyclerView recyclerView;

  private CommonFilterSheetLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionsTitleTv, @NonNull LinearLayout additionalView,
      @NonNull LayoutEmptyBinding emptyView, @NonNull SearchView filterSearchView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.actionsTitleTv = actionsTitleTv;
    this.additionalView = additionalView;
    this.emptyView = emptyView;
    this.filterSearchView = filterSearchView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonFilterSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonFilterSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the sheet's own root; a non-null parent only
    // supplies layout params unless attachToParent adds it.
    View root = inflater.inflate(R.layout.common_filter_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonFilterSheetLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    missingId: {
      id = R.id.actionsTitleTv;
      TextView actionsTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (actionsTitleTv == null) {
        break missingId;
      }

      id = R.id.additionalView;
      LinearLayout additionalView = ViewBindings.findChildViewById(rootView, id);
      if (additionalView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Binding the nested block here means an id missing inside it throws from
      // LayoutEmptyBinding.bind before filterSearchView and recycler_view are even checked.
      LayoutEmptyBinding binding_emptyView = LayoutEmptyBinding.bind(emptyView);

      id = R.id.filterSearchView;
      // The result is cast to android.widget.SearchView on assignment, so a view of another class
      // under this id throws ClassCastException rather than the missing-view error.
      SearchView filterSearchView = ViewBindings.findChildViewById(rootView, id);
      if (filterSearchView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new CommonFilterSheetLayoutBinding((ConstraintLayout) rootView, actionsTitleTv,
          additionalView, binding_emptyView, filterSearchView, recyclerView);
    }
    // If, say, only recycler_view is absent, the four earlier lookups and the nested bind all
    // succeed, yet no binding is returned and the message names R.id.recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
