package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.remoteaccessplus.R;

/**
 * Implements ViewBinding so generic code can ask any binding for its root through getRoot. Every
 * other widget is exposed as a public final field that is set once in the constructor.
 */
public final class FragmentOnPremiseLoginBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, typed as ConstraintLayout by the cast in bind. It is kept
   * private and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnNeedHelp;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final TextView cloudLoginTitle;

  @NonNull
  public final TextView cloudSignIn;

  @Nullable
  public final TextView copyRights;

  @NonNull
  public final AutoCompleteTextView domainAutoComplete;

  @NonNull
  public final Guideline guidelineHLower;

  @Nullable
  public final Guideline guidelineHMid;

  @NonNull
  public final Guideline guidelineHStart;

  @NonNull
  public final Guideline guidelineVEnd;

  @NonNull
  public final Guideline guidelineVStart;

  @NonNull
  public final ProgressBar loginFragmentProgressBar;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextInputEditText portNumber;

  @NonNull
  public final ImageView rapBanner;

  @NonNull
  public final TextInputLayout selectDomain;

  @NonNull
  public final TextInputEditText serverName;

  @NonNull
  public final ConstraintLayout serverSettingsContainer;

  @NonNull
  public final ProgressBar serverSettingsProgressBar;

  /**
   * Holds the ComposeView only; the binding sets no Compose content on it, so that must be done by
   * whoever uses this field.
   */
  @NonNull
  public final ComposeView signInQR;

  /**
   * Filled from the id smart_sign_in, not smartSignIn, so searching the layout for the field name
   * finds nothing.
   */
  @NonNull
  public final TextView smartSignIn;

  @NonNull
  public final RelativeLayout smartSignInContainer;

  @NonNull
  public final ImageView smartSignInImage;

  @NonNull
  public final ConstraintLayout userDetailsContainer;

  @NonNull
  public final TextInputEditText userName;

  @NonNull
  public final ProgressBar userSettingsProgressBar;

  /**
   * Private so that bind is the only way to build a binding; bind has already checked every
   * non-null argument before calling this.
   */
  private FragmentOnPremiseLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBack, @NonNull MaterialButton btnLogin,
      @NonNull MaterialButton btnNeedHelp, @NonNull MaterialButton btnSave,
      @NonNull TextView cloudLoginTitle, @NonNull TextView cloudSignIn, @Nullable TextView copyRights,
      @NonNull AutoCompleteTextView domainAutoComplete, @NonNull Guideline guidelineHLower,
      @Nullable Guideline guidelineHMid, @NonNull Guideline guidelineHStart,
      @NonNull Guideline guidelineVEnd, @NonNull Guideline guidelineVStart,
      @NonNull ProgressBar loginFragmentProgressBar, @NonNull TextInputEditText password,
      @NonNull TextInputLayout passwordLayout, @NonNull TextInputEditText portNumber,
      @NonNull ImageView rapBanner, @NonNull TextInputLayout selectDomain,
      @NonNull TextInputEditText serverName,
      @NonNull ConstraintLayout serverSettingsContainer,
      @NonNull ProgressBar serverSettingsProgressBar, @NonNull ComposeView signInQR,
      @NonNull TextView smartSignIn, @NonNull RelativeLayout smartSignInContainer,
      @NonNull ImageView smartSignInImage, @NonNull ConstraintLayout userDetailsContainer,
      @NonNull TextInputEditText userName, @NonNull ProgressBar userSettingsProgressBar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnLogin = btnLogin;
    this.btnNeedHelp = btnNeedHelp;
    this.btnSave = btnSave;
    this.cloudLoginTitle = cloudLoginTitle;
    this.cloudSignIn = cloudSignIn;
    this.copyRights = copyRights;
    this.domainAutoComplete = domainAutoComplete;
    this.guidelineHLower = guidelineHLower;
    this.guidelineHMid = guidelineHMid;
    this.guidelineHStart = guidelineHStart;
    this.guidelineVEnd = guidelineVEnd;
    this.guidelineVStart = guidelineVStart;
    this.loginFragmentProgressBar = loginFragmentProgressBar;
    this.password = password;
    this.passwordLayout = passwordLayout;
    this.portNumber = portNumber;
    this.rapBanner = rapBanner;
    this.selectDomain = selectDomain;
    this.serverName = serverName;
    this.serverSettingsContainer = serverSettingsContainer;
    this.serverSettingsProgressBar = serverSettingsProgressBar;
    this.signInQR = signInQR;
    this.smartSignIn = smartSignIn;
    this.smartSignInContainer = smartSignInContainer;
    this.smartSignInImage = smartSignInImage;
    this.userDetailsContainer = userDetailsContainer;
    this.userName = userName;
    this.userSettingsProgressBar = userSettingsProgressBar;
  }

  /**
   * Returns the same ConstraintLayout that bind received, which is the view to attach to or hand
   * back to a host.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the result is never attached and the layout root's params
   * are not resolved against any parent.
   */
  @NonNull
  public static FragmentOnPremiseLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the code calls parent.addView on
   * it directly and a null parent throws a NullPointerException.
   */
  @NonNull
  public static FragmentOnPremiseLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned root is the layout's own top view
    // rather than the parent. Passing parent still lets the inflater build layout params from it.
    // Attaching then happens by hand with addView, and bind runs on that top view either way.
    View root = inflater.inflate(R.layout.fragment_on_premise_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required ids one by one in a fixed order and stops at the first one it cannot find
   * under rootView. If every required view is found, it returns a new binding; otherwise it
   * throws, naming the first missing id.
   */
  @NonNull
  public static FragmentOnPremiseLoginBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id left in 'id'.
    int id;
    // Every required lookup first stores its id in id and then breaks out of this block on null.
    // The code after the block can therefore report exactly which view was missing; a lookup that
    // skips the assignment would report the id of the previous view.
    missingId: {
      id = R.id.btnBack;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnNeedHelp;
      MaterialButton btnNeedHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnNeedHelp == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cloudLoginTitle;
      TextView cloudLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (cloudLoginTitle == null) {
        break missingId;
      }

      id = R.id.cloudSignIn;
      TextView cloudSignIn = ViewBindings.findChildViewById(rootView, id);
      if (cloudSignIn == null) {
        break missingId;
      }

      TextView copyRights = ViewBindings.findChildViewById(rootView, R.id.copyRights);

      id = R.id.domainAutoComplete;
      AutoCompleteTextView domainAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (domainAutoComplete == null) {
        break missingId;
      }

      id = R.id.guidelineHLower;
      Guideline guidelineHLower = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHLower == null) {
        break missingId;
      }

      Guideline guidelineHMid = ViewBindings.findChildViewById(rootView, R.id.guidelineHMid);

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

      id = R.id.loginFragmentProgressBar;
      ProgressBar loginFragmentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loginFragmentProgressBar == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.portNumber;
      TextInputEditText portNumber = ViewBindings.findChildViewById(rootView, id);
      if (portNumber == null) {
        break missingId;
      }

      id = R.id.rapBanner;
      ImageView rapBanner = ViewBindings.findChildViewById(rootView, id);
      if (rapBanner == null) {
        break missingId;
      }

      id = R.id.selectDomain;
      TextInputLayout selectDomain = ViewBindings.findChildViewById(rootView, id);
      if (selectDomain == null) {
        break missingId;
      }

      id = R.id.serverName;
      TextInputEditText serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

      id = R.id.serverSettingsContainer;
      ConstraintLayout serverSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (serverSettingsContainer == null) {
        break missingId;
      }

      id = R.id.serverSettingsProgressBar;
      ProgressBar serverSettingsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (serverSettingsProgressBar == null) {
        break missingId;
      }

      id = R.id.signInQR;
      ComposeView signInQR = ViewBindings.findChildViewById(rootView, id);
      if (signInQR == null) {
        break missingId;
      }

      id = R.id.smart_sign_in;
      TextView smartSignIn = ViewBindings.findChildViewById(rootView, id);
      if (smartSignIn == null) {
        break missingId;
      }

      id = R.id.smartSignInContainer;
      RelativeLayout smartSignInContainer = ViewBindings.findChildViewById(rootView, id);
      if (smartSignInContainer == null) {
        break missingId;
      }

      id = R.id.smart_sign_in_image;
      ImageView smartSignInImage = ViewBindings.findChildViewById(rootView, id);
      if (smartSignInImage == null) {
        break missingId;
      }

      id = R.id.userDetailsContainer;
      ConstraintLayout userDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (userDetailsContainer == null) {
        break missingId;
      }

      id = R.id.userName;
      TextInputEditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userSettingsProgressBar;
      ProgressBar userSettingsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsProgressBar == null) {
        break missingId;
      }

      // Runs only after all required lookups succeed. If rootView is not a ConstraintLayout, this
      // cast throws a ClassCastException instead of the missing-view error.
      return new FragmentOnPremiseLoginBinding((ConstraintLayout) rootView, btnBack, btnLogin,
          btnNeedHelp, btnSave, cloudLoginTitle, cloudSignIn, copyRights, domainAutoComplete,
          guidelineHLower, guidelineHMid, guidelineHStart, guidelineVEnd, guidelineVStart,
          loginFragmentProgressBar, password, passwordLayout, portNumber, rapBanner, selectDomain,
          serverName, serverSettingsContainer, serverSettingsProgressBar, signInQR, smartSignIn,
          smartSignInContainer, smartSignInImage, userDetailsContainer, userName,
          userSettingsProgressBar);
    }
    // Reached only through a break. getResourceName turns the int id into the package:type/entry
    // form; for example, a missing btnLogin yields "Missing required view with ID:
    // <package>:id/btnLogin".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
