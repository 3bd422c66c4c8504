/*
 * Binds the activity_root layout and separates three views it requires from six it tolerates
 * missing. bind checks mainToolbar, nav_host_fragment_activity_main and nav_view, failing with the
 * missing id. The other lookups, tabSeparator among them, keep null when the view is absent, which
 * is why their fields are @Nullable. mainToolbar and a present tabSeparator are wrapped in nested
 * bindings, and container is the root itself.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.remoteaccessplus.R;

public final class ActivityRootBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppToolbarBinding mainToolbar;

  @NonNull
  public final FragmentContainerView navHostFragmentActivityMain;

  @Nullable
  public final FragmentContainerView navHostFragmentActivityMainTablet;

  @Nullable
  public final View navSeparator;

  /**
   * Typed as plain View, so callers cast it to the widget they expect.
   */
  @NonNull
  public final View navView;

  @Nullable
  public final TabletSeparatorBinding tabSeparator;

  @Nullable
  public final View tabSeparatorView;

  @Nullable
  public final TextView tabletToolbarTitle;

  @Nullable
  public final View toolbarBottomView;

  private ActivityRootBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppToolbarBinding mainToolbar,
      @NonNull FragmentContainerView navHostFragmentActivityMain,
      @Nullable FragmentContainerView navHostFragmentActivityMainTablet,
      @Nullable View navSeparator, @NonNull View navView, @Nullable TabletSeparatorBinding tabSeparator,
      @Nullable View tabSeparatorView, @Nullable TextView tabletToolbarTitle,
      @Nullable View toolbarBottomView) {
    this.rootView = rootView;
    this.container = container;
    this.mainToolbar = mainToolbar;
    this.navHostFragmentActivityMain = navHostFragmentActivityMain;
    this.navHostFragmentActivityMainTablet = navHostFragmentActivityMainTablet;
    this.navSeparator = navSeparator;
    this.navView = navView;
    this.tabSeparator = tabSeparator;
    this.tabSeparatorView = tabSeparatorView;
    this.tabletToolbarTitle = tabletToolbarTitle;
    this.toolbarBottomView = toolbarBottomView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRootBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      // container is the root view itself, so container and getRoot() return the same object.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.mainToolbar;
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }
      // Bound only after the null check, so AppToolbarBinding.bind receives an existing view; the
      // toolbar's own fields are reached through mainToolbar.
      AppToolbarBinding binding_mainToolbar = AppToolbarBinding.bind(mainToolbar);

      id = R.id.nav_host_fragment_activity_main;
      FragmentContainerView navHostFragmentActivityMain = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentActivityMain == null) {
        break missingId;
      }

      // Optional lookups still overwrite id, which does no harm, because each later required check
      // sets id again before it can break.
      id = R.id.nav_host_fragment_activity_main_tablet;
      FragmentContainerView navHostFragmentActivityMainTablet = ViewBindings.findChildViewById(rootView, id);

      id = R.id.navSeparator;
      View navSeparator = ViewBindings.findChildViewById(rootView, id);

      // nav_view is checked after two optional lookups; if it is absent, id already holds nav_view
      // at the break, so the message names it.
      id = R.id.nav_view;
      View navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.tabSeparator;
      View tabSeparator = ViewBindings.findChildViewById(rootView, id);
      TabletSeparatorBinding binding_tabSeparator;
      // TabletSeparatorBinding.bind is called only when the view exists; otherwise
      // binding_tabSeparator stays null instead of binding failing.
      if (tabSeparator != null) {
        binding_tabSeparator = TabletSeparatorBinding.bind(tabSeparator);
      } else {
        binding_tabSeparator = null;
      }

      id = R.id.tabSeparatorView;
      View tabSeparatorView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tabletToolbarTitle;
      TextView tabletToolbarTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.toolbarBottomView;
      View toolbarBottomView = ViewBindings.findChildViewById(rootView, id);

      return new ActivityRootBinding((ConstraintLayout) rootView, container, binding_mainToolbar,
          navHostFragmentActivityMain, navHostFragmentActivityMainTablet, navSeparator, navView,
          binding_tabSeparator, tabSeparatorView, tabletToolbarTitle, toolbarBottomView);
    }
    // Only the three required views can lead here; a missing optional view never does.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
