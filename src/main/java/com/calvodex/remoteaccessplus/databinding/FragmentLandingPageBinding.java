/*
 * Wraps the landing screen layout, which has a CoordinatorLayout root with two login buttons, two
 * progress bars, two text views, a TabLayout, a ViewPager2 and three guidelines. bind looks up
 * nine required views in a fixed order and throws on the first one missing. The two vertical
 * guidelines are looked up without a check and may be stored as null. Either inflate overload
 * loads R.layout.fragment_landing_page and passes the result to bind.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.calvodex.remoteaccessplus.R;

public final class FragmentLandingPageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnLoginCloud;

  @NonNull
  public final MaterialButton btnLoginOP;

  @NonNull
  public final ProgressBar cloudLoginProgressBar;

  @NonNull
  public final TextView demoTitle;

  @NonNull
  public final TextView exploreHere;

  /**
   * Required like the other non-null fields, so a missing guidelineHMid fails bind, unlike the two
   * vertical guidelines declared next.
   */
  @NonNull
  public final Guideline guidelineHMid;

  /**
   * May be null, because bind stores whatever the lookup returns. Code using guidelineVEnd or
   * guidelineVStart must check for null before using them.
   */
  @Nullable
  public final Guideline guidelineVEnd;

  @Nullable
  public final Guideline guidelineVStart;

  @NonNull
  public final TabLayout pagerController;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentLandingPageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnLoginCloud, @NonNull MaterialButton btnLoginOP,
      @NonNull ProgressBar cloudLoginProgressBar, @NonNull TextView demoTitle,
      @NonNull TextView exploreHere, @NonNull Guideline guidelineHMid,
      @Nullable Guideline guidelineVEnd, @Nullable Guideline guidelineVStart,
      @NonNull TabLayout pagerController, @NonNull ProgressBar progressBar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnLoginCloud = btnLoginCloud;
    this.btnLoginOP = btnLoginOP;
    this.cloudLoginProgressBar = cloudLoginProgressBar;
    this.demoTitle = demoTitle;
    this.exploreHere = exploreHere;
    this.guidelineHMid = guidelineHMid;
    this.guidelineVEnd = guidelineVEnd;
    this.guidelineVStart = guidelineVStart;
    this.pagerController = pagerController;
    this.progressBar = progressBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout that bind cast from its argument, the outermost view of this
    // layout.
    return rootView;
  }

  @NonNull
  public static FragmentLandingPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach, so root is always the layout's top view and not the parent.
    View root = inflater.inflate(R.layout.fragment_landing_page, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLandingPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      // The required lookups run in this order, so when several are absent the message names the
      // earliest one; for example, btnLoginOP is reported ahead of viewPager.
      id = R.id.btnLoginCloud;
      MaterialButton btnLoginCloud = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginCloud == null) {
        break missingId;
      }

      id = R.id.btnLoginOP;
      MaterialButton btnLoginOP = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginOP == null) {
        break missingId;
      }

      id = R.id.cloudLoginProgressBar;
      ProgressBar cloudLoginProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cloudLoginProgressBar == null) {
        break missingId;
      }

      id = R.id.demoTitle;
      TextView demoTitle = ViewBindings.findChildViewById(rootView, id);
      if (demoTitle == null) {
        break missingId;
      }

      id = R.id.exploreHere;
      TextView exploreHere = ViewBindings.findChildViewById(rootView, id);
      if (exploreHere == null) {
        break missingId;
      }

      id = R.id.guidelineHMid;
      // A required guideline: a null result breaks out of the block like any other missing view.
      Guideline guidelineHMid = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHMid == null) {
        break missingId;
      }

      // These guidelines are optional and may be absent.
      Guideline guidelineVEnd = ViewBindings.findChildViewById(rootView, R.id.guidelineVEnd);

      // Neither optional lookup assigns id, so the error path can never report them. A later
      // failure still names its own id.
      Guideline guidelineVStart = ViewBindings.findChildViewById(rootView, R.id.guidelineVStart);

      // id is reassigned before each remaining required lookup, replacing the guidelineHMid value
      // it kept while the optional lookups ran.
      id = R.id.pagerController;
      TabLayout pagerController = ViewBindings.findChildViewById(rootView, id);
      if (pagerController == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Passes the two vertical guidelines through even when null. The cast requires a
      // CoordinatorLayout root, or ClassCastException is thrown.
      return new FragmentLandingPageBinding((CoordinatorLayout) rootView, btnLoginCloud, btnLoginOP,
          cloudLoginProgressBar, demoTitle, exploreHere, guidelineHMid, guidelineVEnd,
          guidelineVStart, pagerController, progressBar, viewPager);
    }
    // Reached only by a break, so id names the first required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
