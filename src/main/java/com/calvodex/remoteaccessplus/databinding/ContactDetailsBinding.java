/*
 * Binds the contact_details layout to typed fields for its two icons, three LinearLayout rows and
 * the TextViews for regional labels, phone numbers, mail and the heading. Both inflate overloads
 * delegate to bind, which resolves the views one by one in declaration order and stops at the
 * first required view that is missing. Unlike the other fields, txtPhone may be null, because its
 * lookup result is never checked and cannot send control to the error path.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.remoteaccessplus.R;

public final class ContactDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final ImageView phoneIcon;

  @NonNull
  public final LinearLayout rlAUS;

  @NonNull
  public final LinearLayout rlUK;

  @NonNull
  public final LinearLayout rlUSA;

  @NonNull
  public final TextView txtAUS;

  @NonNull
  public final TextView txtContactDetails;

  @NonNull
  public final TextView txtContactMail;

  /**
   * Null when the inflated layout has no view with the txtPhone id, so callers must check it
   * before use.
   */
  @Nullable
  public final ConstraintLayout txtPhone;

  @NonNull
  public final TextView txtPhoneAUS;

  @NonNull
  public final TextView txtPhoneUK;

  @NonNull
  public final TextView txtPhoneUSA;

  @NonNull
  public final TextView txtUK;

  @NonNull
  public final TextView txtUSA;

  /**
   * Stores the views as given. bind is the only caller, and it has already checked every argument
   * except txtPhone.
   */
  private ContactDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView emailIcon,
      @NonNull ImageView phoneIcon, @NonNull LinearLayout rlAUS, @NonNull LinearLayout rlUK,
      @NonNull LinearLayout rlUSA, @NonNull TextView txtAUS, @NonNull TextView txtContactDetails,
      @NonNull TextView txtContactMail, @Nullable ConstraintLayout txtPhone,
      @NonNull TextView txtPhoneAUS, @NonNull TextView txtPhoneUK, @NonNull TextView txtPhoneUSA,
      @NonNull TextView txtUK, @NonNull TextView txtUSA) {
    this.rootView = rootView;
    this.emailIcon = emailIcon;
    this.phoneIcon = phoneIcon;
    this.rlAUS = rlAUS;
    this.rlUK = rlUK;
    this.rlUSA = rlUSA;
    this.txtAUS = txtAUS;
    this.txtContactDetails = txtContactDetails;
    this.txtContactMail = txtContactMail;
    this.txtPhone = txtPhone;
    this.txtPhoneAUS = txtPhoneAUS;
    this.txtPhoneUK = txtPhoneUK;
    this.txtPhoneUSA = txtPhoneUSA;
    this.txtUK = txtUK;
    this.txtUSA = txtUSA;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root while still letting the parent
    // supply layout parameters. The optional addView that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactDetailsBinding bind(@NonNull View rootView) {
    // Holds the resource id of the current required lookup, so the shared failure path can report
    // which view was missing.
    int id;
    missingId: {
      id = R.id.email_icon;
      ImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.phone_icon;
      ImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.rlAUS;
      LinearLayout rlAUS = ViewBindings.findChildViewById(rootView, id);
      if (rlAUS == null) {
        break missingId;
      }

      id = R.id.rlUK;
      LinearLayout rlUK = ViewBindings.findChildViewById(rootView, id);
      if (rlUK == null) {
        break missingId;
      }

      id = R.id.rlUSA;
      LinearLayout rlUSA = ViewBindings.findChildViewById(rootView, id);
      if (rlUSA == null) {
        break missingId;
      }

      id = R.id.txtAUS;
      TextView txtAUS = ViewBindings.findChildViewById(rootView, id);
      if (txtAUS == null) {
        break missingId;
      }

      id = R.id.txtContactDetails;
      TextView txtContactDetails = ViewBindings.findChildViewById(rootView, id);
      if (txtContactDetails == null) {
        break missingId;
      }

      id = R.id.txtContactMail;
      TextView txtContactMail = ViewBindings.findChildViewById(rootView, id);
      if (txtContactMail == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant.
      ConstraintLayout txtPhone = ViewBindings.findChildViewById(rootView, R.id.txtPhone);

      // id still holds the txtContactMail id after the optional txtPhone lookup above. This is
      // harmless, because no break can happen until id is reassigned here.
      id = R.id.txtPhoneAUS;
      TextView txtPhoneAUS = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneAUS == null) {
        break missingId;
      }

      id = R.id.txtPhoneUK;
      TextView txtPhoneUK = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneUK == null) {
        break missingId;
      }

      id = R.id.txtPhoneUSA;
      TextView txtPhoneUSA = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneUSA == null) {
        break missingId;
      }

      id = R.id.txtUK;
      TextView txtUK = ViewBindings.findChildViewById(rootView, id);
      if (txtUK == null) {
        break missingId;
      }

      id = R.id.txtUSA;
      TextView txtUSA = ViewBindings.findChildViewById(rootView, id);
      if (txtUSA == null) {
        break missingId;
      }

      // Reached only when all thirteen required lookups succeeded. The cast requires the root to
      // be a ConstraintLayout and throws ClassCastException otherwise.
      return new ContactDetailsBinding((ConstraintLayout) rootView, emailIcon, phoneIcon, rlAUS,
          rlUK, rlUSA, txtAUS, txtContactDetails, txtContactMail, txtPhone, txtPhoneAUS,
          txtPhoneUK, txtPhoneUSA, txtUK, txtUSA);
    }
    // getResourceName turns the stored id into the package:type/entry form, so a missing
    // phone_icon gives a message ending in id/phone_icon. A NullPointerException is thrown instead
    // of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
