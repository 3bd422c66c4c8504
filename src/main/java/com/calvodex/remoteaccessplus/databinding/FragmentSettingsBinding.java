/*
 * Collects the eleven required views of the fragment_settings layout behind typed, non-null fields
 * under a ConstraintLayout root. inflate builds the view tree from that layout, optionally adds it
 * to a parent, and passes its root to bind. bind searches the tree for each id in a fixed order
 * and only then calls the private constructor. A missing view stops the search and surfaces as an
 * exception naming its id, so a half-bound object is never returned.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.remoteaccessplus.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout accountDetailsLayout;

  @NonNull
  public final ImageView closeIcon;

  /**
   * bind only finds this list; nothing here sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView detailsList;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView emailTv;

  @NonNull
  public final ImageView profileIcon;

  @NonNull
  public final Button registerBtn;

  @NonNull
  public final TextView registerDemoTitle;

  @NonNull
  public final ConstraintLayout registerDemoView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView userNameTv;

  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout accountDetailsLayout, @NonNull ImageView closeIcon,
      @NonNull RecyclerView detailsList, @NonNull View dividerView, @NonNull TextView emailTv,
      @NonNull ImageView profileIcon, @NonNull Button registerBtn,
      @NonNull TextView registerDemoTitle, @NonNull ConstraintLayout registerDemoView,
      @NonNull TextView textView3, @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.accountDetailsLayout = accountDetailsLayout;
    this.closeIcon = closeIcon;
    this.detailsList = detailsList;
    this.dividerView = dividerView;
    this.emailTv = emailTv;
    this.profileIcon = profileIcon;
    this.registerBtn = registerBtn;
    this.registerDemoTitle = registerDemoTitle;
    this.registerDemoView = registerDemoView;
    this.textView3 = textView3;
    this.userNameTv = userNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false yields the layout's own root with layout params
    // suited to parent, and leaves the add, if wanted, to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // Callers that pass true must also pass a non-null parent, because it is dereferenced here
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each check breaks out of this block on null; only the final return leaves it normally, so
    // code after the block runs only for a missing view.
    missingId: {
      id = R.id.accountDetailsLayout;
      ConstraintLayout accountDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsLayout == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.detailsList;
      RecyclerView detailsList = ViewBindings.findChildViewById(rootView, id);
      if (detailsList == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.emailTv;
      TextView emailTv = ViewBindings.findChildViewById(rootView, id);
      if (emailTv == null) {
        break missingId;
      }

      id = R.id.profileIcon;
      ImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      id = R.id.registerBtn;
      // The assignment casts the found view to Button; if the layout puts some other view type
      // under registerBtn, this throws ClassCastException instead of the missing-id exception.
      Button registerBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerBtn == null) {
        break missingId;
      }

      id = R.id.registerDemoTitle;
      TextView registerDemoTitle = ViewBindings.findChildViewById(rootView, id);
      if (registerDemoTitle == null) {
        break missingId;
      }

      id = R.id.registerDemoView;
      ConstraintLayout registerDemoView = ViewBindings.findChildViewById(rootView, id);
      if (registerDemoView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      // All eleven lookups have succeeded by this point; the cast still requires the inflated root
      // to be a ConstraintLayout.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, accountDetailsLayout,
          closeIcon, detailsList, dividerView, emailTv, profileIcon, registerBtn, registerDemoTitle,
          registerDemoView, textView3, userNameTv);
    }
    // id is left at the failing lookup, so the message names the first missing view in lookup
    // order: with closeIcon missing, it ends in id/closeIcon and no later id is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
