/*
 * Binds the twenty-one required views of the fragment_signup layout to typed, non-null fields,
 * with a ScrollView as the root. inflate creates the view tree and hands its root to bind. bind
 * looks up each child id in turn, casts it to the field's declared type and passes the full set to
 * the private constructor. The first absent id ends the lookups and is reported through an
 * exception, so a returned binding always has every field set. The object only holds references;
 * it adds no listeners and changes no view.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.remoteaccessplus.R;

public final class FragmentSignupBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot returns a ScrollView; bind's cast makes a layout with any
   * other root type fail.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View bottomSheetController;

  @NonNull
  public final ConstraintLayout demoRegisterContainer;

  @NonNull
  public final TextView demoSpaceFiller;

  @NonNull
  public final RelativeLayout desc1Container;

  @NonNull
  public final RelativeLayout desc2Container;

  @NonNull
  public final RelativeLayout desc3Container;

  /**
   * The numbered icon and background fields form three pairs, 1 to 3, like the description
   * containers; bind finds each of these nine views from the root by its own id, not through a
   * container.
   */
  @NonNull
  public final ImageView descIcon1;

  @NonNull
  public final ImageView descIcon1Bg;

  @NonNull
  public final ImageView descIcon2;

  @NonNull
  public final ImageView descIcon2Bg;

  @NonNull
  public final ImageView descIcon3;

  @NonNull
  public final ImageView descIcon3Bg;

  @NonNull
  public final ImageView educationImage;

  @NonNull
  public final TextView educationTitle;

  @NonNull
  public final TextView registerDemo;

  /**
   * registerDemoCenter is a separate TextView from registerDemo with its own id, and both must be
   * present for bind to succeed.
   */
  @NonNull
  public final TextView registerDemoCenter;

  @NonNull
  public final ConstraintLayout shareContainer;

  @NonNull
  public final ImageView shareIcon;

  /**
   * Unlike the three numbered icon backgrounds, shareIconBg is typed as a plain View, so its
   * lookup accepts any view type under that id.
   */
  @NonNull
  public final View shareIconBg;

  @NonNull
  public final TextView shareTV;

  @NonNull
  public final TextView tryDemo;

  private FragmentSignupBinding(@NonNull ScrollView rootView, @NonNull View bottomSheetController,
      @NonNull ConstraintLayout demoRegisterContainer, @NonNull TextView demoSpaceFiller,
      @NonNull RelativeLayout desc1Container, @NonNull RelativeLayout desc2Container,
      @NonNull RelativeLayout desc3Container, @NonNull ImageView descIcon1,
      @NonNull ImageView descIcon1Bg, @NonNull ImageView descIcon2, @NonNull ImageView descIcon2Bg,
      @NonNull ImageView descIcon3, @NonNull ImageView descIcon3Bg,
      @NonNull ImageView educationImage, @NonNull TextView educationTitle,
      @NonNull TextView registerDemo, @NonNull TextView registerDemoCenter,
      @NonNull ConstraintLayout shareContainer, @NonNull ImageView shareIcon,
      @NonNull View shareIconBg, @NonNull TextView shareTV, @NonNull TextView tryDemo) {
    this.rootView = rootView;
    this.bottomSheetController = bottomSheetController;
    this.demoRegisterContainer = demoRegisterContainer;
    this.demoSpaceFiller = demoSpaceFiller;
    this.desc1Container = desc1Container;
    this.desc2Container = desc2Container;
    this.desc3Container = desc3Container;
    this.descIcon1 = descIcon1;
    this.descIcon1Bg = descIcon1Bg;
    this.descIcon2 = descIcon2;
    this.descIcon2Bg = descIcon2Bg;
    this.descIcon3 = descIcon3;
    this.descIcon3Bg = descIcon3Bg;
    this.educationImage = educationImage;
    this.educationTitle = educationTitle;
    this.registerDemo = registerDemo;
    this.registerDemoCenter = registerDemoCenter;
    this.shareContainer = shareContainer;
    this.shareIcon = shareIcon;
    this.shareIconBg = shareIconBg;
    this.shareTV = shareTV;
    this.tryDemo = tryDemo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the root then has no parent-derived layout params
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so inflate returns the ScrollView root
    // itself, which bind needs, while a given parent still shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_signup, parent, false);
    // Attaching requires a non-null parent, since addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A lookup returning null breaks out of this block, skipping the return; the id variable then
    // points at the view that was not found.
    missingId: {
      id = R.id.bottomSheetController;
      // findChildViewById walks the root's children and their subtrees, so it reaches views nested
      // inside the ScrollView's single child.
      View bottomSheetController = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetController == null) {
        break missingId;
      }

      id = R.id.demoRegisterContainer;
      ConstraintLayout demoRegisterContainer = ViewBindings.findChildViewById(rootView, id);
      if (demoRegisterContainer == null) {
        break missingId;
      }

      id = R.id.demoSpaceFiller;
      TextView demoSpaceFiller = ViewBindings.findChildViewById(rootView, id);
      if (demoSpaceFiller == null) {
        break missingId;
      }

      id = R.id.desc1Container;
      RelativeLayout desc1Container = ViewBindings.findChildViewById(rootView, id);
      if (desc1Container == null) {
        break missingId;
      }

      id = R.id.desc2Container;
      RelativeLayout desc2Container = ViewBindings.findChildViewById(rootView, id);
      if (desc2Container == null) {
        break missingId;
      }

      id = R.id.desc3Container;
      RelativeLayout desc3Container = ViewBindings.findChildViewById(rootView, id);
      if (desc3Container == null) {
        break missingId;
      }

      id = R.id.descIcon1;
      ImageView descIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (descIcon1 == null) {
        break missingId;
      }

      id = R.id.descIcon1Bg;
      ImageView descIcon1Bg = ViewBindings.findChildViewById(rootView, id);
      if (descIcon1Bg == null) {
        break missingId;
      }

      id = R.id.descIcon2;
      ImageView descIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (descIcon2 == null) {
        break missingId;
      }

      id = R.id.descIcon2Bg;
      ImageView descIcon2Bg = ViewBindings.findChildViewById(rootView, id);
      if (descIcon2Bg == null) {
        break missingId;
      }

      id = R.id.descIcon3;
      ImageView descIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (descIcon3 == null) {
        break missingId;
      }

      id = R.id.descIcon3Bg;
      ImageView descIcon3Bg = ViewBindings.findChildViewById(rootView, id);
      if (descIcon3Bg == null) {
        break missingId;
      }

      id = R.id.educationImage;
      // The found view is cast to ImageView here; a different view type under educationImage
      // throws ClassCastException rather than breaking to the missing-id error.
      ImageView educationImage = ViewBindings.findChildViewById(rootView, id);
      if (educationImage == null) {
        break missingId;
      }

      id = R.id.educationTitle;
      TextView educationTitle = ViewBindings.findChildViewById(rootView, id);
      if (educationTitle == null) {
        break missingId;
      }

      id = R.id.registerDemo;
      TextView registerDemo = ViewBindings.findChildViewById(rootView, id);
      if (registerDemo == null) {
        break missingId;
      }

      id = R.id.registerDemoCenter;
      TextView registerDemoCenter = ViewBindings.findChildViewById(rootView, id);
      if (registerDemoCenter == null) {
        break missingId;
      }

      id = R.id.shareContainer;
      ConstraintLayout shareContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareContainer == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.shareIconBg;
      View shareIconBg = ViewBindings.findChildViewById(rootView, id);
      if (shareIconBg == null) {
        break missingId;
      }

      id = R.id.shareTV;
      TextView shareTV = ViewBindings.findChildViewById(rootView, id);
      if (shareTV == null) {
        break missingId;
      }

      id = R.id.tryDemo;
      TextView tryDemo = ViewBindings.findChildViewById(rootView, id);
      if (tryDemo == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeed; the ScrollView cast is the last
      // requirement, so a matching set of children under a different root still fails here.
      return new FragmentSignupBinding((ScrollView) rootView, bottomSheetController,
          demoRegisterContainer, demoSpaceFiller, desc1Container, desc2Container, desc3Container,
          descIcon1, descIcon1Bg, descIcon2, descIcon2Bg, descIcon3, descIcon3Bg, educationImage,
          educationTitle, registerDemo, registerDemoCenter, shareContainer, shareIcon, shareIconBg,
          shareTV, tryDemo);
    }
    // With id still set to the failed lookup, the message names it in full; for example, if
    // descIcon2Bg is the first absent view, the text ends in id/descIcon2Bg and the ids after it
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
