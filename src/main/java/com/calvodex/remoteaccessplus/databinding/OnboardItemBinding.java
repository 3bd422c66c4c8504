/*
 * Holds the views of one onboarding page: an image and a description text placed against four
 * Guideline views under a ConstraintLayout root. inflate builds the page from its layout and hands
 * the root to bind. bind looks up the four guidelines, then imgOB, then txtDesc, and throws a
 * NullPointerException naming the first id it cannot find. Guidelines are looked up like any other
 * child, so a layout that drops one fails here even though guidelines only position other views.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.remoteaccessplus.R;

public final class OnboardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineHEnd;

  @NonNull
  public final Guideline guidelineHStart;

  @NonNull
  public final Guideline guidelineImgEnd;

  @NonNull
  public final Guideline guidelineImgStart;

  @NonNull
  public final ImageView imgOB;

  @NonNull
  public final TextView txtDesc;

  private OnboardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineHEnd, @NonNull Guideline guidelineHStart,
      @NonNull Guideline guidelineImgEnd, @NonNull Guideline guidelineImgStart,
      @NonNull ImageView imgOB, @NonNull TextView txtDesc) {
    this.rootView = rootView;
    this.guidelineHEnd = guidelineHEnd;
    this.guidelineHStart = guidelineHStart;
    this.guidelineImgEnd = guidelineImgEnd;
    this.guidelineImgStart = guidelineImgStart;
    this.imgOB = imgOB;
    this.txtDesc = txtDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; the page is attached below only when asked, and a
    // null parent then throws at addView.
    View root = inflater.inflate(R.layout.onboard_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      Guideline guidelineHEnd;
      // First lookup; if the layout has none of the guidelines, this is the id reported.
      id = R.id.guidelineHEnd;
      guidelineHEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHEnd == null) {
        break missingId;
      }

      Guideline guidelineHStart;
      id = R.id.guidelineHStart;
      guidelineHStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHStart == null) {
        break missingId;
      }

      Guideline guidelineImgEnd;
      id = R.id.guidelineImgEnd;
      guidelineImgEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineImgEnd == null) {
        break missingId;
      }

      Guideline guidelineImgStart;
      id = R.id.guidelineImgStart;
      guidelineImgStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineImgStart == null) {
        break missingId;
      }

      ImageView imgOB;
      id = R.id.imgOB;
      // Reached only after all four guidelines resolved, so a missing image is reported only when
      // the guidelines are all present.
      imgOB = ViewBindings.findChildViewById(rootView, id);
      if (imgOB == null) {
        break missingId;
      }

      TextView txtDesc;
      id = R.id.txtDesc;
      txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      // The root cast runs after every lookup succeeds and throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new OnboardItemBinding((ConstraintLayout) rootView, guidelineHEnd, guidelineHStart,
          guidelineImgEnd, guidelineImgStart, imgOB, txtDesc);
    }
    // getResourceName turns the failed id into its full name; for example, a missing description
    // gives a message ending in id/txtDesc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
