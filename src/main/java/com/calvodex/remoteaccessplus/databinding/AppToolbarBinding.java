/*
 * Binds the app_toolbar layout, whose root is a MaterialToolbar rather than a container. bind
 * requires three children, demo, toolbarContainer and toolbarTitle, and fails naming the first one
 * missing; the toolbar field is the root itself. ActivityRootBinding wraps its mainToolbar view
 * with this class, so a change to these ids affects both bindings.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.calvodex.remoteaccessplus.R;

public final class AppToolbarBinding implements ViewBinding {
  /**
   * Typed MaterialToolbar, so getRoot hands back the toolbar without a cast.
   */
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final TextView demo;

  /**
   * Holds the same object as rootView; bind assigns the cast root to both.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ConstraintLayout toolbarContainer;

  @NonNull
  public final TextView toolbarTitle;

  private AppToolbarBinding(@NonNull MaterialToolbar rootView, @NonNull TextView demo,
      @NonNull MaterialToolbar toolbar, @NonNull ConstraintLayout toolbarContainer,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.demo = demo;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static AppToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is separate from inflation; with attachToParent true, parent must not be null or
    // addView throws.
    View root = inflater.inflate(R.layout.app_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppToolbarBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      id = R.id.demo;
      TextView demo = ViewBindings.findChildViewById(rootView, id);
      if (demo == null) {
        break missingId;
      }

      // Taken from the root with no lookup, so it cannot trigger the missing-view error; placed
      // between two checks, it does not change which id is reported.
      MaterialToolbar toolbar = (MaterialToolbar) rootView;

      id = R.id.toolbarContainer;
      ConstraintLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new AppToolbarBinding((MaterialToolbar) rootView, demo, toolbar, toolbarContainer,
          toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
