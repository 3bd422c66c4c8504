/*
 * Wraps one list-item layout whose root is itself a TextView, so the binding holds that single
 * view twice: as the root returned by getRoot and as the public text field. The inflate overloads
 * create the view and hand it to bind, which does the casting.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zoho.assist.ui.streaming.R;

/**
 * View binding class for Keyboard Fragment List Item View
 * */
public final class FragmentStreamKeyboardShortcutListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private FragmentStreamKeyboardShortcutListItemBinding(@NonNull TextView rootView,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStreamKeyboardShortcutListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStreamKeyboardShortcutListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the item view itself rather than the parent. When
    // attachToParent is true, the view is added by hand below, so a non-null parent is needed.
    View root = inflater.inflate(R.layout.fragment_stream_keyboard_shortcut_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStreamKeyboardShortcutListItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the root is not a TextView; that same object becomes
    // both rootView and text.
    TextView view = (TextView) rootView;
    return new FragmentStreamKeyboardShortcutListItemBinding((TextView) rootView, view);
  }
}
