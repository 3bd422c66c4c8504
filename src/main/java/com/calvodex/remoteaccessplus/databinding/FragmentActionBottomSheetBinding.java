/*
 * Binds the fragment_action_bottom_sheet layout to typed fields: a title TextView, a plain View
 * named bottomSheetController, a RecyclerView and an included empty-state layout, which is wrapped
 * in its own LayoutEmptyBinding. bind resolves these in order, hands the included view to
 * LayoutEmptyBinding.bind, and returns a binding only when every lookup succeeds.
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

public final class FragmentActionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionsTitleTv;

  @NonNull
  public final View bottomSheetController;

  /**
   * Holds the nested binding rather than the included view, so callers reach the included layout's
   * views through this field's own members.
   */
  @NonNull
  public final LayoutEmptyBinding emptyViewActions;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentActionBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionsTitleTv, @NonNull View bottomSheetController,
      @NonNull LayoutEmptyBinding emptyViewActions, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.actionsTitleTv = actionsTitleTv;
    this.bottomSheetController = bottomSheetController;
    this.emptyViewActions = emptyViewActions;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_action_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActionBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the resource id of the lookup in progress, so the shared failure path names the
    // missing view. If emptyViewActions is absent, the message names that id.
    int id;
    missingId: {
      id = R.id.actionsTitleTv;
      TextView actionsTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (actionsTitleTv == null) {
        break missingId;
      }

      id = R.id.bottomSheetController;
      View bottomSheetController = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetController == null) {
        break missingId;
      }

      id = R.id.emptyViewActions;
      View emptyViewActions = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewActions == null) {
        break missingId;
      }
      // The included root is bound straight after its own null check. Anything
      // LayoutEmptyBinding.bind throws leaves this method before recycler_view is looked up, so
      // that error takes precedence over a missing RecyclerView.
      LayoutEmptyBinding binding_emptyViewActions = LayoutEmptyBinding.bind(emptyViewActions);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after all four lookups and the nested bind succeeded. The cast requires the
      // root to be a ConstraintLayout.
      return new FragmentActionBottomSheetBinding((ConstraintLayout) rootView, actionsTitleTv,
          bottomSheetController, binding_emptyViewActions, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
