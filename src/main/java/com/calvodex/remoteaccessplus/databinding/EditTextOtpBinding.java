/*
 * Binds the edit_text_otp layout, a LinearLayout holding six EditText fields etDigit1 to etDigit6,
 * to typed fields. The inflate methods create the root and pass it to bind. bind resolves the six
 * fields in ascending order and rejects the layout as soon as one is missing.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.remoteaccessplus.R;

public final class EditTextOtpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDigit1;

  @NonNull
  public final EditText etDigit2;

  @NonNull
  public final EditText etDigit3;

  @NonNull
  public final EditText etDigit4;

  @NonNull
  public final EditText etDigit5;

  @NonNull
  public final EditText etDigit6;

  private EditTextOtpBinding(@NonNull LinearLayout rootView, @NonNull EditText etDigit1,
      @NonNull EditText etDigit2, @NonNull EditText etDigit3, @NonNull EditText etDigit4,
      @NonNull EditText etDigit5, @NonNull EditText etDigit6) {
    this.rootView = rootView;
    this.etDigit1 = etDigit1;
    this.etDigit2 = etDigit2;
    this.etDigit3 = etDigit3;
    this.etDigit4 = etDigit4;
    this.etDigit5 = etDigit5;
    this.etDigit6 = etDigit6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so the parent only sets layout parameters. Passing
    // attachToParent as true with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.edit_text_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextOtpBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress. If etDigit1 to etDigit3 are found but etDigit4 is
    // not, control breaks with id equal to R.id.etDigit4 and the message ends in id/etDigit4.
    int id;
    missingId: {
      id = R.id.etDigit1;
      EditText etDigit1 = ViewBindings.findChildViewById(rootView, id);
      if (etDigit1 == null) {
        break missingId;
      }

      id = R.id.etDigit2;
      EditText etDigit2 = ViewBindings.findChildViewById(rootView, id);
      if (etDigit2 == null) {
        break missingId;
      }

      id = R.id.etDigit3;
      EditText etDigit3 = ViewBindings.findChildViewById(rootView, id);
      if (etDigit3 == null) {
        break missingId;
      }

      id = R.id.etDigit4;
      EditText etDigit4 = ViewBindings.findChildViewById(rootView, id);
      if (etDigit4 == null) {
        break missingId;
      }

      id = R.id.etDigit5;
      EditText etDigit5 = ViewBindings.findChildViewById(rootView, id);
      if (etDigit5 == null) {
        break missingId;
      }

      id = R.id.etDigit6;
      EditText etDigit6 = ViewBindings.findChildViewById(rootView, id);
      if (etDigit6 == null) {
        break missingId;
      }

      // Reached only when all six EditTexts were found. The root must be a LinearLayout or the
      // cast throws ClassCastException.
      return new EditTextOtpBinding((LinearLayout) rootView, etDigit1, etDigit2, etDigit3, etDigit4,
          etDigit5, etDigit6);
    }
    // The numeric id becomes a readable resource name, and the NullPointerException signals a
    // layout that lacks a required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
