/*
 * Holds fixed references to the ten views of the file-transfer row layout, plus one bindable slot
 * for a FileTransferRowViewModel. The static inflate and bind methods resolve
 * R.layout.fragment_file_transfer_row_item and return the concrete binding subclass through the
 * ViewDataBinding machinery. Callers first obtain a binding this way, then hand it a view model
 * through setFileTransferRowViewModel, which the subclass implements. The getter returns the last
 * stored model, or null before any set.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.base.ProgressFloatingActionButton;
import com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel.FileTransferRowViewModel;

public abstract class FragmentFileTransferRowItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cancelAction;

  @NonNull
  public final LottieAnimationView completedAnimation;

  @NonNull
  public final ConstraintLayout fileTransferItem;

  @NonNull
  public final TextView fileTransferOpenFileButton;

  @NonNull
  public final TextView labelFileTransferFileName;

  @NonNull
  public final TextView labelFileTransferFileSize;

  @NonNull
  public final TextView labelFileTransferMode;

  @NonNull
  public final TextView labelFileTransferTimeRemaining;

  @NonNull
  public final ProgressBar progressBarFileItem;

  @NonNull
  public final ProgressFloatingActionButton progressLayout;

  /**
   * Written only by the subclass setter and read by getFileTransferRowViewModel, so it stays null
   * until a model is set.
   */
  @Bindable
  protected FileTransferRowViewModel mFileTransferRowViewModel;

  /**
   * The subclass passes views it has already located in the inflated hierarchy, and the final
   * fields keep each reference for the binding's whole lifetime. _localFieldCount goes to the
   * superclass as the number of observable fields the binding tracks.
   */
  protected FragmentFileTransferRowItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView cancelAction, LottieAnimationView completedAnimation,
      ConstraintLayout fileTransferItem, TextView fileTransferOpenFileButton,
      TextView labelFileTransferFileName, TextView labelFileTransferFileSize,
      TextView labelFileTransferMode, TextView labelFileTransferTimeRemaining,
      ProgressBar progressBarFileItem, ProgressFloatingActionButton progressLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelAction = cancelAction;
    this.completedAnimation = completedAnimation;
    this.fileTransferItem = fileTransferItem;
    this.fileTransferOpenFileButton = fileTransferOpenFileButton;
    this.labelFileTransferFileName = labelFileTransferFileName;
    this.labelFileTransferFileSize = labelFileTransferFileSize;
    this.labelFileTransferMode = labelFileTransferMode;
    this.labelFileTransferTimeRemaining = labelFileTransferTimeRemaining;
    this.progressBarFileItem = progressBarFileItem;
    this.progressLayout = progressLayout;
  }

  /**
   * Implementations must store the argument in mFileTransferRowViewModel, or the getter below will
   * not see it.
   */
  public abstract void setFileTransferRowViewModel(@Nullable FileTransferRowViewModel fileTransferRowViewModel);

  @Nullable
  public FileTransferRowViewModel getFileTransferRowViewModel() {
    return mFileTransferRowViewModel;
  }

  /**
   * Delegates with DataBindingUtil's default component, so callers that do not supply their own
   * DataBindingComponent get the app-wide one.
   */
  @NonNull
  public static FragmentFileTransferRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFileTransferRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the row layout, with root and attachToRoot keeping their
    // LayoutInflater meaning, and wraps the result in the matching binding.
    return ViewDataBinding.<FragmentFileTransferRowItemBinding>inflateInternal(inflater, R.layout.fragment_file_transfer_row_item, root, attachToRoot, component);
  }

  /**
   * With no parent, the returned root is detached and gets no layout params from a container.
   */
  @NonNull
  public static FragmentFileTransferRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFileTransferRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFileTransferRowItemBinding>inflateInternal(inflater, R.layout.fragment_file_transfer_row_item, null, false, component);
  }

  /**
   * Binds a view that is already inflated, for example one a list adapter created earlier.
   */
  public static FragmentFileTransferRowItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFileTransferRowItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view's hierarchy came from fragment_file_transfer_row_item.
    return (FragmentFileTransferRowItemBinding)bind(component, view, R.layout.fragment_file_transfer_row_item);
  }
}
