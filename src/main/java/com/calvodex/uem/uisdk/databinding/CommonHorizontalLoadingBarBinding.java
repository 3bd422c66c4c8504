/*
 * Wraps common_horizontal_loading_bar, whose RelativeLayout root has no children looked up by id,
 * so the binding holds only that root.
 */
package com.calvodex.uem.uisdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.uem.uisdk.R;

public final class CommonHorizontalLoadingBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private CommonHorizontalLoadingBarBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonHorizontalLoadingBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonHorizontalLoadingBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back because attachToRoot is false; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.common_horizontal_loading_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonHorizontalLoadingBarBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path; the only checks are this null test and
    // the RelativeLayout cast, which throws ClassCastException for any other root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CommonHorizontalLoadingBarBinding((RelativeLayout) rootView);
  }
}
