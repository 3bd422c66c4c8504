/*
 * Wraps the login web view layout, giving typed access to a ConstraintLayout root, a ProgressBar
 * and a WebView. The inflate overloads load R.layout.fragment_login_web_view and pass the result
 * to bind. bind checks both children and either builds the binding or throws NullPointerException
 * naming the first missing id.
 */
package com.calvodex.remoteaccessplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.remoteaccessplus.R;

public final class FragmentLoginWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loginProgressBar;

  @NonNull
  public final WebView loginWebView;

  private FragmentLoginWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loginProgressBar, @NonNull WebView loginWebView) {
    this.rootView = rootView;
    this.loginProgressBar = loginProgressBar;
    this.loginWebView = loginWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind cast from its argument, the same instance on every
    // call.
    return rootView;
  }

  @NonNull
  public static FragmentLoginWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach. With attachToParent true the root is added to parent
    // afterward, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_login_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginWebViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      // Checked before loginWebView, so if both are missing the error names loginProgressBar.
      id = R.id.loginProgressBar;
      ProgressBar loginProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loginProgressBar == null) {
        break missingId;
      }

      id = R.id.loginWebView;
      // Assigning to a WebView local throws ClassCastException if the view with this id is of
      // another class.
      WebView loginWebView = ViewBindings.findChildViewById(rootView, id);
      if (loginWebView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other class throws ClassCastException here.
      return new FragmentLoginWebViewBinding((ConstraintLayout) rootView, loginProgressBar,
          loginWebView);
    }
    // getResourceName expands the failed id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
