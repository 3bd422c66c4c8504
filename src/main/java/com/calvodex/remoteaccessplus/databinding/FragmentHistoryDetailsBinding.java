/*
 * Wraps the history-details layout: a ConstraintLayout root, a plain View with id
 * bottomSheetController, a title TextView, a RecyclerView, and a nested view handled through
 * LayoutEmptyBinding. inflate loads R.layout.fragment_history_details and calls bind. bind checks
 * the four children in a fixed order and throws NullPointerException naming the first one missing,
 * so a returned binding never holds a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.remoteaccessplus.R;

public final class FragmentHistoryDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods from it. bind only requires that
   * a view with this id exists beneath the root.
   */
  @NonNull
  public final View bottomSheetController;

  @NonNull
  public final LayoutEmptyBinding emptyViewHistoryDetail;

  @NonNull
  public final TextView historyDetailsTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentHistoryDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomSheetController, @NonNull LayoutEmptyBinding emptyViewHistoryDetail,
      @NonNull TextView historyDetailsTitle, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.bottomSheetController = bottomSheetController;
    this.emptyViewHistoryDetail = emptyViewHistoryDetail;
    this.historyDetailsTitle = historyDetailsTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's own root. With
    // attachToParent true it is added to parent afterward, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_history_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.bottomSheetController;
      // Returns null unless some view beneath rootView has this id. Because the local is typed
      // View, any class of view is accepted.
      View bottomSheetController = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetController == null) {
        break missingId;
      }

      id = R.id.emptyViewHistoryDetail;
      View emptyViewHistoryDetail = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewHistoryDetail == null) {
        break missingId;
      }
      // Built right after the null check, so a missing emptyViewHistoryDetail is reported before
      // LayoutEmptyBinding.bind ever runs.
      LayoutEmptyBinding binding_emptyViewHistoryDetail = LayoutEmptyBinding.bind(emptyViewHistoryDetail);

      id = R.id.historyDetailsTitle;
      TextView historyDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyDetailsTitle == null) {
        break missingId;
      }

      // The field is recyclerView but the id is recycler_view, so an absence is reported under
      // recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other class throws ClassCastException
      // instead of the missing-view error.
      return new FragmentHistoryDetailsBinding((ConstraintLayout) rootView, bottomSheetController,
          binding_emptyViewHistoryDetail, historyDetailsTitle, recyclerView);
    }
    // id still holds the lookup that broke out of the block, so this names exactly one missing
    // view even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
