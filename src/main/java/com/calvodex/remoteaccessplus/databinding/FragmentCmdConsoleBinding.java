/*
 * Holds typed references to the console fragment's views so callers can reach them without
 * repeated id lookups. Both inflate overloads end in bind, which checks for each required child in
 * a fixed order. If a child is absent, bind throws an error that names the first missing id;
 * otherwise it builds an immutable holder. The layout root is stored twice: once privately for
 * getRoot and once in the public root field.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calvodex.remoteaccessplus.R;
import com.calvodex.desktopcentral.Common.CustomViews.CommandPromptEditText;

public final class FragmentCmdConsoleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cmdConsole;

  @NonNull
  public final ScrollView cmdConsoleContainer;

  @NonNull
  public final ProgressBar cmdPromptProgress;

  @NonNull
  public final CommandPromptEditText dummyEditText;

  @NonNull
  public final ViewPager2 keyContainer;

  /**
   * This is the same object as rootView, because bind casts the one passed view for both slots, so
   * getRoot() and this field always return the identical ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView suggestionRecycler;

  /**
   * Private, so instances come only from bind, which has already rejected every null child before
   * calling here.
   */
  private FragmentCmdConsoleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cmdConsole, @NonNull ScrollView cmdConsoleContainer,
      @NonNull ProgressBar cmdPromptProgress, @NonNull CommandPromptEditText dummyEditText,
      @NonNull ViewPager2 keyContainer, @NonNull ConstraintLayout root,
      @NonNull RecyclerView suggestionRecycler) {
    this.rootView = rootView;
    this.cmdConsole = cmdConsole;
    this.cmdConsoleContainer = cmdConsoleContainer;
    this.cmdPromptProgress = cmdPromptProgress;
    this.dummyEditText = dummyEditText;
    this.keyContainer = keyContainer;
    this.root = root;
    this.suggestionRecycler = suggestionRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCmdConsoleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is left
    // for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCmdConsoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can derive layout params from it without
    // adding the view. Attaching is done by hand below, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_cmd_console, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCmdConsoleBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the first absent view's
    // id. For example, if cmdConsole is found but cmdConsoleContainer is not, id is
    // R.id.cmdConsoleContainer when control reaches the throw.
    missingId: {
      id = R.id.cmdConsole;
      // The search runs beneath rootView, not on rootView itself. The result is typed by this
      // assignment, so a view with the right id but the wrong class fails here with a
      // ClassCastException.
      TextView cmdConsole = ViewBindings.findChildViewById(rootView, id);
      if (cmdConsole == null) {
        break missingId;
      }

      id = R.id.cmdConsoleContainer;
      ScrollView cmdConsoleContainer = ViewBindings.findChildViewById(rootView, id);
      if (cmdConsoleContainer == null) {
        break missingId;
      }

      id = R.id.cmdPromptProgress;
      ProgressBar cmdPromptProgress = ViewBindings.findChildViewById(rootView, id);
      if (cmdPromptProgress == null) {
        break missingId;
      }

      id = R.id.dummyEditText;
      CommandPromptEditText dummyEditText = ViewBindings.findChildViewById(rootView, id);
      if (dummyEditText == null) {
        break missingId;
      }

      id = R.id.keyContainer;
      ViewPager2 keyContainer = ViewBindings.findChildViewById(rootView, id);
      if (keyContainer == null) {
        break missingId;
      }

      // The root is not looked up by id; the passed view is cast directly, which throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.suggestionRecycler;
      RecyclerView suggestionRecycler = ViewBindings.findChildViewById(rootView, id);
      if (suggestionRecycler == null) {
        break missingId;
      }

      return new FragmentCmdConsoleBinding((ConstraintLayout) rootView, cmdConsole,
          cmdConsoleContainer, cmdPromptProgress, dummyEditText, keyContainer, root,
          suggestionRecycler);
    }
    // getResourceName returns the package:type/entry form, so the message shows the id's name
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
