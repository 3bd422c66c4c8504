/*
 * Holds fixed references to the six views of the gesture tour screen: a ViewPager, a TabLayout
 * used as page dots, a skip image, two text labels and the root. It also has a bindable
 * GestureTourViewModel slot. The static inflate and bind methods resolve
 * R.layout.fragment_gesturetour and return the concrete subclass through ViewDataBinding. Callers
 * get a binding, then set the model, and the getter returns whatever the subclass setter stored,
 * or null before that.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.gesturetour.GestureTourViewModel;

/**
 * The pager and the dots are exposed as separate fields, so any linking between them happens in
 * the calling code.
 */
public abstract class FragmentGesturetourBinding extends ViewDataBinding {
  @NonNull
  public final TextView controlType;

  @NonNull
  public final TabLayout dots;

  @NonNull
  public final ConstraintLayout gestureTourLayout;

  @NonNull
  public final ViewPager gestureViewpager;

  @NonNull
  public final ImageView skipGestureButton;

  @NonNull
  public final TextView switchControlType;

  /**
   * Written only through the subclass setter, and null until then.
   */
  @Bindable
  protected GestureTourViewModel mGestureTourViewModel;

  /**
   * Each view is passed in already found in the inflated hierarchy, and the final fields keep the
   * references unchanged.
   */
  protected FragmentGesturetourBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView controlType, TabLayout dots, ConstraintLayout gestureTourLayout,
      ViewPager gestureViewpager, ImageView skipGestureButton, TextView switchControlType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.controlType = controlType;
    this.dots = dots;
    this.gestureTourLayout = gestureTourLayout;
    this.gestureViewpager = gestureViewpager;
    this.skipGestureButton = skipGestureButton;
    this.switchControlType = switchControlType;
  }

  /**
   * Implementations must store the argument in mGestureTourViewModel so the getter returns it.
   */
  public abstract void setGestureTourViewModel(@Nullable GestureTourViewModel gestureTourViewModel);

  @Nullable
  public GestureTourViewModel getGestureTourViewModel() {
    return mGestureTourViewModel;
  }

  /**
   * Delegates to the four-argument form with DataBindingUtil's default component.
   */
  @NonNull
  public static FragmentGesturetourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGesturetourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentGesturetourBinding>inflateInternal(inflater, R.layout.fragment_gesturetour, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container.
   */
  @NonNull
  public static FragmentGesturetourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGesturetourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentGesturetourBinding>inflateInternal(inflater, R.layout.fragment_gesturetour, null, false, component);
  }

  /**
   * Binds an existing view using the default component.
   */
  public static FragmentGesturetourBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGesturetourBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from fragment_gesturetour.
    return (FragmentGesturetourBinding)bind(component, view, R.layout.fragment_gesturetour);
  }
}
