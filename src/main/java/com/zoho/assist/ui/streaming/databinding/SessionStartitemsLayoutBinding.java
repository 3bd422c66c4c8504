/*
 * Declares the data-binding type for session_startitems_layout, holding its icon, icon holder,
 * item container and text views, with no bound variables. Each overload without a component fills
 * in DataBindingUtil.getDefaultComponent and delegates to the deprecated overload that takes one,
 * which hands the layout id to ViewDataBinding.inflateInternal or bind to create the concrete
 * instance.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.R;

public abstract class SessionStartitemsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView sessionIcon;

  @NonNull
  public final LinearLayout sessionIconHolder;

  @NonNull
  public final LinearLayout sessionItems;

  @NonNull
  public final TextView sessionText;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable fields it tracks; the
   * four views are stored exactly as passed in.
   */
  protected SessionStartitemsLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView sessionIcon, LinearLayout sessionIconHolder,
      LinearLayout sessionItems, TextView sessionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sessionIcon = sessionIcon;
    this.sessionIconHolder = sessionIconHolder;
    this.sessionItems = sessionItems;
    this.sessionText = sessionText;
  }

  @NonNull
  public static SessionStartitemsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SessionStartitemsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the overloads without a parent, this passes the caller's root and attachToRoot
    // through, so the inflated view can be added to root.
    return ViewDataBinding.<SessionStartitemsLayoutBinding>inflateInternal(inflater, R.layout.session_startitems_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SessionStartitemsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SessionStartitemsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the result is never attached to a parent.
    return ViewDataBinding.<SessionStartitemsLayoutBinding>inflateInternal(inflater, R.layout.session_startitems_layout, null, false, component);
  }

  public static SessionStartitemsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SessionStartitemsLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding that bind creates for this layout id is a
    // SessionStartitemsLayoutBinding.
    return (SessionStartitemsLayoutBinding)bind(component, view, R.layout.session_startitems_layout);
  }
}
