/*
 * Declares the binding type for one row of the file transfer list. It holds eleven final view
 * references and a bindable FileTransferRowViewModel slot. The views are a row container, a
 * progress bar, transfer type and path labels, and paired layouts with label and value text for
 * the estimated time and the file size. Every inflate and bind overload passes the
 * fragment_file_transfer_item resource id to the data binding library and casts the result to this
 * type. The default binding component is used unless one is passed, and a subclass implements the
 * view model setter.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModel;

public abstract class FragmentFileTransferItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout estimatedTimeLayout;

  @NonNull
  public final TextView estimatedTimeRemaining;

  @NonNull
  public final TextView estimatedTimeText;

  @NonNull
  public final LinearLayout fileSizeLayout;

  @NonNull
  public final TextView fileSizeRemaining;

  @NonNull
  public final TextView fileSizeText;

  /**
   * The row's container LinearLayout, distinct from the time, size and transferring-file layouts.
   */
  @NonNull
  public final LinearLayout fileTransferItem;

  @NonNull
  public final ProgressBar fileTransferProgress;

  @NonNull
  public final TextView transferPath;

  @NonNull
  public final TextView transferType;

  @NonNull
  public final LinearLayout transferringFileLayout;

  /**
   * Holds the view model for one row; it is null until the subclass setter stores one.
   */
  @Bindable
  protected FileTransferRowViewModel mFileTransferRowViewModel;

  /**
   * Parameters follow alphabetical field order. Several share a type (four LinearLayouts, six
   * TextViews), so a subclass must match each one to the right view by position.
   */
  protected FragmentFileTransferItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout estimatedTimeLayout, TextView estimatedTimeRemaining,
      TextView estimatedTimeText, LinearLayout fileSizeLayout, TextView fileSizeRemaining,
      TextView fileSizeText, LinearLayout fileTransferItem, ProgressBar fileTransferProgress,
      TextView transferPath, TextView transferType, LinearLayout transferringFileLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.estimatedTimeLayout = estimatedTimeLayout;
    this.estimatedTimeRemaining = estimatedTimeRemaining;
    this.estimatedTimeText = estimatedTimeText;
    this.fileSizeLayout = fileSizeLayout;
    this.fileSizeRemaining = fileSizeRemaining;
    this.fileSizeText = fileSizeText;
    this.fileTransferItem = fileTransferItem;
    this.fileTransferProgress = fileTransferProgress;
    this.transferPath = transferPath;
    this.transferType = transferType;
    this.transferringFileLayout = transferringFileLayout;
  }

  public abstract void setFileTransferRowViewModel(
      @Nullable FileTransferRowViewModel fileTransferRowViewModel);

  @Nullable
  public FileTransferRowViewModel getFileTransferRowViewModel() {
    return mFileTransferRowViewModel;
  }

  @NonNull
  public static FragmentFileTransferItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, which may be null; the attach flag is passed through
    // unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFileTransferItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the row layout and binds it. When a list parent is passed with
    // attachToRoot false, it supplies layout params without attaching the row.
    return ViewDataBinding.<FragmentFileTransferItemBinding>inflateInternal(inflater, R.layout.fragment_file_transfer_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFileTransferItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFileTransferItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no list container's layout params are applied to the row.
    return ViewDataBinding.<FragmentFileTransferItemBinding>inflateInternal(inflater, R.layout.fragment_file_transfer_item, null, false, component);
  }

  @NonNull
  public static FragmentFileTransferItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFileTransferItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from fragment_file_transfer_item, because the base bind
    // selects the binding from that layout id.
    return (FragmentFileTransferItemBinding)bind(component, view, R.layout.fragment_file_transfer_item);
  }
}
