/*
 * Gives typed access to the 30 views of the fragment_preferences_list_dialog layout and holds a
 * StreamScreenViewModel under the property name preferencesViewModel. The views cover gesture
 * type, mouse speed, quality, remote cursor, scroll speed and trackpad speed sections. The class
 * only stores references: it sets no adapter, listener, range or checked state on any of them. The
 * static inflate and bind overloads add the default component where none is given and pass
 * R.layout.fragment_preferences_list_dialog to the ViewDataBinding base. A subclass stores the
 * model through setPreferencesViewModel, and getPreferencesViewModel reads the protected field
 * back.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

public abstract class FragmentPreferencesListDialogBinding extends ViewDataBinding {
  @NonNull
  public final View gestureTypeDivider;

  @NonNull
  public final ConstraintLayout gestureTypeList;

  @NonNull
  public final TextView gestureTypeTitle;

  @NonNull
  public final ConstraintLayout gestureTypeTouchPadOption;

  @NonNull
  public final ConstraintLayout gestureTypeTrackPadOption;

  @NonNull
  public final ConstraintLayout mouseSettings;

  @NonNull
  public final View mouseSpeedDivider;

  @NonNull
  public final TextView mouseSpeedTitle;

  @NonNull
  public final View preferencesDivider;

  @NonNull
  public final TextView preferencesTitle;

  @NonNull
  public final View qualityDivider;

  /**
   * No adapter or layout manager is attached here. The code that uses the binding must supply them
   * before any item can show.
   */
  @NonNull
  public final RecyclerView qualityList;

  @NonNull
  public final TextView qualityTitle;

  @NonNull
  public final ConstraintLayout remoteCursorToggleLayout;

  /**
   * Has the same type as trackpadSpeedAdjuster. The constructor tells the two apart only by
   * argument position.
   */
  @NonNull
  public final SeekBar scrollSpeedAdjuster;

  @NonNull
  public final ConstraintLayout scrollSpeedAdjusterLayout;

  @NonNull
  public final ImageView scrollSpeedMax;

  @NonNull
  public final ImageView scrollSpeedMin;

  @NonNull
  public final TextView scrollSpeedTitle;

  @NonNull
  public final TextView showHideRemoteCursorText;

  /**
   * No listener or binding expression for this switch appears in this class, so keeping it in step
   * with the model happens elsewhere.
   */
  @NonNull
  public final SwitchCompat showHideRemoteCursorToggle;

  @NonNull
  public final ImageView touchpadIcon;

  @NonNull
  public final TextView touchpadText;

  @NonNull
  public final ImageView trackpadIcon;

  @NonNull
  public final SeekBar trackpadSpeedAdjuster;

  @NonNull
  public final ConstraintLayout trackpadSpeedAdjusterLayout;

  @NonNull
  public final ImageView trackpadSpeedMax;

  @NonNull
  public final ImageView trackpadSpeedMin;

  @NonNull
  public final TextView trackpadSpeedTitle;

  @NonNull
  public final TextView trackpadText;

  @Bindable
  protected StreamScreenViewModel mPreferencesViewModel;

  /**
   * The view parameters follow the alphabetical order of the fields. Many share a type: 2 SeekBar,
   * 9 TextView and 7 ImageView. A subclass that swaps two arguments of the same type still
   * compiles but wires the wrong view into a field, so any change to this list must keep the
   * argument order in step.
   */
  protected FragmentPreferencesListDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View gestureTypeDivider, ConstraintLayout gestureTypeList,
      TextView gestureTypeTitle, ConstraintLayout gestureTypeTouchPadOption,
      ConstraintLayout gestureTypeTrackPadOption, ConstraintLayout mouseSettings,
      View mouseSpeedDivider, TextView mouseSpeedTitle, View preferencesDivider,
      TextView preferencesTitle, View qualityDivider, RecyclerView qualityList,
      TextView qualityTitle, ConstraintLayout remoteCursorToggleLayout, SeekBar scrollSpeedAdjuster,
      ConstraintLayout scrollSpeedAdjusterLayout, ImageView scrollSpeedMax, ImageView scrollSpeedMin,
      TextView scrollSpeedTitle, TextView showHideRemoteCursorText,
      SwitchCompat showHideRemoteCursorToggle, ImageView touchpadIcon, TextView touchpadText,
      ImageView trackpadIcon, SeekBar trackpadSpeedAdjuster,
      ConstraintLayout trackpadSpeedAdjusterLayout, ImageView trackpadSpeedMax,
      ImageView trackpadSpeedMin, TextView trackpadSpeedTitle, TextView trackpadText) {
    // The base constructor must run before the final fields are assigned. It receives the
    // component, root and count of observable local fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.gestureTypeDivider = gestureTypeDivider;
    this.gestureTypeList = gestureTypeList;
    this.gestureTypeTitle = gestureTypeTitle;
    this.gestureTypeTouchPadOption = gestureTypeTouchPadOption;
    this.gestureTypeTrackPadOption = gestureTypeTrackPadOption;
    this.mouseSettings = mouseSettings;
    this.mouseSpeedDivider = mouseSpeedDivider;
    this.mouseSpeedTitle = mouseSpeedTitle;
    this.preferencesDivider = preferencesDivider;
    this.preferencesTitle = preferencesTitle;
    this.qualityDivider = qualityDivider;
    this.qualityList = qualityList;
    this.qualityTitle = qualityTitle;
    this.remoteCursorToggleLayout = remoteCursorToggleLayout;
    this.scrollSpeedAdjuster = scrollSpeedAdjuster;
    this.scrollSpeedAdjusterLayout = scrollSpeedAdjusterLayout;
    this.scrollSpeedMax = scrollSpeedMax;
    this.scrollSpeedMin = scrollSpeedMin;
    this.scrollSpeedTitle = scrollSpeedTitle;
    this.showHideRemoteCursorText = showHideRemoteCursorText;
    this.showHideRemoteCursorToggle = showHideRemoteCursorToggle;
    this.touchpadIcon = touchpadIcon;
    this.touchpadText = touchpadText;
    this.trackpadIcon = trackpadIcon;
    this.trackpadSpeedAdjuster = trackpadSpeedAdjuster;
    this.trackpadSpeedAdjusterLayout = trackpadSpeedAdjusterLayout;
    this.trackpadSpeedMax = trackpadSpeedMax;
    this.trackpadSpeedMin = trackpadSpeedMin;
    this.trackpadSpeedTitle = trackpadSpeedTitle;
    this.trackpadText = trackpadText;
  }

  /**
   * The subclass implementation decides whether storing the model triggers a rebind. Null is
   * accepted.
   */
  public abstract void setPreferencesViewModel(@Nullable StreamScreenViewModel preferencesViewModel);

  /**
   * Returns whatever setPreferencesViewModel last stored, or null if it was never called.
   */
  @Nullable
  public StreamScreenViewModel getPreferencesViewModel() {
    return mPreferencesViewModel;
  }

  /**
   * Forwards with the default component. With attachToRoot false, root only provides layout
   * parameters. With true, the new root view is added to it.
   */
  @NonNull
  public static FragmentPreferencesListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_preferences_list_dialog, root, attachToRoot, component)
   * instead.
   */
  @Deprecated
  @NonNull
  public static FragmentPreferencesListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes this class's layout id to the base inflater. The type argument returns the binding
    // already typed.
    return ViewDataBinding.<FragmentPreferencesListDialogBinding>inflateInternal(inflater, R.layout.fragment_preferences_list_dialog, root, attachToRoot, component);
  }

  /**
   * Uses a null parent and attachToRoot false, so the caller must add the returned root view to a
   * hierarchy.
   */
  @NonNull
  public static FragmentPreferencesListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_preferences_list_dialog, null, false, component)
   * instead.
   */
  @Deprecated
  @NonNull
  public static FragmentPreferencesListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPreferencesListDialogBinding>inflateInternal(inflater, R.layout.fragment_preferences_list_dialog, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static FragmentPreferencesListDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   * instead.
   */
  @Deprecated
  public static FragmentPreferencesListDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base lookup result is cast, which holds only for a view inflated from
    // fragment_preferences_list_dialog.
    return (FragmentPreferencesListDialogBinding)bind(component, view, R.layout.fragment_preferences_list_dialog);
  }
}
