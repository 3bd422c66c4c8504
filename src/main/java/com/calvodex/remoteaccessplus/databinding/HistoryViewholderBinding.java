/*
 * Holds the views of one history list row: a ConstraintLayout root with a divider view and two
 * text views. inflate creates the row from its layout and delegates to bind. bind checks the
 * divider, then the primary text, then the secondary text, and throws on the first id it cannot
 * find. The clItemView field is taken from the root itself rather than looked up, so clItemView
 * and rootView refer to one object.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.remoteaccessplus.R;

public final class HistoryViewholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root cast, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout clItemView;

  @NonNull
  public final View listDividerView;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  private HistoryViewholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItemView, @NonNull View listDividerView,
      @NonNull TextView primaryText, @NonNull TextView secondaryText) {
    this.rootView = rootView;
    this.clItemView = clItemView;
    this.listDividerView = listDividerView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; with attachToParent true, a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.history_viewholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryViewholderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type throws ClassCastException even
      // when every child is present.
      ConstraintLayout clItemView = (ConstraintLayout) rootView;

      View listDividerView;
      id = R.id.list_divider_view;
      listDividerView = ViewBindings.findChildViewById(rootView, id);
      if (listDividerView == null) {
        break missingId;
      }

      TextView primaryText;
      id = R.id.primary_text;
      primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      TextView secondaryText;
      id = R.id.secondary_text;
      secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed, so a returned row never holds a null view.
      return new HistoryViewholderBinding((ConstraintLayout) rootView, clItemView, listDividerView,
          primaryText, secondaryText);
    }
    // The order of checks decides the message: if both texts are missing, id holds
    // R.id.primary_text at the break, so only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
