/*
 * Binds the fragment_aboutus layout, a ConstraintLayout with three TextViews and a Material
 * ShapeableImageView, to typed fields. The inflate overloads create the view tree and pass its
 * root to bind, which finds aboutUsTv, appIcon, rateUsTv and versionTv in that order. A missing
 * view stops bind with an exception that names it, so no partly filled binding is ever returned.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.calvodex.remoteaccessplus.R;

public final class FragmentAboutusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aboutUsTv;

  @NonNull
  public final ShapeableImageView appIcon;

  @NonNull
  public final TextView rateUsTv;

  @NonNull
  public final TextView versionTv;

  private FragmentAboutusBinding(@NonNull ConstraintLayout rootView, @NonNull TextView aboutUsTv,
      @NonNull ShapeableImageView appIcon, @NonNull TextView rateUsTv,
      @NonNull TextView versionTv) {
    this.rootView = rootView;
    this.aboutUsTv = aboutUsTv;
    this.appIcon = appIcon;
    this.rateUsTv = rateUsTv;
    this.versionTv = versionTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built unattached, so the parent only supplies layout parameters. Attaching is
    // left to addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_aboutus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutusBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the failure path after the labelled block reports the view
    // that was missing. If only versionTv is absent, the message names versionTv.
    int id;
    missingId: {
      id = R.id.aboutUsTv;
      TextView aboutUsTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsTv == null) {
        break missingId;
      }

      id = R.id.appIcon;
      ShapeableImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.rateUsTv;
      TextView rateUsTv = ViewBindings.findChildViewById(rootView, id);
      if (rateUsTv == null) {
        break missingId;
      }

      id = R.id.versionTv;
      TextView versionTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      // The cast demands a ConstraintLayout root and throws ClassCastException for any other type.
      return new FragmentAboutusBinding((ConstraintLayout) rootView, aboutUsTv, appIcon, rateUsTv,
          versionTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
