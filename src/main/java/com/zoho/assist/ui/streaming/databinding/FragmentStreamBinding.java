/*
 * Declares the binding for the streaming screen layout, R.layout.fragment_stream. It exposes final
 * references to each view the screen uses: the action bar and its toggle, the mouse pointers, the
 * keyboard panel, the refreshing and waiting states, the bottom app bar and the render containers.
 * It also holds one bindable StreamScreenViewModel variable. The static inflate and bind factories
 * resolve the layout through ViewDataBinding, using DataBindingUtil's default component unless one
 * is passed. A concrete subclass finds the views, calls the constructor with them, and implements
 * setStreamViewModel to store the model and schedule a rebind.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.stream.AssistBottomAppBar;
import com.zoho.assist.ui.streaming.streaming.view.AndroidActionsView;
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

public abstract class FragmentStreamBinding extends ViewDataBinding {
  /**
   * Each view field is non-null and assigned once in the constructor, so callers can use the
   * fields directly without lookups once inflation returns.
   */
  @NonNull
  public final AndroidActionsView androidActionBar;

  @NonNull
  public final FrameLayout androidActionBarToggle;

  /**
   * Typed as a plain View because only generic view operations are needed on the divider.
   */
  @NonNull
  public final View androidActionDivider;

  @NonNull
  public final ImageView androidActionbarBack;

  @NonNull
  public final ImageView androidActionbarHome;

  @NonNull
  public final ImageView androidActionbarRecents;

  @NonNull
  public final AssistBottomAppBar bottomAppBar;

  @NonNull
  public final ImageView bottombarDownarrow;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final EditText dummyEdittext;

  @NonNull
  public final ImageView hideKeyboardButton;

  @NonNull
  public final RecyclerView horizontalRecyclerview;

  @NonNull
  public final ConstraintLayout keyboardFloatingLayout;

  /**
   * The one view this binding drives from the model: its visibility follows the model on each
   * rebind.
   */
  @NonNull
  public final ImageView localMousePointer;

  @NonNull
  public final LottieAnimationView lottieImage;

  @NonNull
  public final TextView lottieText;

  @NonNull
  public final LottieAnimationView refreshLottie;

  @NonNull
  public final LinearLayout refreshingState;

  @NonNull
  public final ImageView remoteMousePointer;

  @NonNull
  public final RecyclerView shortcutsLayout;

  @NonNull
  public final ConstraintLayout streamRenderView;

  @NonNull
  public final ConstraintLayout streamView;

  @NonNull
  public final ImageView toggleArrow;

  @NonNull
  public final LinearLayout waitingState;

  /**
   * Model last set through setStreamViewModel; null until set, returned unchanged by the getter.
   */
  @Bindable
  protected StreamScreenViewModel mStreamViewModel;

  /**
   * Arguments arrive in this parameter order, not in the order of the subclass's slot array, so
   * the subclass must cast each slot to the matching parameter.
   */
  protected FragmentStreamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AndroidActionsView androidActionBar, FrameLayout androidActionBarToggle,
      View androidActionDivider, ImageView androidActionbarBack, ImageView androidActionbarHome,
      ImageView androidActionbarRecents, AssistBottomAppBar bottomAppBar,
      ImageView bottombarDownarrow, FrameLayout container, EditText dummyEdittext,
      ImageView hideKeyboardButton, RecyclerView horizontalRecyclerview,
      ConstraintLayout keyboardFloatingLayout, ImageView localMousePointer,
      LottieAnimationView lottieImage, TextView lottieText, LottieAnimationView refreshLottie,
      LinearLayout refreshingState, ImageView remoteMousePointer, RecyclerView shortcutsLayout,
      ConstraintLayout streamRenderView, ConstraintLayout streamView, ImageView toggleArrow,
      LinearLayout waitingState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.androidActionBar = androidActionBar;
    this.androidActionBarToggle = androidActionBarToggle;
    this.androidActionDivider = androidActionDivider;
    this.androidActionbarBack = androidActionbarBack;
    this.androidActionbarHome = androidActionbarHome;
    this.androidActionbarRecents = androidActionbarRecents;
    this.bottomAppBar = bottomAppBar;
    this.bottombarDownarrow = bottombarDownarrow;
    this.container = container;
    this.dummyEdittext = dummyEdittext;
    this.hideKeyboardButton = hideKeyboardButton;
    this.horizontalRecyclerview = horizontalRecyclerview;
    this.keyboardFloatingLayout = keyboardFloatingLayout;
    this.localMousePointer = localMousePointer;
    this.lottieImage = lottieImage;
    this.lottieText = lottieText;
    this.refreshLottie = refreshLottie;
    this.refreshingState = refreshingState;
    this.remoteMousePointer = remoteMousePointer;
    this.shortcutsLayout = shortcutsLayout;
    this.streamRenderView = streamRenderView;
    this.streamView = streamView;
    this.toggleArrow = toggleArrow;
    this.waitingState = waitingState;
  }

  /**
   * Implementations store the model and request a rebind; null resets the bound view state on the
   * next pass.
   */
  public abstract void setStreamViewModel(@Nullable StreamScreenViewModel streamViewModel);

  @Nullable
  public StreamScreenViewModel getStreamViewModel() {
    return mStreamViewModel;
  }

  @NonNull
  public static FragmentStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Shortcut for the default component; typically a fragment would pass its container and false
    // here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_stream, attaching to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentStreamBinding>inflateInternal(inflater, R.layout.fragment_stream, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's layout params are not resolved against a container.
    return ViewDataBinding.<FragmentStreamBinding>inflateInternal(inflater, R.layout.fragment_stream, null, false, component);
  }

  public static FragmentStreamBinding bind(@NonNull View view) {
    // Wraps an existing view tree with the default component instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStreamBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from the stream layout.
    return (FragmentStreamBinding)bind(component, view, R.layout.fragment_stream);
  }
}
