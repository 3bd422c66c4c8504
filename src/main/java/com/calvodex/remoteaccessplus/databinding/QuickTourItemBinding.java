/*
 * Holds the views of one quick-tour page: an image, a title and a description placed against four
 * Guideline views under a ConstraintLayout root. inflate builds the page from quick_tour_item and
 * passes the root to bind. bind resolves guidelineHStart, guidelineImgEnd, guidelineImgHEnd and
 * guidelineImgStart, then imgOB, txtDesc and txtTitle. It throws a NullPointerException naming the
 * first one missing. It shares the imgOB and txtDesc ids with OnboardItemBinding, but adds
 * txtTitle and uses guidelineImgHEnd where that class uses guidelineHEnd.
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

public final class QuickTourItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineHStart;

  @NonNull
  public final Guideline guidelineImgEnd;

  @NonNull
  public final Guideline guidelineImgHEnd;

  @NonNull
  public final Guideline guidelineImgStart;

  @NonNull
  public final ImageView imgOB;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtTitle;

  private QuickTourItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineHStart, @NonNull Guideline guidelineImgEnd,
      @NonNull Guideline guidelineImgHEnd, @NonNull Guideline guidelineImgStart,
      @NonNull ImageView imgOB, @NonNull TextView txtDesc, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.guidelineHStart = guidelineHStart;
    this.guidelineImgEnd = guidelineImgEnd;
    this.guidelineImgHEnd = guidelineImgHEnd;
    this.guidelineImgStart = guidelineImgStart;
    this.imgOB = imgOB;
    this.txtDesc = txtDesc;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickTourItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickTourItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.quick_tour_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickTourItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      Guideline guidelineHStart;
      // First lookup, so a layout without guidelines reports guidelineHStart.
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

      Guideline guidelineImgHEnd;
      id = R.id.guidelineImgHEnd;
      // This guideline id is specific to this page, so a layout copied from the onboarding item,
      // which lacks it, fails here.
      guidelineImgHEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineImgHEnd == null) {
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

      TextView txtTitle;
      id = R.id.txtTitle;
      // Last lookup: a page without a title fails only after every other view resolved, so the
      // message names txtTitle.
      txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root cast runs only after all seven lookups succeed and throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new QuickTourItemBinding((ConstraintLayout) rootView, guidelineHStart, guidelineImgEnd,
          guidelineImgHEnd, guidelineImgStart, imgOB, txtDesc, txtTitle);
    }
    // Example: with both txtDesc and txtTitle absent, the checks stop at txtDesc and the message
    // ends in id/txtDesc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
