/*
 * Binds the thirteen required views of the fragment_tfa layout, under a ConstraintLayout root, to
 * typed, non-null fields. inflate builds the tree and sends its root to bind. bind finds each id
 * in order and casts it to the declared type, including the MaterialButton and SwitchMaterial
 * types and the app's own EditTextOTP. It then calls the private constructor. If any id is absent,
 * bind throws with that id's name instead of returning.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.calvodex.remoteaccessplus.R;
import com.calvodex.remoteaccessplus.helper.common.login.EditTextOTP;

public final class FragmentTfaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final ImageView companyLogo;

  /**
   * Holds the ViewStub itself, not the view it inflates; ViewStub.inflate removes the stub from
   * the tree, so bind has to run before the stub is inflated, or this lookup fails.
   */
  @NonNull
  public final ViewStub descriptionContainer;

  /**
   * The three Guideline fields are views too, so they are required and checked like any other
   * child even though a Guideline only positions other views and draws nothing.
   */
  @NonNull
  public final Guideline guidelineHStart;

  @NonNull
  public final Guideline guidelineVEnd;

  @NonNull
  public final Guideline guidelineVStart;

  /**
   * Typed as the app's EditTextOTP, so the view under pinView must be that class or a subclass for
   * the lookup's cast to pass.
   */
  @NonNull
  public final EditTextOTP pinView;

  @NonNull
  public final LinearLayout rememberMeContainer;

  @NonNull
  public final SwitchMaterial rememberMeSwitch;

  @NonNull
  public final TextView rememberMeText;

  @NonNull
  public final ProgressBar tfaProgress;

  @NonNull
  public final TextView tfaTitle;

  private FragmentTfaBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnBack,
      @NonNull MaterialButton btnSave, @NonNull ImageView companyLogo,
      @NonNull ViewStub descriptionContainer, @NonNull Guideline guidelineHStart,
      @NonNull Guideline guidelineVEnd, @NonNull Guideline guidelineVStart,
      @NonNull EditTextOTP pinView, @NonNull LinearLayout rememberMeContainer,
      @NonNull SwitchMaterial rememberMeSwitch, @NonNull TextView rememberMeText,
      @NonNull ProgressBar tfaProgress, @NonNull TextView tfaTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSave = btnSave;
    this.companyLogo = companyLogo;
    this.descriptionContainer = descriptionContainer;
    this.guidelineHStart = guidelineHStart;
    this.guidelineVEnd = guidelineVEnd;
    this.guidelineVStart = guidelineVStart;
    this.pinView = pinView;
    this.rememberMeContainer = rememberMeContainer;
    this.rememberMeSwitch = rememberMeSwitch;
    this.rememberMeText = rememberMeText;
    this.tfaProgress = tfaProgress;
    this.tfaTitle = tfaTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTfaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root gets no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTfaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the returned view is the layout root that bind
    // expects rather than parent.
    View root = inflater.inflate(R.layout.fragment_tfa, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTfaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnBack;
      // The result is cast to MaterialButton at this assignment; a plain Button under this id
      // would throw ClassCastException, not the missing-id exception.
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.companyLogo;
      ImageView companyLogo = ViewBindings.findChildViewById(rootView, id);
      if (companyLogo == null) {
        break missingId;
      }

      id = R.id.descriptionContainer;
      ViewStub descriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.guidelineHStart;
      Guideline guidelineHStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHStart == null) {
        break missingId;
      }

      id = R.id.guidelineVEnd;
      Guideline guidelineVEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVEnd == null) {
        break missingId;
      }

      id = R.id.guidelineVStart;
      Guideline guidelineVStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVStart == null) {
        break missingId;
      }

      id = R.id.pinView;
      EditTextOTP pinView = ViewBindings.findChildViewById(rootView, id);
      if (pinView == null) {
        break missingId;
      }

      id = R.id.rememberMeContainer;
      LinearLayout rememberMeContainer = ViewBindings.findChildViewById(rootView, id);
      if (rememberMeContainer == null) {
        break missingId;
      }

      id = R.id.rememberMeSwitch;
      SwitchMaterial rememberMeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rememberMeSwitch == null) {
        break missingId;
      }

      id = R.id.rememberMeText;
      TextView rememberMeText = ViewBindings.findChildViewById(rootView, id);
      if (rememberMeText == null) {
        break missingId;
      }

      id = R.id.tfaProgress;
      ProgressBar tfaProgress = ViewBindings.findChildViewById(rootView, id);
      if (tfaProgress == null) {
        break missingId;
      }

      // The id here is tfa_title while the field is tfaTitle, so renaming the id in the layout
      // means updating this lookup, not the field name.
      id = R.id.tfa_title;
      TextView tfaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tfaTitle == null) {
        break missingId;
      }

      // All thirteen views were found; the root cast to ConstraintLayout is the final check.
      return new FragmentTfaBinding((ConstraintLayout) rootView, btnBack, btnSave, companyLogo,
          descriptionContainer, guidelineHStart, guidelineVEnd, guidelineVStart, pinView,
          rememberMeContainer, rememberMeSwitch, rememberMeText, tfaProgress, tfaTitle);
    }
    // id is the first failed lookup in order; with btnSave and tfa_title both absent, the message
    // names btnSave, ending in id/btnSave.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
