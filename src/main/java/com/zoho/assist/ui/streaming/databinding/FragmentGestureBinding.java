/*
 * Holds fixed references to the four views of one gesture page, plus a bindable slot for a
 * GestureTourViewModel. The static inflate and bind methods resolve R.layout.fragment_gesture and
 * return the concrete subclass through ViewDataBinding. Callers obtain a binding this way and then
 * may pass a model to setGestureTourViewModel. The getter returns whatever the subclass setter
 * last stored, or null.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.gesturetour.GestureTourViewModel;

public abstract class FragmentGestureBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView gestureAnimation;

  @NonNull
  public final ConstraintLayout gestureLayout;

  @NonNull
  public final TextView gestureMessage;

  @NonNull
  public final TextView gestureTitle;

  /**
   * Set only by the subclass setter, and null until that runs.
   */
  @Bindable
  protected GestureTourViewModel mGestureTourViewModel;

  /**
   * Views arrive already located in the inflated layout, and the final fields fix them for the
   * binding's lifetime.
   */
  protected FragmentGestureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView gestureAnimation, ConstraintLayout gestureLayout, TextView gestureMessage,
      TextView gestureTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gestureAnimation = gestureAnimation;
    this.gestureLayout = gestureLayout;
    this.gestureMessage = gestureMessage;
    this.gestureTitle = gestureTitle;
  }

  /**
   * Implementations must store the model in mGestureTourViewModel for the getter to return it.
   */
  public abstract void setGestureTourViewModel(@Nullable GestureTourViewModel gestureTourViewModel);

  @Nullable
  public GestureTourViewModel getGestureTourViewModel() {
    return mGestureTourViewModel;
  }

  /**
   * Uses DataBindingUtil's default component, and root and attachToRoot keep their LayoutInflater
   * meaning.
   */
  @NonNull
  public static FragmentGestureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGestureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentGestureBinding>inflateInternal(inflater, R.layout.fragment_gesture, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGestureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, so the returned root is detached.
   */
  @NonNull
  @Deprecated
  public static FragmentGestureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentGestureBinding>inflateInternal(inflater, R.layout.fragment_gesture, null, false, component);
  }

  /**
   * Binds a view that is already inflated. The cast below holds only for views from
   * fragment_gesture.
   */
  public static FragmentGestureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGestureBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentGestureBinding)bind(component, view, R.layout.fragment_gesture);
  }
}
