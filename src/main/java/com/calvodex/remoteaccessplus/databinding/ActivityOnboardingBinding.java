/*
 * Binds the activity_onboarding layout, whose only required child is the fragment container with
 * id nav_host_fragment_activity_onboarding. inflate creates the tree and passes its root to bind.
 * bind looks up that container and throws, naming the id, if it is absent; otherwise it stores the
 * container together with the ConstraintLayout root.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.remoteaccessplus.R;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView navHostFragmentActivityOnboarding;

  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView navHostFragmentActivityOnboarding) {
    this.rootView = rootView;
    this.navHostFragmentActivityOnboarding = navHostFragmentActivityOnboarding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation, so a true attachToParent with a null parent throws from
    // parent.addView.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      id = R.id.nav_host_fragment_activity_onboarding;
      // A view with this id that is not a FragmentContainerView makes this assignment throw
      // ClassCastException.
      FragmentContainerView navHostFragmentActivityOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentActivityOnboarding == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout here, the type getRoot promises.
      return new ActivityOnboardingBinding((ConstraintLayout) rootView,
          navHostFragmentActivityOnboarding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
