/*
 * Gives code typed access to the four views of the empty-list row and a slot for the
 * EmptyViewModel that fills them. A caller gets an instance from inflate, which builds
 * R.layout.layout_empty_view, or from bind, which wraps a view already built from that layout.
 * Either way the constructor fills the final view fields once, and they never change after. The
 * caller then hands over the model with setEmptyViewModel, and the concrete subclass copies the
 * model's texts and visibilities onto the views at the next rebind.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.viewmodel.EmptyViewModel;

/**
 * Typed handles to the views of layout_empty_view: the row a list shows when it has no items: an animation, a text, a sub text and an action.
 */
public abstract class LayoutEmptyViewBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView lottieImage;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView subText;

  @NonNull
  public final TextView actionText;

  /**
   * Holds the last model passed to setEmptyViewModel. It is null until then, and the subclass
   * reads it each time it rebinds.
   */
  @Bindable
  protected EmptyViewModel mEmptyViewModel;

  protected LayoutEmptyViewBinding(Object _bindingComponent, View _root, int _localFieldCount, LottieAnimationView lottieImage, TextView emptyText, TextView subText, TextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieImage = lottieImage;
    this.emptyText = emptyText;
    this.subText = subText;
    this.actionText = actionText;
  }

  public abstract void setEmptyViewModel(@Nullable EmptyViewModel emptyViewModel);

  @Nullable
  public EmptyViewModel getEmptyViewModel() {
    return mEmptyViewModel;
  }

  @NonNull
  public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the process-wide default binding component, which is null unless the app has registered
    // one through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutEmptyViewBinding>inflateInternal(inflater, R.layout.layout_empty_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and false, so the view comes back detached and without layout params from a
    // parent. The caller adds it where it needs it.
    return ViewDataBinding.<LayoutEmptyViewBinding>inflateInternal(inflater, R.layout.layout_empty_view, null, false, component);
  }

  public static LayoutEmptyViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutEmptyViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a layout_empty_view inflation, because the result is cast to
    // this type.
    return (LayoutEmptyViewBinding)bind(component, view, R.layout.layout_empty_view);
  }
}
