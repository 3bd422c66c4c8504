/*
 * Wraps common_storage_space_label, a RelativeLayout whose single required child is the TextView
 * usedStorageValue. Both inflate overloads end in bind, which performs one lookup and either
 * builds the binding or throws naming the missing id.
 */
package com.calvodex.uem.uisdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.uisdk.R;

public final class CommonStorageSpaceLabelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView usedStorageValue;

  private CommonStorageSpaceLabelBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView usedStorageValue) {
    this.rootView = rootView;
    this.usedStorageValue = usedStorageValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonStorageSpaceLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonStorageSpaceLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the label's own root is returned; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.common_storage_space_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonStorageSpaceLabelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.usedStorageValue;
      TextView usedStorageValue = ViewBindings.findChildViewById(rootView, id);
      if (usedStorageValue == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after the child is found, so a missing child is
      // reported before a wrong root type would be.
      return new CommonStorageSpaceLabelBinding((RelativeLayout) rootView, usedStorageValue);
    }
    // Only one id can reach here, so the message always names usedStorageValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
