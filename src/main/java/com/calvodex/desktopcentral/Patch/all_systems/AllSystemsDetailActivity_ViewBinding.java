/*
 * Binds the view pager and tab layout fields of AllSystemsDetailActivity to views found by id
 * under a root view, which is the window's decor view when no root is given.
 * Utils.findRequiredViewAsType throws if a view is missing or has the wrong type. unbind clears
 * both fields and works only once.
 */
package com.calvodex.desktopcentral.Patch.all_systems;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.remoteaccessplus.R;

public class AllSystemsDetailActivity_ViewBinding implements Unbinder {
  private AllSystemsDetailActivity target;

  public AllSystemsDetailActivity_ViewBinding(AllSystemsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AllSystemsDetailActivity_ViewBinding(AllSystemsDetailActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    AllSystemsDetailActivity target = this.target;
    // Target is set to null on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tabLayout = null;
  }
}
