/*
 * Binds the cmd_edittext_fragment layout, whose root is a ConstraintLayout holding one EditText,
 * to typed fields. Callers either inflate the layout through this class or pass an already
 * inflated root to bind. Both routes end in bind, which finds the commandInput view and fails fast
 * when it is absent.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.remoteaccessplus.R;

public final class CmdEdittextFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText commandInput;

  private CmdEdittextFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText commandInput) {
    this.rootView = rootView;
    this.commandInput = commandInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmdEdittextFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmdEdittextFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters.
    // Attaching is done by addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.cmd_edittext_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmdEdittextFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.commandInput;
      EditText commandInput = ViewBindings.findChildViewById(rootView, id);
      if (commandInput == null) {
        break missingId;
      }

      return new CmdEdittextFragmentBinding((ConstraintLayout) rootView, commandInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
