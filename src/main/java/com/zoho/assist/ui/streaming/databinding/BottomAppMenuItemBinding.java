/*
 * Declares the typed view handles and the bindable item model for the bottom_app_menu_item layout.
 * It also offers static factories that either inflate that layout or attach to a view that is
 * already inflated. Every factory ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.bottom_app_menu_item, and that layout id decides which concrete subclass fills the
 * handles and applies the model.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.stream.BottomAppBarNavigationViewModel;

/**
 * Typed handles to the views of bottom_app_menu_item: one row of the bottom bar's overflow sheet: its icon and title.
 */
public abstract class BottomAppMenuItemBinding extends ViewDataBinding {
  /**
   * Set once by the subclass constructor from the inflated tree. It is final and annotated
   * non-null, so it can be used without checks.
   */
  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemTitle;

  @Bindable
  protected BottomAppBarNavigationViewModel mBottomItemViewModel;

  protected BottomAppMenuItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView itemIcon, TextView itemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemIcon = itemIcon;
    this.itemTitle = itemTitle;
  }

  /**
   * The subclass decides how a new model reaches the views. The getter below only returns the
   * stored reference and returns null before any model is set.
   */
  public abstract void setBottomItemViewModel(@Nullable BottomAppBarNavigationViewModel bottomItemViewModel);

  @Nullable
  public BottomAppBarNavigationViewModel getBottomItemViewModel() {
    return mBottomItemViewModel;
  }

  /**
   * Uses the default binding component. With attachToRoot true the new row is added to root; with
   * false, root only supplies layout params.
   */
  @NonNull
  public static BottomAppMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers that pass their own component; new code should use the overloads without it.
   */
  @NonNull
  @Deprecated
  public static BottomAppMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomAppMenuItemBinding>inflateInternal(inflater, R.layout.bottom_app_menu_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root has no layout params until it is added to a
   * container.
   */
  @NonNull
  public static BottomAppMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomAppMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<BottomAppMenuItemBinding>inflateInternal(inflater, R.layout.bottom_app_menu_item, null, false, component);
  }

  /**
   * view must be the root of a bottom_app_menu_item layout, because the layout id passed along
   * selects the binding built for it.
   */
  public static BottomAppMenuItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomAppMenuItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (BottomAppMenuItemBinding)bind(component, view, R.layout.bottom_app_menu_item);
  }
}
