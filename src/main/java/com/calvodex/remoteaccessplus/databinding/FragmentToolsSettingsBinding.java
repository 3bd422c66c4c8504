/*
 * Holds the views of the tools-settings screen: a ConstraintLayout root, a RecyclerView list and a
 * nested LayoutEmptyBinding for the empty-state block. Callers either call inflate, which inflates
 * the layout and hands the root to bind, or call bind directly on a root they already have. bind
 * resolves each child by id in a fixed order and stops at the first one it cannot find, throwing a
 * NullPointerException that names that id.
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

public final class FragmentToolsSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built from the view with id emptyView, so that view's own children are resolved
   * during this class's bind.
   */
  @NonNull
  public final LayoutEmptyBinding emptyView;

  @NonNull
  public final RecyclerView toolsSettingsList;

  private FragmentToolsSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyBinding emptyView, @NonNull RecyclerView toolsSettingsList) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.toolsSettingsList = toolsSettingsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attach is false; attaching happens
    // below, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_tools_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolsSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      View emptyView;
      id = R.id.emptyView;
      emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // LayoutEmptyBinding.bind runs before toolsSettingsList is checked, so a missing child
      // inside the empty-state block throws from there, naming that child, even when the list is
      // also absent. It also needs emptyView to be a RelativeLayout.
      LayoutEmptyBinding binding_emptyView = LayoutEmptyBinding.bind(emptyView);

      RecyclerView toolsSettingsList;
      id = R.id.toolsSettingsList;
      toolsSettingsList = ViewBindings.findChildViewById(rootView, id);
      if (toolsSettingsList == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new FragmentToolsSettingsBinding((ConstraintLayout) rootView, binding_emptyView,
          toolsSettingsList);
    }
    // id still holds the lookup that failed; for example, a missing list leaves
    // R.id.toolsSettingsList, so the message ends in id/toolsSettingsList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
