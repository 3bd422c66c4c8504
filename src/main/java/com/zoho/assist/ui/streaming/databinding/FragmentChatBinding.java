/*
 * Declares the binding type for the chat layout: eight final view references plus a bindable
 * StreamScreenViewModel slot. The views are a title, close button, message list, input field, send
 * button, the bar holding it, a separator and a CoordinatorLayout. Every inflate and bind overload
 * passes the fragment_chat resource id to the data binding library and casts the result to this
 * type. The default binding component is used unless one is given, and a subclass supplies the
 * view model setter.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

public abstract class FragmentChatBinding extends ViewDataBinding {
  @NonNull
  public final Button chatCloseButton;

  @NonNull
  public final EditText chatEdittext;

  @NonNull
  public final RecyclerView chatRecyclerview;

  @NonNull
  public final FloatingActionButton chatSendButton;

  @NonNull
  public final CardView chatSendMessageBar;

  @NonNull
  public final TextView chatTitle;

  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final View separator;

  /**
   * Named for chat but typed as the stream screen view model, the same type the file transfer
   * binding holds. It is null until setChatViewModel stores one.
   */
  @Bindable
  protected StreamScreenViewModel mChatViewModel;

  /**
   * Views arrive in the order a subclass passes them. The local field count tells the base class
   * how many observable fields to track.
   */
  protected FragmentChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button chatCloseButton, EditText chatEdittext, RecyclerView chatRecyclerview,
      FloatingActionButton chatSendButton, CardView chatSendMessageBar, TextView chatTitle,
      CoordinatorLayout mainLayout, View separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatCloseButton = chatCloseButton;
    this.chatEdittext = chatEdittext;
    this.chatRecyclerview = chatRecyclerview;
    this.chatSendButton = chatSendButton;
    this.chatSendMessageBar = chatSendMessageBar;
    this.chatTitle = chatTitle;
    this.mainLayout = mainLayout;
    this.separator = separator;
  }

  public abstract void setChatViewModel(@Nullable StreamScreenViewModel chatViewModel);

  @Nullable
  public StreamScreenViewModel getChatViewModel() {
    return mChatViewModel;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_chat and binds it, adding it to root only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentChatBinding>inflateInternal(inflater, R.layout.fragment_chat, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root keeps only its own layout params.
    return ViewDataBinding.<FragmentChatBinding>inflateInternal(inflater, R.layout.fragment_chat, null, false, component);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChatBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from fragment_chat, because the base bind
    // chooses the binding by that layout id.
    return (FragmentChatBinding)bind(component, view, R.layout.fragment_chat);
  }
}
