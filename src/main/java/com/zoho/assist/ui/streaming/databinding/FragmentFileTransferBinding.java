/*
 * Declares the binding type for the file transfer layout: eight final view references plus a
 * bindable StreamScreenViewModel slot. The views are a header with a title and close button, a
 * separator, a file list, a LinearLayout, and send and receive buttons. Every inflate and bind
 * overload passes the fragment_file_transfer resource id to the data binding library and casts the
 * result back. The default component is used unless one is supplied, and a subclass implements the
 * view model setter.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

public abstract class FragmentFileTransferBinding extends ViewDataBinding {
  @NonNull
  public final Button fileTransferCloseButton;

  @NonNull
  public final RecyclerView fileTransferList;

  @NonNull
  public final TextView fileTransferTitle;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final Button receiveFileButton;

  @NonNull
  public final View screenshotTitleSeparator;

  @NonNull
  public final Button sendFileButton;

  /**
   * The header ConstraintLayout, typed separately from the title text view above.
   */
  @NonNull
  public final ConstraintLayout title;

  /**
   * Holds the same view model type as the chat binding. It is null until the subclass setter
   * stores one.
   */
  @Bindable
  protected StreamScreenViewModel mFileTransferViewModel;

  /**
   * Parameters arrive in alphabetical field order. A subclass must pass each view into its
   * matching slot, because every parameter type except the three Buttons is distinct.
   */
  protected FragmentFileTransferBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button fileTransferCloseButton, RecyclerView fileTransferList, TextView fileTransferTitle,
      LinearLayout mainLayout, Button receiveFileButton, View screenshotTitleSeparator,
      Button sendFileButton, ConstraintLayout title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fileTransferCloseButton = fileTransferCloseButton;
    this.fileTransferList = fileTransferList;
    this.fileTransferTitle = fileTransferTitle;
    this.mainLayout = mainLayout;
    this.receiveFileButton = receiveFileButton;
    this.screenshotTitleSeparator = screenshotTitleSeparator;
    this.sendFileButton = sendFileButton;
    this.title = title;
  }

  public abstract void setFileTransferViewModel(@Nullable StreamScreenViewModel fileTransferViewModel);

  @Nullable
  public StreamScreenViewModel getFileTransferViewModel() {
    return mFileTransferViewModel;
  }

  @NonNull
  public static FragmentFileTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFileTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates and binds in one step, attaching to root only when attachToRoot is
    // true.
    return ViewDataBinding.<FragmentFileTransferBinding>inflateInternal(inflater, R.layout.fragment_file_transfer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFileTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFileTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no container's layout params are applied.
    return ViewDataBinding.<FragmentFileTransferBinding>inflateInternal(inflater, R.layout.fragment_file_transfer, null, false, component);
  }

  @NonNull
  public static FragmentFileTransferBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFileTransferBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for views inflated from fragment_file_transfer; any other layout would fail this
    // cast.
    return (FragmentFileTransferBinding)bind(component, view, R.layout.fragment_file_transfer);
  }
}
