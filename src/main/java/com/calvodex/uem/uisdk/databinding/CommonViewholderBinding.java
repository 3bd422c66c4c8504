/*
 * Wraps common_viewholder, a ConstraintLayout list row with a left icon and its background,
 * primary and secondary texts, an action text, a right icon, a MaterialSwitch, a divider and a
 * ConstraintLayout named list_action_icon. It is used on its own and as the nested row in
 * CommonActionsItemBinding. bind resolves nine child ids in a fixed order, takes clItemView from
 * the root itself, and throws on the first missing id.
 */
package com.calvodex.uem.uisdk.databinding;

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

import com.google.android.material.materialswitch.MaterialSwitch;
import com.calvodex.uem.uisdk.R;

public final class CommonViewholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionTextView;

  @NonNull
  public final MaterialSwitch cellSwitchRight;

  /**
   * Same object as getRoot, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout clItemView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final View leftIconBg;

  @NonNull
  public final ConstraintLayout listActionIcon;

  @NonNull
  public final View listDividerView;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView secondaryText;

  private CommonViewholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionTextView, @NonNull MaterialSwitch cellSwitchRight,
      @NonNull ConstraintLayout clItemView, @NonNull ImageView leftIcon, @NonNull View leftIconBg,
      @NonNull ConstraintLayout listActionIcon, @NonNull View listDividerView,
      @NonNull TextView primaryText, @NonNull ImageView rightIcon, @NonNull TextView secondaryText) {
    this.rootView = rootView;
    this.actionTextView = actionTextView;
    this.cellSwitchRight = cellSwitchRight;
    this.clItemView = clItemView;
    this.leftIcon = leftIcon;
    this.leftIconBg = leftIconBg;
    this.listActionIcon = listActionIcon;
    this.listDividerView = listDividerView;
    this.primaryText = primaryText;
    this.rightIcon = rightIcon;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the row's own root is returned; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.common_viewholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonViewholderBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    missingId: {
      id = R.id.action_text_view;
      TextView actionTextView = ViewBindings.findChildViewById(rootView, id);
      if (actionTextView == null) {
        break missingId;
      }

      id = R.id.cell_switch_right;
      // MaterialSwitch comes from Material Components; the result is cast on assignment, so a
      // plain platform switch under this id throws ClassCastException here.
      MaterialSwitch cellSwitchRight = ViewBindings.findChildViewById(rootView, id);
      if (cellSwitchRight == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only once action_text_view and cell_switch_right have been found; if
      // either is missing, the missing-id error comes first.
      ConstraintLayout clItemView = (ConstraintLayout) rootView;

      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.left_icon_bg;
      // leftIconBg and the divider below are typed as plain View, so a view of any class under
      // those ids is accepted.
      View leftIconBg = ViewBindings.findChildViewById(rootView, id);
      if (leftIconBg == null) {
        break missingId;
      }

      id = R.id.list_action_icon;
      ConstraintLayout listActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (listActionIcon == null) {
        break missingId;
      }

      id = R.id.list_divider_view;
      View listDividerView = ViewBindings.findChildViewById(rootView, id);
      if (listDividerView == null) {
        break missingId;
      }

      id = R.id.primary_text;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      return new CommonViewholderBinding((ConstraintLayout) rootView, actionTextView,
          cellSwitchRight, clItemView, leftIcon, leftIconBg, listActionIcon, listDividerView,
          primaryText, rightIcon, secondaryText);
    }
    // The name comes from getResourceName in package:id/entry form; when this row is nested, a
    // missing right_icon surfaces from CommonActionsItemBinding.bind still naming R.id.right_icon,
    // not R.id.commonViewHolder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
