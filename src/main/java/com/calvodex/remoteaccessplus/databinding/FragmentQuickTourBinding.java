/*
 * Binds the four views of the fragment_quick_tour layout to typed, final fields. inflate builds
 * the layout unattached, adds it to the parent only when asked, and calls bind. bind requires all
 * four views, a plain View, a TabLayout, a TextView and a ViewPager2, and throws a
 * NullPointerException naming the first one it cannot find. The root is cast to ConstraintLayout.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.remoteaccessplus.R;

public final class FragmentQuickTourBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the binding exposes no behaviour of this view beyond the View API.
   */
  @NonNull
  public final View bottomSheetController;

  @NonNull
  public final TabLayout pagerController;

  @NonNull
  public final TextView titleTV;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentQuickTourBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomSheetController, @NonNull TabLayout pagerController,
      @NonNull TextView titleTV, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomSheetController = bottomSheetController;
    this.pagerController = pagerController;
    this.titleTV = titleTV;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickTourBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickTourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that root is the layout's top view; when attachToParent is true, a
    // non-null parent is needed for the addView call.
    View root = inflater.inflate(R.layout.fragment_quick_tour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickTourBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id left in 'id'.
    int id;
    // The checks run in the order bottomSheetController, pagerController, titleTV, viewPager; id
    // holds the current id, so a break reports the first missing one.
    missingId: {
      id = R.id.bottomSheetController;
      View bottomSheetController = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetController == null) {
        break missingId;
      }

      id = R.id.pagerController;
      TabLayout pagerController = ViewBindings.findChildViewById(rootView, id);
      if (pagerController == null) {
        break missingId;
      }

      id = R.id.titleTV;
      TextView titleTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Runs only once all four views are found; a root of another type throws a
      // ClassCastException here.
      return new FragmentQuickTourBinding((ConstraintLayout) rootView, bottomSheetController,
          pagerController, titleTV, viewPager);
    }
    // Reached only through a break, with id still holding the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
