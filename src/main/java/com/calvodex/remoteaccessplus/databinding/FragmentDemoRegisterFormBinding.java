/*
 * Wraps the demo registration form's view tree in one object holding typed, final references to
 * each view. A caller gets an instance from the inflate overloads, which build
 * R.layout.fragment_demo_register_form and pass it to bind, or by calling bind on a tree it
 * already has. bind looks up all twenty-six required views by ID in a fixed order. It wraps the
 * toolbar's root in an AppToolbarBinding and builds the instance only when every lookup succeeds;
 * otherwise it throws, naming the first absent ID. Several input fields appear twice, once as the
 * editable view and once as its TextInputLayout, each found by its own ID.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.remoteaccessplus.R;

/**
 * Implements ViewBinding with a ScrollView root. Every public field is final and is assigned only
 * in the private constructor, so the references cannot change once bind returns.
 */
public final class FragmentDemoRegisterFormBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialCheckBox consentCheckbox;

  @NonNull
  public final LinearLayout consentLayout;

  @NonNull
  public final TextView consentText;

  /**
   * The editable view for this entry, looked up separately from countryInputLayout. Callers that
   * need both the text and the surrounding Material container use the two fields.
   */
  @NonNull
  public final AutoCompleteTextView countryAutoComplete;

  @NonNull
  public final TextInputLayout countryInputLayout;

  @NonNull
  public final AutoCompleteTextView dateAutoComplete;

  @NonNull
  public final TextInputLayout dateInputLayout;

  /**
   * A ConstraintLayout found below the root and distinct from it; getRoot returns the ScrollView,
   * not this layout.
   */
  @NonNull
  public final ConstraintLayout demoRegisterFormLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final ImageView imageView2;

  /**
   * A nested binding rather than a View, so the toolbar's own views are reached through this
   * object.
   */
  @NonNull
  public final AppToolbarBinding mainToolbar;

  @NonNull
  public final TextInputEditText noDevicesEditText;

  @NonNull
  public final TextInputLayout noDevicesInputLayout;

  @NonNull
  public final AutoCompleteTextView phNoCodeAutoComplete;

  @NonNull
  public final TextInputLayout phNoCodeInputLayout;

  @NonNull
  public final TextInputEditText phNoEditText;

  @NonNull
  public final TextInputLayout phNoInputLayout;

  /**
   * Another ConstraintLayout, separate from demoRegisterFormLayout, each resolved by its own ID.
   */
  @NonNull
  public final ConstraintLayout phoneNoView;

  @NonNull
  public final TextView privacyPolicyTxt;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button register;

  @NonNull
  public final TextView registerDemoTitle;

  @NonNull
  public final AutoCompleteTextView stateAutoComplete;

  @NonNull
  public final TextInputLayout stateInputLayout;

  /**
   * Private, so instances come only from bind, which passes each argument only after confirming it
   * is non-null.
   */
  private FragmentDemoRegisterFormBinding(@NonNull ScrollView rootView,
      @NonNull MaterialCheckBox consentCheckbox, @NonNull LinearLayout consentLayout,
      @NonNull TextView consentText, @NonNull AutoCompleteTextView countryAutoComplete,
      @NonNull TextInputLayout countryInputLayout, @NonNull AutoCompleteTextView dateAutoComplete,
      @NonNull TextInputLayout dateInputLayout,
      @NonNull ConstraintLayout demoRegisterFormLayout, @NonNull TextView description,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailInputLayout,
      @NonNull ImageView imageView2, @NonNull AppToolbarBinding mainToolbar,
      @NonNull TextInputEditText noDevicesEditText,
      @NonNull TextInputLayout noDevicesInputLayout,
      @NonNull AutoCompleteTextView phNoCodeAutoComplete,
      @NonNull TextInputLayout phNoCodeInputLayout, @NonNull TextInputEditText phNoEditText,
      @NonNull TextInputLayout phNoInputLayout, @NonNull ConstraintLayout phoneNoView,
      @NonNull TextView privacyPolicyTxt, @NonNull ProgressBar progress, @NonNull Button register,
      @NonNull TextView registerDemoTitle, @NonNull AutoCompleteTextView stateAutoComplete,
      @NonNull TextInputLayout stateInputLayout) {
    this.rootView = rootView;
    this.consentCheckbox = consentCheckbox;
    this.consentLayout = consentLayout;
    this.consentText = consentText;
    this.countryAutoComplete = countryAutoComplete;
    this.countryInputLayout = countryInputLayout;
    this.dateAutoComplete = dateAutoComplete;
    this.dateInputLayout = dateInputLayout;
    this.demoRegisterFormLayout = demoRegisterFormLayout;
    this.description = description;
    this.emailEditText = emailEditText;
    this.emailInputLayout = emailInputLayout;
    this.imageView2 = imageView2;
    this.mainToolbar = mainToolbar;
    this.noDevicesEditText = noDevicesEditText;
    this.noDevicesInputLayout = noDevicesInputLayout;
    this.phNoCodeAutoComplete = phNoCodeAutoComplete;
    this.phNoCodeInputLayout = phNoCodeInputLayout;
    this.phNoEditText = phNoEditText;
    this.phNoInputLayout = phNoInputLayout;
    this.phoneNoView = phoneNoView;
    this.privacyPolicyTxt = privacyPolicyTxt;
    this.progress = progress;
    this.register = register;
    this.registerDemoTitle = registerDemoTitle;
    this.stateAutoComplete = stateAutoComplete;
    this.stateInputLayout = stateInputLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDemoRegisterFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the inflater builds no LayoutParams for the root, so its layout_
    // attributes take effect only once it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDemoRegisterFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; passing parent still lets it build LayoutParams from
    // the root's layout_ attributes. Attaching is done by hand below, and it needs a non-null
    // parent whenever attachToParent is true, since addView would otherwise be called on null.
    View root = inflater.inflate(R.layout.fragment_demo_register_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach. If a required view is missing, the exception leaves the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDemoRegisterFormBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the return below; id keeps
    // the ID last tried. For example, if the first eleven lookups succeed and mainToolbar is
    // absent, id equals R.id.mainToolbar at the throw, and AppToolbarBinding.bind never runs.
    missingId: {
      id = R.id.consentCheckbox;
      MaterialCheckBox consentCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (consentCheckbox == null) {
        break missingId;
      }

      id = R.id.consentLayout;
      LinearLayout consentLayout = ViewBindings.findChildViewById(rootView, id);
      if (consentLayout == null) {
        break missingId;
      }

      id = R.id.consentText;
      TextView consentText = ViewBindings.findChildViewById(rootView, id);
      if (consentText == null) {
        break missingId;
      }

      id = R.id.countryAutoComplete;
      // findChildViewById is generic, so the declared type sets the cast made at this assignment.
      // A view with this ID but a different class fails here with ClassCastException, not with the
      // missing-view exception.
      AutoCompleteTextView countryAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (countryAutoComplete == null) {
        break missingId;
      }

      id = R.id.countryInputLayout;
      TextInputLayout countryInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryInputLayout == null) {
        break missingId;
      }

      id = R.id.dateAutoComplete;
      AutoCompleteTextView dateAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (dateAutoComplete == null) {
        break missingId;
      }

      id = R.id.dateInputLayout;
      TextInputLayout dateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateInputLayout == null) {
        break missingId;
      }

      id = R.id.demoRegisterFormLayout;
      ConstraintLayout demoRegisterFormLayout = ViewBindings.findChildViewById(rootView, id);
      if (demoRegisterFormLayout == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailInputLayout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.mainToolbar;
      // Taken as a plain View because AppToolbarBinding.bind, called next, handles the included
      // layout's root type.
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }
      // Bound as soon as it is found, so the toolbar is wrapped before the remaining fifteen
      // lookups run.
      AppToolbarBinding binding_mainToolbar = AppToolbarBinding.bind(mainToolbar);

      id = R.id.noDevicesEditText;
      TextInputEditText noDevicesEditText = ViewBindings.findChildViewById(rootView, id);
      if (noDevicesEditText == null) {
        break missingId;
      }

      id = R.id.noDevicesInputLayout;
      TextInputLayout noDevicesInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDevicesInputLayout == null) {
        break missingId;
      }

      id = R.id.phNoCodeAutoComplete;
      AutoCompleteTextView phNoCodeAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (phNoCodeAutoComplete == null) {
        break missingId;
      }

      id = R.id.phNoCodeInputLayout;
      TextInputLayout phNoCodeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phNoCodeInputLayout == null) {
        break missingId;
      }

      id = R.id.phNoEditText;
      TextInputEditText phNoEditText = ViewBindings.findChildViewById(rootView, id);
      if (phNoEditText == null) {
        break missingId;
      }

      id = R.id.phNoInputLayout;
      TextInputLayout phNoInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phNoInputLayout == null) {
        break missingId;
      }

      // Like the other lookups, this one is declared with the concrete type it expects, here
      // ConstraintLayout, so a mismatched view class surfaces as a cast failure at this line.
      id = R.id.phoneNoView;
      ConstraintLayout phoneNoView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNoView == null) {
        break missingId;
      }

      id = R.id.privacyPolicyTxt;
      TextView privacyPolicyTxt = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyTxt == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.register;
      Button register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.registerDemoTitle;
      TextView registerDemoTitle = ViewBindings.findChildViewById(rootView, id);
      if (registerDemoTitle == null) {
        break missingId;
      }

      id = R.id.stateAutoComplete;
      AutoCompleteTextView stateAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (stateAutoComplete == null) {
        break missingId;
      }

      id = R.id.stateInputLayout;
      TextInputLayout stateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateInputLayout == null) {
        break missingId;
      }

      // The ScrollView cast assumes the view passed to bind is the layout's root. Any other view
      // type fails here with ClassCastException, even after all twenty-six lookups have passed.
      return new FragmentDemoRegisterFormBinding((ScrollView) rootView, consentCheckbox,
          consentLayout, consentText, countryAutoComplete, countryInputLayout, dateAutoComplete,
          dateInputLayout, demoRegisterFormLayout, description, emailEditText, emailInputLayout,
          imageView2, binding_mainToolbar, noDevicesEditText, noDevicesInputLayout,
          phNoCodeAutoComplete, phNoCodeInputLayout, phNoEditText, phNoInputLayout, phoneNoView,
          privacyPolicyTxt, progress, register, registerDemoTitle, stateAutoComplete,
          stateInputLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message names the first absent view rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // The local variable reuses the label's name; Java keeps labels in their own namespace, so the
    // two do not clash.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
