/*
 * Gives typed, non-null access to the views of the fragment_session_view_switcher layout. Either
 * inflate overload builds the view tree and passes its root to bind. bind finds each of the eight
 * required children by id and hands them, with the root cast to ConstraintLayout, to the private
 * constructor. bind can also be called directly on a tree inflated elsewhere. When any id is
 * absent it throws instead of returning a partial object, so callers can use every public field
 * without null checks.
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

public final class FragmentSessionViewSwitcherBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the same view object that was passed to bind,
   * not one found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomSheetController;

  /**
   * The live and recent choices each get a container, a label and an indicator view; all six are
   * looked up from the root by their own ids rather than through their containers.
   */
  @NonNull
  public final View liveSessionSelectedIndicator;

  @NonNull
  public final ConstraintLayout liveSessionSelectionContainer;

  @NonNull
  public final TextView liveSessionSelectionTV;

  @NonNull
  public final View recentSessionSelectedIndicator;

  @NonNull
  public final ConstraintLayout recentSessionSelectionContainer;

  @NonNull
  public final TextView recentSessionSelectionTV;

  @NonNull
  public final TextView sessionSelectionTitleTV;

  private FragmentSessionViewSwitcherBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomSheetController, @NonNull View liveSessionSelectedIndicator,
      @NonNull ConstraintLayout liveSessionSelectionContainer,
      @NonNull TextView liveSessionSelectionTV, @NonNull View recentSessionSelectedIndicator,
      @NonNull ConstraintLayout recentSessionSelectionContainer,
      @NonNull TextView recentSessionSelectionTV, @NonNull TextView sessionSelectionTitleTV) {
    this.rootView = rootView;
    this.bottomSheetController = bottomSheetController;
    this.liveSessionSelectedIndicator = liveSessionSelectedIndicator;
    this.liveSessionSelectionContainer = liveSessionSelectionContainer;
    this.liveSessionSelectionTV = liveSessionSelectionTV;
    this.recentSessionSelectedIndicator = recentSessionSelectedIndicator;
    this.recentSessionSelectionContainer = recentSessionSelectionContainer;
    this.recentSessionSelectionTV = recentSessionSelectionTV;
    this.sessionSelectionTitleTV = sessionSelectionTitleTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSessionViewSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSessionViewSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false in every case, so the call returns the layout root itself
    // rather than parent, which bind needs; a non-null parent still supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.fragment_session_view_switcher, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSessionViewSwitcherBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block to the error code below; the block
    // otherwise ends in a return, so reaching the code after it always means some id was missing.
    missingId: {
      id = R.id.bottomSheetController;
      View bottomSheetController = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetController == null) {
        break missingId;
      }

      id = R.id.liveSessionSelectedIndicator;
      View liveSessionSelectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (liveSessionSelectedIndicator == null) {
        break missingId;
      }

      id = R.id.liveSessionSelectionContainer;
      ConstraintLayout liveSessionSelectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveSessionSelectionContainer == null) {
        break missingId;
      }

      id = R.id.liveSessionSelectionTV;
      TextView liveSessionSelectionTV = ViewBindings.findChildViewById(rootView, id);
      if (liveSessionSelectionTV == null) {
        break missingId;
      }

      id = R.id.recentSessionSelectedIndicator;
      View recentSessionSelectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (recentSessionSelectedIndicator == null) {
        break missingId;
      }

      id = R.id.recentSessionSelectionContainer;
      ConstraintLayout recentSessionSelectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (recentSessionSelectionContainer == null) {
        break missingId;
      }

      id = R.id.recentSessionSelectionTV;
      TextView recentSessionSelectionTV = ViewBindings.findChildViewById(rootView, id);
      if (recentSessionSelectionTV == null) {
        break missingId;
      }

      id = R.id.sessionSelectionTitleTV;
      TextView sessionSelectionTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (sessionSelectionTitleTV == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast to pass, even when all eight
      // children were found.
      return new FragmentSessionViewSwitcherBinding((ConstraintLayout) rootView, bottomSheetController,
          liveSessionSelectedIndicator, liveSessionSelectionContainer, liveSessionSelectionTV,
          recentSessionSelectedIndicator, recentSessionSelectionContainer, recentSessionSelectionTV,
          sessionSelectionTitleTV);
    }
    // id holds the first lookup that failed, since the checks stop there; if both
    // liveSessionSelectionTV and sessionSelectionTitleTV were absent, only the former, which comes
    // earlier in order, is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
