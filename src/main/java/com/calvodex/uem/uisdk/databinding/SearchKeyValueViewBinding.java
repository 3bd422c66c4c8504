/*
 * Holds typed references to the views of the search_key_value_view layout: a guideline and two
 * text views for a key and its value inside a ConstraintLayout root. inflate inflates the layout,
 * optionally adds it to a parent, and always ends in bind. bind either returns a binding with
 * every field set or throws, naming the first required child it could not find.
 */
package com.calvodex.uem.uisdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.uisdk.R;

@SuppressWarnings("unused")
public final class SearchKeyValueViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as clSearchKeyValue.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ConstraintLayout clSearchKeyValue;

  @NonNull public final Guideline guideline;

  @NonNull public final TextView keyTextView;

  @NonNull public final TextView valueTextView;

  private SearchKeyValueViewBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSearchKeyValue,
      @NonNull Guideline guideline,
      @NonNull TextView keyTextView,
      @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.clSearchKeyValue = clSearchKeyValue;
    this.guideline = guideline;
    this.keyTextView = keyTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchKeyValueViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchKeyValueViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against the parent but not attached, so that bind receives the layout
    // root itself. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.search_key_value_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchKeyValueViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root doubles as the container field, so this step has no lookup and cannot break. A
      // root of another type fails this cast instead.
      ConstraintLayout clSearchKeyValue = (ConstraintLayout) rootView;

      // Lookups run in the order guideline, keyTextView, valueTextView, and the first null stops
      // the rest. If both text views are missing, only keyTextView is reported.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.keyTextView;
      TextView keyTextView = ViewBindings.findChildViewById(rootView, id);
      if (keyTextView == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      return new SearchKeyValueViewBinding(
          (ConstraintLayout) rootView, clSearchKeyValue, guideline, keyTextView, valueTextView);
    }
    // id still holds the id whose lookup failed, and getResourceName turns it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
