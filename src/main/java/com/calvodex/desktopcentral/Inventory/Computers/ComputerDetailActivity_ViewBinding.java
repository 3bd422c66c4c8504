/*
 * Binds the activity's view pager and tab layout fields to views found by id, and clears them
 * again through ButterKnife's Unbinder contract, so each binding can be unbound once.
 */
package com.calvodex.desktopcentral.Inventory.Computers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.remoteaccessplus.R;

public class ComputerDetailActivity_ViewBinding implements Unbinder {
  private ComputerDetailActivity target;

  /**
   * Looks the views up under the activity window's decor view, so the content view must already be
   * set when this runs.
   */
  public ComputerDetailActivity_ViewBinding(ComputerDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ComputerDetailActivity_ViewBinding(ComputerDetailActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ComputerDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tabLayout = null;
  }
}
