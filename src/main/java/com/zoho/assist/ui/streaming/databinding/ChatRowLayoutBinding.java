/*
 * Declares the typed handles for the chat_row_layout views and the ChatRowViewModel they show. It
 * also provides static factories that inflate that layout or bind to an existing view of it. Every
 * factory hands R.layout.chat_row_layout to inflateInternal or bind, and that id decides which
 * concrete subclass fills the four handles and copies the model's text into them.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.options.chat.ChatRowViewModel;

/**
 * Typed handles to the views of chat_row_layout: one chat message: sender, message and time.
 */
public abstract class ChatRowLayoutBinding extends ViewDataBinding {
  /**
   * An inner LinearLayout of the row, separate from the root view. Set once by the subclass
   * constructor.
   */
  @NonNull
  public final LinearLayout chatRow;

  /**
   * Each text handle is final and non-null once construction ends. Only the subclass's binding
   * pass writes their text.
   */
  @NonNull
  public final TextView senderName;

  @NonNull
  public final TextView chatMessage;

  @NonNull
  public final TextView timeStamp;

  @Bindable
  protected ChatRowViewModel mChatViewModel;

  protected ChatRowLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout chatRow, TextView senderName, TextView chatMessage, TextView timeStamp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatRow = chatRow;
    this.senderName = senderName;
    this.chatMessage = chatMessage;
    this.timeStamp = timeStamp;
  }

  /**
   * The subclass decides how a new model reaches the views. The getter returns null before any
   * model is set.
   */
  public abstract void setChatViewModel(@Nullable ChatRowViewModel chatViewModel);

  @Nullable
  public ChatRowViewModel getChatViewModel() {
    return mChatViewModel;
  }

  /**
   * Uses the default component. With attachToRoot true the row is added to root; with false, root
   * only supplies layout params.
   */
  @NonNull
  public static ChatRowLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers with their own component; new code should use the overloads without it.
   */
  @NonNull
  @Deprecated
  public static ChatRowLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChatRowLayoutBinding>inflateInternal(inflater, R.layout.chat_row_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row has no layout params until a container such as a list adds
   * it.
   */
  @NonNull
  public static ChatRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatRowLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ChatRowLayoutBinding>inflateInternal(inflater, R.layout.chat_row_layout, null, false, component);
  }

  /**
   * view must be the root of a chat_row_layout layout, because that layout id selects the binding
   * built for it.
   */
  public static ChatRowLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChatRowLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ChatRowLayoutBinding)bind(component, view, R.layout.chat_row_layout);
  }
}
