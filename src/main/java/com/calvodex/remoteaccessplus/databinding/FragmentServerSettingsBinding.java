/*
 * Binds the fragment_server_settings layout, whose only exposed child is a RecyclerView, to a
 * typed field. The inflate overloads inflate the layout unattached, add it to the parent on
 * request, and then call bind. With just one required view, bind checks it and throws straight
 * away instead of using a labelled block.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.remoteaccessplus.R;

public final class FragmentServerSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView settingsRecyclerView;

  /**
   * Private, so only bind creates instances, and it does so after checking the RecyclerView.
   */
  private FragmentServerSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView settingsRecyclerView) {
    this.rootView = rootView;
    this.settingsRecyclerView = settingsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that bind gets the layout's own top view; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_server_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServerSettingsBinding bind(@NonNull View rootView) {
    // Searches rootView's children for this id; the root itself is not the RecyclerView.
    int id = R.id.settingsRecyclerView;
    RecyclerView settingsRecyclerView = ViewBindings.findChildViewById(rootView, id);
    if (settingsRecyclerView == null) {
      // The message is built from getResourceName, for example
      // "<package>:id/settingsRecyclerView".
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // Casts rootView to ConstraintLayout; any other root type throws a ClassCastException here
    // instead of returning a binding.
    return new FragmentServerSettingsBinding((ConstraintLayout) rootView, settingsRecyclerView);
  }
}
