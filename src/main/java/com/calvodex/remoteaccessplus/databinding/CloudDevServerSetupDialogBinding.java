/*
 * Binds the cloud_dev_server_setup_dialog layout, a LinearLayout root holding one required
 * EditText, serverURLET. inflate builds the tree and calls bind. bind finds that field by id and
 * raises an error naming it if absent; otherwise it stores the field with the root.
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

public final class CloudDevServerSetupDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Never null after bind; this class only holds the reference, and reading the entered text is
   * left to callers.
   */
  @NonNull
  public final EditText serverURLET;

  private CloudDevServerSetupDialogBinding(@NonNull LinearLayout rootView,
      @NonNull EditText serverURLET) {
    this.rootView = rootView;
    this.serverURLET = serverURLET;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudDevServerSetupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudDevServerSetupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching; when attachToParent is true, addView below adds
    // the root, and a null parent makes it throw.
    View root = inflater.inflate(R.layout.cloud_dev_server_setup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudDevServerSetupDialogBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      id = R.id.serverURLET;
      EditText serverURLET = ViewBindings.findChildViewById(rootView, id);
      if (serverURLET == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, else ClassCastException is
      // thrown.
      return new CloudDevServerSetupDialogBinding((LinearLayout) rootView, serverURLET);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
