/*
 * Binds the cmd_arrow_fragment layout: a ConstraintLayout root with a TextView, cmdUserText, and
 * four LinearLayout children, ctrlC, downArrow, upArrow and userToggle. bind checks all five in
 * that order and throws, naming the first absent id. When every lookup succeeds it builds the
 * binding, whose final fields give callers direct access to the views.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.remoteaccessplus.R;

public final class CmdArrowFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cmdUserText;

  /**
   * If the view with this id is of another type, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout ctrlC;

  @NonNull
  public final LinearLayout downArrow;

  @NonNull
  public final LinearLayout upArrow;

  @NonNull
  public final LinearLayout userToggle;

  private CmdArrowFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cmdUserText, @NonNull LinearLayout ctrlC, @NonNull LinearLayout downArrow,
      @NonNull LinearLayout upArrow, @NonNull LinearLayout userToggle) {
    this.rootView = rootView;
    this.cmdUserText = cmdUserText;
    this.ctrlC = ctrlC;
    this.downArrow = downArrow;
    this.upArrow = upArrow;
    this.userToggle = userToggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmdArrowFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmdArrowFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching is done afterward by addView, which throws on a null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cmd_arrow_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmdArrowFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, reporting its id.
    int id;
    // With upArrow and userToggle both missing, for example, the first three lookups pass, id is
    // set to upArrow, and the message names upArrow.
    missingId: {
      id = R.id.cmdUserText;
      TextView cmdUserText = ViewBindings.findChildViewById(rootView, id);
      if (cmdUserText == null) {
        break missingId;
      }

      id = R.id.ctrlC;
      LinearLayout ctrlC = ViewBindings.findChildViewById(rootView, id);
      if (ctrlC == null) {
        break missingId;
      }

      id = R.id.downArrow;
      LinearLayout downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.upArrow;
      LinearLayout upArrow = ViewBindings.findChildViewById(rootView, id);
      if (upArrow == null) {
        break missingId;
      }

      id = R.id.userToggle;
      LinearLayout userToggle = ViewBindings.findChildViewById(rootView, id);
      if (userToggle == null) {
        break missingId;
      }

      return new CmdArrowFragmentBinding((ConstraintLayout) rootView, cmdUserText, ctrlC, downArrow,
          upArrow, userToggle);
    }
    // Reached only through a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
