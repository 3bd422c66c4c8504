/*
 * Wraps a layout whose root is a single Guideline, with no child views to look up. inflate builds
 * it from tablet_separator and passes the root to bind, which only null-checks it and casts it.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.calvodex.remoteaccessplus.R;

public final class TabletSeparatorBinding implements ViewBinding {
  @NonNull
  private final Guideline rootView;

  private TabletSeparatorBinding(@NonNull Guideline rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Guideline getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.tablet_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletSeparatorBinding bind(@NonNull View rootView) {
    // There are no child lookups that could fail, so this is the only check. Without it, a null
    // root would pass the cast and be stored in the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a Guideline.
    return new TabletSeparatorBinding((Guideline) rootView);
  }
}
