/*
 * Binds the filter screen's layout to typed fields so callers reach its views without doing their
 * own id lookups. Either inflate overload loads R.layout.fragment_filter and hands the result to
 * bind. bind finds nineteen views below the root and passes them, with the root cast to
 * ScrollView, to the private constructor. Every field is final and set once, so a binding always
 * reflects the view tree it was built from, and a fresh inflation needs a fresh binding. If any
 * required view is missing, bind throws instead of returning a partly filled object.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.remoteaccessplus.R;

public final class FragmentFilterBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. bind supplies it by casting the view it was given,
   * so its type is fixed by that cast.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The eight AutoCompleteTextView fields and eight TextInputLayout fields pair up by name, such
   * as platformAutoComplete with selectPlatform, but each field is found under its own id and
   * checked on its own.
   */
  @NonNull
  public final AutoCompleteTextView agentContactStatusAutoComplete;

  @NonNull
  public final AutoCompleteTextView agentInstallationStatusAutoComplete;

  @NonNull
  public final Button apply;

  @NonNull
  public final AutoCompleteTextView approvalStatusAutoComplete;

  @NonNull
  public final AutoCompleteTextView branchOfficeAutoComplete;

  @NonNull
  public final Button clearAll;

  @NonNull
  public final AutoCompleteTextView customGroupAutoComplete;

  @NonNull
  public final AutoCompleteTextView domainAutoComplete;

  @NonNull
  public final AutoCompleteTextView liveStatusAutoComplete;

  @NonNull
  public final AutoCompleteTextView platformAutoComplete;

  @NonNull
  public final TextInputLayout selectAgentContactStatus;

  @NonNull
  public final TextInputLayout selectAgentInstallationStatus;

  @NonNull
  public final TextInputLayout selectApprovalStatus;

  @NonNull
  public final TextInputLayout selectBranchOffice;

  @NonNull
  public final TextInputLayout selectCustomGroup;

  @NonNull
  public final TextInputLayout selectDomain;

  @NonNull
  public final TextInputLayout selectLiveStatus;

  @NonNull
  public final TextInputLayout selectPlatform;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor just stores them.
   */
  private FragmentFilterBinding(@NonNull ScrollView rootView,
      @NonNull AutoCompleteTextView agentContactStatusAutoComplete,
      @NonNull AutoCompleteTextView agentInstallationStatusAutoComplete, @NonNull Button apply,
      @NonNull AutoCompleteTextView approvalStatusAutoComplete,
      @NonNull AutoCompleteTextView branchOfficeAutoComplete, @NonNull Button clearAll,
      @NonNull AutoCompleteTextView customGroupAutoComplete,
      @NonNull AutoCompleteTextView domainAutoComplete,
      @NonNull AutoCompleteTextView liveStatusAutoComplete,
      @NonNull AutoCompleteTextView platformAutoComplete,
      @NonNull TextInputLayout selectAgentContactStatus,
      @NonNull TextInputLayout selectAgentInstallationStatus,
      @NonNull TextInputLayout selectApprovalStatus, @NonNull TextInputLayout selectBranchOffice,
      @NonNull TextInputLayout selectCustomGroup, @NonNull TextInputLayout selectDomain,
      @NonNull TextInputLayout selectLiveStatus, @NonNull TextInputLayout selectPlatform,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.agentContactStatusAutoComplete = agentContactStatusAutoComplete;
    this.agentInstallationStatusAutoComplete = agentInstallationStatusAutoComplete;
    this.apply = apply;
    this.approvalStatusAutoComplete = approvalStatusAutoComplete;
    this.branchOfficeAutoComplete = branchOfficeAutoComplete;
    this.clearAll = clearAll;
    this.customGroupAutoComplete = customGroupAutoComplete;
    this.domainAutoComplete = domainAutoComplete;
    this.liveStatusAutoComplete = liveStatusAutoComplete;
    this.platformAutoComplete = platformAutoComplete;
    this.selectAgentContactStatus = selectAgentContactStatus;
    this.selectAgentInstallationStatus = selectAgentInstallationStatus;
    this.selectApprovalStatus = selectApprovalStatus;
    this.selectBranchOffice = selectBranchOffice;
    this.selectCustomGroup = selectCustomGroup;
    this.selectDomain = selectDomain;
    this.selectLiveStatus = selectLiveStatus;
    this.selectPlatform = selectPlatform;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView on every call, the outermost view of the layout, which is the
    // one to place in a container.
    return rootView;
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated views get no layout params from a parent and
    // are not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Always inflates with attachToRoot false, so a non-null parent only supplies layout params.
    // Attaching is done by hand below. If the inflater attached, it would return the parent, and
    // bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    if (attachToRoot) {
      // Runs only when the flag is true, so a caller asking to attach must also pass a non-null
      // parent.
      parent.addView(root);
    }
    // bind runs after any attach, so its lookups see the same view tree whether or not the root
    // was added to a parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Every null check breaks out of this labelled block to the shared error path below, and only
    // a full pass reaches the return. Because the lookups run in a fixed order, the first absent
    // view is the one reported. If both apply and title were missing, the block would break at
    // apply, the message would name apply, and title would never be checked.
    missingId: {
      id = R.id.agentContactStatusAutoComplete;
      // findChildViewById searches beneath rootView and returns null when no descendant carries
      // the id. Assigning the result to a typed local throws ClassCastException if the found view
      // is of another class.
      AutoCompleteTextView agentContactStatusAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (agentContactStatusAutoComplete == null) {
        break missingId;
      }

      id = R.id.agentInstallationStatusAutoComplete;
      AutoCompleteTextView agentInstallationStatusAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (agentInstallationStatusAutoComplete == null) {
        break missingId;
      }

      id = R.id.apply;
      Button apply = ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.approvalStatusAutoComplete;
      AutoCompleteTextView approvalStatusAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (approvalStatusAutoComplete == null) {
        break missingId;
      }

      id = R.id.branchOfficeAutoComplete;
      AutoCompleteTextView branchOfficeAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (branchOfficeAutoComplete == null) {
        break missingId;
      }

      id = R.id.clearAll;
      Button clearAll = ViewBindings.findChildViewById(rootView, id);
      if (clearAll == null) {
        break missingId;
      }

      id = R.id.customGroupAutoComplete;
      AutoCompleteTextView customGroupAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (customGroupAutoComplete == null) {
        break missingId;
      }

      id = R.id.domainAutoComplete;
      AutoCompleteTextView domainAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (domainAutoComplete == null) {
        break missingId;
      }

      id = R.id.liveStatusAutoComplete;
      AutoCompleteTextView liveStatusAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (liveStatusAutoComplete == null) {
        break missingId;
      }

      id = R.id.platformAutoComplete;
      AutoCompleteTextView platformAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (platformAutoComplete == null) {
        break missingId;
      }

      // The TextInputLayout lookups follow the same pattern, and each one adds another id that can
      // end the block early.
      id = R.id.selectAgentContactStatus;
      TextInputLayout selectAgentContactStatus = ViewBindings.findChildViewById(rootView, id);
      if (selectAgentContactStatus == null) {
        break missingId;
      }

      id = R.id.selectAgentInstallationStatus;
      TextInputLayout selectAgentInstallationStatus = ViewBindings.findChildViewById(rootView, id);
      if (selectAgentInstallationStatus == null) {
        break missingId;
      }

      id = R.id.selectApprovalStatus;
      TextInputLayout selectApprovalStatus = ViewBindings.findChildViewById(rootView, id);
      if (selectApprovalStatus == null) {
        break missingId;
      }

      id = R.id.selectBranchOffice;
      TextInputLayout selectBranchOffice = ViewBindings.findChildViewById(rootView, id);
      if (selectBranchOffice == null) {
        break missingId;
      }

      id = R.id.selectCustomGroup;
      TextInputLayout selectCustomGroup = ViewBindings.findChildViewById(rootView, id);
      if (selectCustomGroup == null) {
        break missingId;
      }

      id = R.id.selectDomain;
      TextInputLayout selectDomain = ViewBindings.findChildViewById(rootView, id);
      if (selectDomain == null) {
        break missingId;
      }

      id = R.id.selectLiveStatus;
      TextInputLayout selectLiveStatus = ViewBindings.findChildViewById(rootView, id);
      if (selectLiveStatus == null) {
        break missingId;
      }

      id = R.id.selectPlatform;
      TextInputLayout selectPlatform = ViewBindings.findChildViewById(rootView, id);
      if (selectPlatform == null) {
        break missingId;
      }

      // This is the last required view, so getting past this check means all nineteen lookups
      // succeeded.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ScrollView. A root of any other class throws
      // ClassCastException here, not the missing-view error.
      return new FragmentFilterBinding((ScrollView) rootView, agentContactStatusAutoComplete,
          agentInstallationStatusAutoComplete, apply, approvalStatusAutoComplete,
          branchOfficeAutoComplete, clearAll, customGroupAutoComplete, domainAutoComplete,
          liveStatusAutoComplete, platformAutoComplete, selectAgentContactStatus,
          selectAgentInstallationStatus, selectApprovalStatus, selectBranchOffice,
          selectCustomGroup, selectDomain, selectLiveStatus, selectPlatform, title);
    }
    // Reached only through a break, with id still holding the lookup that failed. getResourceName
    // turns it into the full name in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so a missing view fails at bind time instead of
    // leaving a null field to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
