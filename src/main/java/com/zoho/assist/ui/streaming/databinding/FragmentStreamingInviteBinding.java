/*
 * Declares the typed view fields of the invite screen layout and the StreamScreenViewModel
 * variable bound to it, and leaves the binding logic to a concrete subclass that implements
 * setInviteScreenViewModel. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * the fragment_streaming_invite layout. Both bind overloads go through the inherited bind with the
 * same layout id, so all entry points give the same binding type. Overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent(). The protected constructor only stores the
 * views it is given; finding them in the view tree is the subclass's job.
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

/**
 * The class is the auto generated Databinding code generated class and used to create object to refer the invite screen layout elements and the corresponding values
 */
public abstract class FragmentStreamingInviteBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout inviteActionButtons;

  /**
   * The Guideline fields are constraint helpers exposed so code can read or move them; they hold
   * no content of their own.
   */
  @NonNull
  public final Guideline inviteActionsBottomGuideline;

  @NonNull
  public final Guideline inviteActionsTopGuideline;

  @NonNull
  public final TextView inviteButton;

  @NonNull
  public final CardView inviteCard;

  @NonNull
  public final Guideline inviteCardBottomGuideline;

  @NonNull
  public final ConstraintLayout inviteContent;

  @NonNull
  public final TextView inviteDesc;

  @NonNull
  public final Guideline inviteDescBottomGuideline;

  @NonNull
  public final Guideline inviteDescLeftGuideline;

  @NonNull
  public final Guideline inviteDescRightGuideline;

  @NonNull
  public final Guideline inviteDescTopGuideline;

  @NonNull
  public final ImageView inviteExitButton;

  @NonNull
  public final ImageView inviteIcon;

  @NonNull
  public final Guideline inviteLeftguideline;

  @NonNull
  public final Guideline inviteRightguideline;

  @NonNull
  public final TextView inviteSessionKey;

  @NonNull
  public final TextView inviteShareButton;

  @NonNull
  public final TextView inviteTitle;

  @NonNull
  public final Guideline inviteTitleBottomGuideline;

  @NonNull
  public final Guideline inviteTitleTopGuideline;

  @NonNull
  public final Guideline inviteTopguideline;

  @NonNull
  public final ConstraintLayout inviteView;

  @NonNull
  public final Guideline inviteiconBottomGuideline;

  @NonNull
  public final Guideline inviteiconTopGuideline;

  @NonNull
  public final Guideline invitekeyBottomGuideline;

  @NonNull
  public final Guideline invitekeyTopGuideline;

  /**
   * Lottie animation view, exposed for code that starts or changes the animation.
   */
  @NonNull
  public final LottieAnimationView lottieImage;

  @NonNull
  public final TextView text;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Guideline toolbarHeightGuideline;

  @NonNull
  public final LinearLayout waitingState;

  /**
   * Holds the view model last passed to the setter; getInviteScreenViewModel returns it, and it
   * stays null until a model is set.
   */
  @Bindable
  protected StreamScreenViewModel mInviteScreenViewModel;

  protected FragmentStreamingInviteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, LinearLayout inviteActionButtons,
      Guideline inviteActionsBottomGuideline, Guideline inviteActionsTopGuideline,
      TextView inviteButton, CardView inviteCard, Guideline inviteCardBottomGuideline,
      ConstraintLayout inviteContent, TextView inviteDesc,
      Guideline inviteDescBottomGuideline, Guideline inviteDescLeftGuideline,
      Guideline inviteDescRightGuideline, Guideline inviteDescTopGuideline,
      ImageView inviteExitButton, ImageView inviteIcon, Guideline inviteLeftguideline,
      Guideline inviteRightguideline, TextView inviteSessionKey, TextView inviteShareButton,
      TextView inviteTitle, Guideline inviteTitleBottomGuideline, Guideline inviteTitleTopGuideline,
      Guideline inviteTopguideline, ConstraintLayout inviteView,
      Guideline inviteiconBottomGuideline, Guideline inviteiconTopGuideline,
      Guideline invitekeyBottomGuideline, Guideline invitekeyTopGuideline,
      LottieAnimationView lottieImage, TextView text, Toolbar toolbar,
      Guideline toolbarHeightGuideline, LinearLayout waitingState) {
    // _localFieldCount tells ViewDataBinding how many observable fields the layout listens to; the
    // other arguments are stored unchanged in the public final fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.inviteActionButtons = inviteActionButtons;
    this.inviteActionsBottomGuideline = inviteActionsBottomGuideline;
    this.inviteActionsTopGuideline = inviteActionsTopGuideline;
    this.inviteButton = inviteButton;
    this.inviteCard = inviteCard;
    this.inviteCardBottomGuideline = inviteCardBottomGuideline;
    this.inviteContent = inviteContent;
    this.inviteDesc = inviteDesc;
    this.inviteDescBottomGuideline = inviteDescBottomGuideline;
    this.inviteDescLeftGuideline = inviteDescLeftGuideline;
    this.inviteDescRightGuideline = inviteDescRightGuideline;
    this.inviteDescTopGuideline = inviteDescTopGuideline;
    this.inviteExitButton = inviteExitButton;
    this.inviteIcon = inviteIcon;
    this.inviteLeftguideline = inviteLeftguideline;
    this.inviteRightguideline = inviteRightguideline;
    this.inviteSessionKey = inviteSessionKey;
    this.inviteShareButton = inviteShareButton;
    this.inviteTitle = inviteTitle;
    this.inviteTitleBottomGuideline = inviteTitleBottomGuideline;
    this.inviteTitleTopGuideline = inviteTitleTopGuideline;
    this.inviteTopguideline = inviteTopguideline;
    this.inviteView = inviteView;
    this.inviteiconBottomGuideline = inviteiconBottomGuideline;
    this.inviteiconTopGuideline = inviteiconTopGuideline;
    this.invitekeyBottomGuideline = invitekeyBottomGuideline;
    this.invitekeyTopGuideline = invitekeyTopGuideline;
    this.lottieImage = lottieImage;
    this.text = text;
    this.toolbar = toolbar;
    this.toolbarHeightGuideline = toolbarHeightGuideline;
    this.waitingState = waitingState;
  }

  /**
   * Abstract, so the concrete subclass decides what storing the model does; callers set the model
   * through this method rather than the field.
   */
  public abstract void setInviteScreenViewModel(@Nullable StreamScreenViewModel inviteScreenViewModel);

  @Nullable
  public StreamScreenViewModel getInviteScreenViewModel() {
    return mInviteScreenViewModel;
  }

  @NonNull
  public static FragmentStreamingInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component when the caller supplies none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStreamingInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds the binding; with attachToRoot true, the new
    // view is added to root.
    return ViewDataBinding.<FragmentStreamingInviteBinding>inflateInternal(inflater, R.layout.fragment_streaming_invite, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStreamingInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the overload above, but with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStreamingInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false means the returned root view has no parent and takes no layout params
    // from one.
    return ViewDataBinding.<FragmentStreamingInviteBinding>inflateInternal(inflater, R.layout.fragment_streaming_invite, null, false, component);
  }

  public static FragmentStreamingInviteBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStreamingInviteBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind looks up the binding for this layout id, and the cast narrows its
    // ViewDataBinding result to this type.
    return (FragmentStreamingInviteBinding)bind(component, view, R.layout.fragment_streaming_invite);
  }
}
