/*
 * Binds the cmd_suggestion_cell layout, a ConstraintLayout with a TextView and an ImageView, to
 * typed fields. Inflation goes through bind, which looks up both views in a fixed order and
 * returns a binding only when each is found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.remoteaccessplus.R;

public final class CmdSuggestionCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cmd;

  @NonNull
  public final ImageView cmdDescIcon;

  private CmdSuggestionCellBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cmd,
      @NonNull ImageView cmdDescIcon) {
    this.rootView = rootView;
    this.cmd = cmd;
    this.cmdDescIcon = cmdDescIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmdSuggestionCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmdSuggestionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cmd_suggestion_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmdSuggestionCellBinding bind(@NonNull View rootView) {
    // id always holds the resource id of the lookup in progress, so when a lookup returns null and
    // control breaks out of the labelled block, the exception below names exactly that view. For
    // example, with cmd present and cmdDescIcon missing, the message ends in the resource name of
    // cmdDescIcon.
    int id;
    missingId: {
      id = R.id.cmd;
      TextView cmd = ViewBindings.findChildViewById(rootView, id);
      if (cmd == null) {
        break missingId;
      }

      id = R.id.cmdDescIcon;
      ImageView cmdDescIcon = ViewBindings.findChildViewById(rootView, id);
      if (cmdDescIcon == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type fails here with a
      // ClassCastException.
      return new CmdSuggestionCellBinding((ConstraintLayout) rootView, cmd, cmdDescIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
