/*
 * Connects the three required views of RdsComputerFragment to its fields, and clears them again on
 * unbind.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.remoteaccessplus.R;

public class RdsComputerFragment_ViewBinding implements Unbinder {
  private RdsComputerFragment target;

  /**
   * Looks up each view by id in source and casts it; the lookup fails on a missing or mismatched
   * view, so the layout must contain all three ids.
   */
  public RdsComputerFragment_ViewBinding(RdsComputerFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RdsComputerFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.progressBar = null;
    target.swipeRefreshLayout = null;
  }
}
