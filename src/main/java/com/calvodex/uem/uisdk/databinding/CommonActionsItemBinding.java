/*
 * Wraps the common_actions_item layout, whose RelativeLayout root holds three required children: a
 * nested item row bound through CommonViewholderBinding, a ConstraintLayout named progress, and a
 * nested status block bound through CommonActionsStatusBinding. Both inflate overloads end in
 * bind, which finds each child by id in a fixed order and throws a NullPointerException naming the
 * first id it cannot find.
 */
package com.calvodex.uem.uisdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.uisdk.R;

public final class CommonActionsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CommonViewholderBinding commonViewHolder;

  @NonNull
  public final ConstraintLayout progress;

  @NonNull
  public final CommonActionsStatusBinding status;

  private CommonActionsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CommonViewholderBinding commonViewHolder, @NonNull ConstraintLayout progress,
      @NonNull CommonActionsStatusBinding status) {
    this.rootView = rootView;
    this.commonViewHolder = commonViewHolder;
    this.progress = progress;
    this.status = status;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes the inflater return the layout's own root rather than
    // parent, while a non-null parent still supplies layout params; when attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.common_actions_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActionsItemBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    missingId: {
      id = R.id.commonViewHolder;
      View commonViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (commonViewHolder == null) {
        break missingId;
      }
      // The nested row is bound at once, so an id missing inside it throws from
      // CommonViewholderBinding.bind before progress or status are checked.
      CommonViewholderBinding binding_commonViewHolder = CommonViewholderBinding.bind(commonViewHolder);

      id = R.id.progress;
      ConstraintLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.status;
      View status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }
      CommonActionsStatusBinding binding_status = CommonActionsStatusBinding.bind(status);

      return new CommonActionsItemBinding((RelativeLayout) rootView, binding_commonViewHolder,
          progress, binding_status);
    }
    // id still holds the last value set before the break, so the message names the first missing
    // child; if only progress is absent, the text ends with the resource name of R.id.progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
