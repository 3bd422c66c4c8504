/*
 * Binds the activity's viewpager and tabLayout fields to the views with ids viewpager and tabs.
 * The views are taken from the window's decor view unless another root is given, and
 * findRequiredViewAsType requires each one to exist with the expected type. unbind clears both
 * fields and the target, so a second call throws IllegalStateException.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.remoteaccessplus.R;

public class ManagedLicenseDetailActivity_ViewBinding implements Unbinder {
  private ManagedLicenseDetailActivity target;

  public ManagedLicenseDetailActivity_ViewBinding(ManagedLicenseDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ManagedLicenseDetailActivity_ViewBinding(ManagedLicenseDetailActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ManagedLicenseDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tabLayout = null;
  }
}
