/*
 * Declares the typed view handles and the bindable item model for the bottom_bar_item layout. It
 * also offers static factories that inflate that layout or attach to a view that is already
 * inflated. Each factory passes R.layout.bottom_bar_item to inflateInternal or bind, and that
 * layout id selects the concrete subclass that fills the handles and applies the model.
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
 * Typed handles to the views of bottom_bar_item: one item of the bottom bar: its icon and title.
 */
public abstract class BottomBarItemBinding extends ViewDataBinding {
  /**
   * Set once by the subclass constructor from the inflated tree. It is final and never null
   * afterwards.
   */
  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemTitle;

  @Bindable
  protected BottomAppBarNavigationViewModel mBottomItemViewModel;

  protected BottomBarItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView itemIcon, TextView itemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemIcon = itemIcon;
    this.itemTitle = itemTitle;
  }

  /**
   * The subclass decides how a new model reaches the views. The getter below returns null until a
   * model has been set.
   */
  public abstract void setBottomItemViewModel(@Nullable BottomAppBarNavigationViewModel bottomItemViewModel);

  @Nullable
  public BottomAppBarNavigationViewModel getBottomItemViewModel() {
    return mBottomItemViewModel;
  }

  /**
   * Uses the default binding component. With attachToRoot true the item is added to root; with
   * false, root only supplies layout params.
   */
  @NonNull
  public static BottomBarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers that pass their own component; new code should use the overloads without it.
   */
  @NonNull
  @Deprecated
  public static BottomBarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomBarItemBinding>inflateInternal(inflater, R.layout.bottom_bar_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root has no layout params until it is added to a container.
   */
  @NonNull
  public static BottomBarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomBarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<BottomBarItemBinding>inflateInternal(inflater, R.layout.bottom_bar_item, null, false, component);
  }

  /**
   * view must be the root of a bottom_bar_item layout, because the layout id passed on selects the
   * binding built for it.
   */
  public static BottomBarItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomBarItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (BottomBarItemBinding)bind(component, view, R.layout.bottom_bar_item);
  }
}
