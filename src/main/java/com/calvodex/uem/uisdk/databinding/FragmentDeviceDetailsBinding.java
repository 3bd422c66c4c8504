/*
 * Gives typed access to the fragment_device_details layout, whose ConstraintLayout root holds one
 * required RecyclerView. inflate builds the layout and passes its root to bind. If the list is
 * absent, bind throws NullPointerException naming its id.
 */
package com.calvodex.uem.uisdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.uisdk.R;

/**
 * Binds fragment_device_details: the key-value list of a device.
 */
public final class FragmentDeviceDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView detailsList;

  private FragmentDeviceDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView detailsList) {
    this.rootView = rootView;
    this.detailsList = detailsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand, so bind always receives the new root and
    // never the parent.
    View root = inflater.inflate(R.layout.fragment_device_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is set before the lookup so the error path after the block can name it.
      id = R.id.detailsList;
      RecyclerView detailsList = ViewBindings.findChildViewById(rootView, id);
      if (detailsList == null) {
        break missingId;
      }

      // The cast expects the layout's top view to be a ConstraintLayout; any other root throws
      // ClassCastException here.
      return new FragmentDeviceDetailsBinding((ConstraintLayout) rootView, detailsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
