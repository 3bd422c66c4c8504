/*
 * Holds typed references to the computer detail fragment's views, including a nested binding for
 * an included empty-state layout. Both inflate overloads funnel into bind, which looks each child
 * up in a fixed order and wraps the empty-view child through LayoutEmptyBinding.bind. It then
 * either constructs the holder or throws a NullPointerException naming the first id it could not
 * find.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.calvodex.remoteaccessplus.R;

public final class FragmentComputerDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView detailsList;

  @NonNull
  public final MaterialCardView deviceDetailCardView;

  @NonNull
  public final ConstraintLayout deviceDetailStaticLayer;

  /**
   * Holds the nested binding that LayoutEmptyBinding.bind builds from the included view, not the
   * view itself.
   */
  @NonNull
  public final LayoutEmptyBinding emptyViewComputerDetail;

  @NonNull
  public final TextView logOnUserName;

  @NonNull
  public final TextView moreActionsBtn;

  @NonNull
  public final ImageView platformIcon;

  /**
   * Private, so the only way to get an instance is through bind after all seven children have been
   * found.
   */
  private FragmentComputerDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView detailsList, @NonNull MaterialCardView deviceDetailCardView,
      @NonNull ConstraintLayout deviceDetailStaticLayer,
      @NonNull LayoutEmptyBinding emptyViewComputerDetail, @NonNull TextView logOnUserName,
      @NonNull TextView moreActionsBtn, @NonNull ImageView platformIcon) {
    this.rootView = rootView;
    this.detailsList = detailsList;
    this.deviceDetailCardView = deviceDetailCardView;
    this.deviceDetailStaticLayer = deviceDetailStaticLayer;
    this.emptyViewComputerDetail = emptyViewComputerDetail;
    this.logOnUserName = logOnUserName;
    this.moreActionsBtn = moreActionsBtn;
    this.platformIcon = platformIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComputerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComputerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; the view is added below only when
    // attachToParent is true, and that call requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_computer_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComputerDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    // Lookups run in declaration order, with id updated before each one, so a break reports the
    // first missing view. If detailsList is absent, nothing after it is searched and the error
    // names detailsList.
    missingId: {
      id = R.id.detailsList;
      RecyclerView detailsList = ViewBindings.findChildViewById(rootView, id);
      if (detailsList == null) {
        break missingId;
      }

      id = R.id.deviceDetailCardView;
      MaterialCardView deviceDetailCardView = ViewBindings.findChildViewById(rootView, id);
      if (deviceDetailCardView == null) {
        break missingId;
      }

      id = R.id.deviceDetailStaticLayer;
      // This ConstraintLayout is a child found by id and is separate from the root layout that
      // getRoot returns.
      ConstraintLayout deviceDetailStaticLayer = ViewBindings.findChildViewById(rootView, id);
      if (deviceDetailStaticLayer == null) {
        break missingId;
      }

      id = R.id.emptyViewComputerDetail;
      // Looked up as a plain View, so any view class with this id passes. Typed access comes from
      // the nested binding built next.
      View emptyViewComputerDetail = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewComputerDetail == null) {
        break missingId;
      }
      // This runs only after the null check, so it never receives null from this path. An
      // exception from this call is not caught here and goes straight to the caller, bypassing the
      // missingId message.
      LayoutEmptyBinding binding_emptyViewComputerDetail = LayoutEmptyBinding.bind(emptyViewComputerDetail);

      id = R.id.logOnUserName;
      TextView logOnUserName = ViewBindings.findChildViewById(rootView, id);
      if (logOnUserName == null) {
        break missingId;
      }

      id = R.id.moreActionsBtn;
      TextView moreActionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreActionsBtn == null) {
        break missingId;
      }

      id = R.id.platformIcon;
      ImageView platformIcon = ViewBindings.findChildViewById(rootView, id);
      if (platformIcon == null) {
        break missingId;
      }

      // The cast is the only type check on rootView itself; a root that is not a ConstraintLayout
      // throws ClassCastException even though every child was found.
      return new FragmentComputerDetailBinding((ConstraintLayout) rootView, detailsList,
          deviceDetailCardView, deviceDetailStaticLayer, binding_emptyViewComputerDetail,
          logOnUserName, moreActionsBtn, platformIcon);
    }
    // Reached only through a break, so id is always one of the seven ids set above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
