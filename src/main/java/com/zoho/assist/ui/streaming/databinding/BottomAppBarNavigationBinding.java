/*
 * The data binding base class for bottom_app_bar_navigation. The static inflate and bind overloads
 * all resolve to R.layout.bottom_app_bar_navigation, either through inflateInternal or through
 * bind. A generated subclass passes in the list view and implements the setter for the
 * StreamScreenViewModel the sheet reads.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

/**
 * Typed handles to the views of bottom_app_bar_navigation: the bottom bar's overflow sheet: the list of menu items.
 */
public abstract class BottomAppBarNavigationBinding extends ViewDataBinding {
  /**
   * Handed in by the subclass's constructor and never reassigned, so it always refers to the
   * inflated list.
   */
  @NonNull
  public final RecyclerView bottomAppBarMenuList;

  @Bindable
  protected StreamScreenViewModel mBottomAppBarViewModel;

  protected BottomAppBarNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView bottomAppBarMenuList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomAppBarMenuList = bottomAppBarMenuList;
  }

  public abstract void setBottomAppBarViewModel(@Nullable StreamScreenViewModel bottomAppBarViewModel);

  @Nullable
  public StreamScreenViewModel getBottomAppBarViewModel() {
    return mBottomAppBarViewModel;
  }

  /**
   * Passes DataBindingUtil's default component to the deprecated overload below.
   */
  @NonNull
  public static BottomAppBarNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomAppBarNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the caller attaches the
    // returned root view.
    return ViewDataBinding.<BottomAppBarNavigationBinding>inflateInternal(inflater, R.layout.bottom_app_bar_navigation, root, attachToRoot, component);
  }

  @NonNull
  public static BottomAppBarNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomAppBarNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the caller must add the returned root view somewhere itself.
    return ViewDataBinding.<BottomAppBarNavigationBinding>inflateInternal(inflater, R.layout.bottom_app_bar_navigation, null, false, component);
  }

  public static BottomAppBarNavigationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomAppBarNavigationBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view tree; the cast relies on that view having been inflated from
    // bottom_app_bar_navigation.
    return (BottomAppBarNavigationBinding)bind(component, view, R.layout.bottom_app_bar_navigation);
  }
}
