/*
 * Holds the views of the empty-state layout: a RelativeLayout root containing an empty-message
 * block (image and topic text) and a progress block (spinner and text).
 * FragmentToolsSettingsBinding reuses it through bind for its emptyView, so that binding also
 * depends on this class finding all six children it looks up. bind resolves clEmptyLayout,
 * imgEmpty, progress_circular, progressLayout, progress_text and txtTopic in that order. It throws
 * a NullPointerException naming the first one that is missing.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.remoteaccessplus.R;

public final class LayoutEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clEmptyLayout;

  /**
   * Not a child view: bind sets it to the root itself, so emptyLayout and rootView are the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView txtTopic;

  private LayoutEmptyBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clEmptyLayout, @NonNull RelativeLayout emptyLayout,
      @NonNull ImageView imgEmpty, @NonNull ProgressBar progressCircular,
      @NonNull ConstraintLayout progressLayout, @NonNull TextView progressText,
      @NonNull TextView txtTopic) {
    this.rootView = rootView;
    this.clEmptyLayout = clEmptyLayout;
    this.emptyLayout = emptyLayout;
    this.imgEmpty = imgEmpty;
    this.progressCircular = progressCircular;
    this.progressLayout = progressLayout;
    this.progressText = progressText;
    this.txtTopic = txtTopic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the check below, where a null
    // parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      ConstraintLayout clEmptyLayout;
      id = R.id.clEmptyLayout;
      // First lookup, so a layout missing the whole empty-message block is reported under
      // clEmptyLayout.
      clEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyLayout == null) {
        break missingId;
      }

      // This cast comes after the first lookup, so a root with no clEmptyLayout is reported as
      // missing that id before a wrong root type could throw ClassCastException here.
      RelativeLayout emptyLayout = (RelativeLayout) rootView;

      ImageView imgEmpty;
      id = R.id.imgEmpty;
      imgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpty == null) {
        break missingId;
      }

      ProgressBar progressCircular;
      id = R.id.progress_circular;
      progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      ConstraintLayout progressLayout;
      id = R.id.progressLayout;
      progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      TextView progressText;
      id = R.id.progress_text;
      progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      TextView txtTopic;
      id = R.id.txtTopic;
      txtTopic = ViewBindings.findChildViewById(rootView, id);
      if (txtTopic == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view, so every field of a returned binding is
      // non-null.
      return new LayoutEmptyBinding((RelativeLayout) rootView, clEmptyLayout, emptyLayout, imgEmpty,
          progressCircular, progressLayout, progressText, txtTopic);
    }
    // Example: if progressLayout and progress_text are both absent, the checks stop at
    // progressLayout and the message ends in id/progressLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
