/*
 * Wraps the contact-us screen's view tree in one object whose typed, final fields point at each
 * view, so callers don't have to look views up themselves. A caller gets an instance in one of two
 * ways. The inflate overloads build the tree from R.layout.fragment_contact_us and pass it to
 * bind, or the caller hands bind a tree that already exists. bind finds all twenty required views
 * by ID and wraps the two included sections in their own binding objects. It builds the instance
 * only if every lookup succeeds; otherwise it throws, naming the first absent ID.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.calvodex.remoteaccessplus.R;

/**
 * Implements ViewBinding so general-purpose screen code can reach the root through getRoot. Every
 * field is final and is set once by the private constructor, so the references stay fixed after
 * bind returns.
 */
public final class FragmentContactUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final MaterialCheckBox cbPrivacyPolicy;

  /**
   * Holds a nested binding rather than a View, so the included contact-details section's own views
   * are reached through this object.
   */
  @NonNull
  public final ContactDetailsBinding clBottomContact;

  @NonNull
  public final TextInputEditText etFeedIdea;

  @NonNull
  public final TextInputEditText etFeedback;

  @NonNull
  public final TextInputEditText etMail;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final ImageView imgRemoveImage;

  @NonNull
  public final LinearLayout llPrivacyPolicy;

  /**
   * Also a nested binding, built from the included toolbar's root view during bind.
   */
  @NonNull
  public final AppToolbarBinding mainToolbar;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FrameLayout spinnerLayout;

  @NonNull
  public final Spinner spinnerText;

  @NonNull
  public final TextView txtAttachments;

  @NonNull
  public final TextView txtErrorFeedback;

  @NonNull
  public final TextView txtErrorMail;

  @NonNull
  public final TextView txtErrorSelectType;

  @NonNull
  public final TextView txtPrivacyPolicy;

  /**
   * Private, so it is reached only through bind, which has already confirmed that each argument is
   * non-null.
   */
  private FragmentContactUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSubmit, @NonNull MaterialCheckBox cbPrivacyPolicy,
      @NonNull ContactDetailsBinding clBottomContact, @NonNull TextInputEditText etFeedIdea,
      @NonNull TextInputEditText etFeedback, @NonNull TextInputEditText etMail,
      @NonNull TextInputEditText etName, @NonNull ImageView imgPreview,
      @NonNull ImageView imgRemoveImage, @NonNull LinearLayout llPrivacyPolicy,
      @NonNull AppToolbarBinding mainToolbar, @NonNull ProgressBar progress,
      @NonNull ScrollView scrollView, @NonNull FrameLayout spinnerLayout,
      @NonNull Spinner spinnerText, @NonNull TextView txtAttachments,
      @NonNull TextView txtErrorFeedback, @NonNull TextView txtErrorMail,
      @NonNull TextView txtErrorSelectType, @NonNull TextView txtPrivacyPolicy) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.cbPrivacyPolicy = cbPrivacyPolicy;
    this.clBottomContact = clBottomContact;
    this.etFeedIdea = etFeedIdea;
    this.etFeedback = etFeedback;
    this.etMail = etMail;
    this.etName = etName;
    this.imgPreview = imgPreview;
    this.imgRemoveImage = imgRemoveImage;
    this.llPrivacyPolicy = llPrivacyPolicy;
    this.mainToolbar = mainToolbar;
    this.progress = progress;
    this.scrollView = scrollView;
    this.spinnerLayout = spinnerLayout;
    this.spinnerText = spinnerText;
    this.txtAttachments = txtAttachments;
    this.txtErrorFeedback = txtErrorFeedback;
    this.txtErrorMail = txtErrorMail;
    this.txtErrorSelectType = txtErrorSelectType;
    this.txtPrivacyPolicy = txtPrivacyPolicy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build LayoutParams for, so the root's
    // layout_ attributes are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand afterwards. Passing parent still
    // lets the inflater build the root's LayoutParams from its layout_ attributes. If
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a view is missing, the exception is thrown while the root
    // stays added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentContactUsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return, and id still holds
    // the ID just tried. For example, if btnSubmit is found but cbPrivacyPolicy is not, id equals
    // R.id.cbPrivacyPolicy when control reaches the throw below.
    missingId: {
      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cbPrivacyPolicy;
      MaterialCheckBox cbPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (cbPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.clBottomContact;
      // Fetched as a plain View and handed at once to ContactDetailsBinding.bind, so the included
      // section is bound before the later lookups run.
      View clBottomContact = ViewBindings.findChildViewById(rootView, id);
      if (clBottomContact == null) {
        break missingId;
      }
      ContactDetailsBinding binding_clBottomContact = ContactDetailsBinding.bind(clBottomContact);

      id = R.id.etFeedIdea;
      TextInputEditText etFeedIdea = ViewBindings.findChildViewById(rootView, id);
      if (etFeedIdea == null) {
        break missingId;
      }

      id = R.id.etFeedback;
      TextInputEditText etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.etMail;
      TextInputEditText etMail = ViewBindings.findChildViewById(rootView, id);
      if (etMail == null) {
        break missingId;
      }

      id = R.id.etName;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.imgPreview;
      ImageView imgPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPreview == null) {
        break missingId;
      }

      id = R.id.imgRemoveImage;
      ImageView imgRemoveImage = ViewBindings.findChildViewById(rootView, id);
      if (imgRemoveImage == null) {
        break missingId;
      }

      id = R.id.llPrivacyPolicy;
      LinearLayout llPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.mainToolbar;
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }
      // Like clBottomContact, the toolbar root is wrapped right after it is found, before progress
      // is looked up.
      AppToolbarBinding binding_mainToolbar = AppToolbarBinding.bind(mainToolbar);

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      FrameLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }

      id = R.id.spinnerText;
      Spinner spinnerText = ViewBindings.findChildViewById(rootView, id);
      if (spinnerText == null) {
        break missingId;
      }

      id = R.id.txtAttachments;
      TextView txtAttachments = ViewBindings.findChildViewById(rootView, id);
      if (txtAttachments == null) {
        break missingId;
      }

      id = R.id.txtErrorFeedback;
      TextView txtErrorFeedback = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorFeedback == null) {
        break missingId;
      }

      id = R.id.txtErrorMail;
      TextView txtErrorMail = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorMail == null) {
        break missingId;
      }

      id = R.id.txtErrorSelectType;
      TextView txtErrorSelectType = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorSelectType == null) {
        break missingId;
      }

      id = R.id.txtPrivacyPolicy;
      TextView txtPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (txtPrivacyPolicy == null) {
        break missingId;
      }

      // The cast assumes the view passed to bind is a ConstraintLayout. A root of any other type
      // fails here with ClassCastException, only after all twenty lookups have passed.
      return new FragmentContactUsBinding((ConstraintLayout) rootView, btnSubmit, cbPrivacyPolicy,
          binding_clBottomContact, etFeedIdea, etFeedback, etMail, etName, imgPreview, imgRemoveImage,
          llPrivacyPolicy, binding_mainToolbar, progress, scrollView, spinnerLayout, spinnerText,
          txtAttachments, txtErrorFeedback, txtErrorMail, txtErrorSelectType, txtPrivacyPolicy);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message; the local variable shares the label's name without
    // conflict because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
