/*
 * Connects the three required views of RdsHistoryFragment to its fields, and clears them on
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

public class RdsHistoryFragment_ViewBinding implements Unbinder {
  private RdsHistoryFragment target;

  /**
   * Each id is looked up in source and cast to the field type; the lookup fails if a view is
   * missing or of another type.
   */
  public RdsHistoryFragment_ViewBinding(RdsHistoryFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RdsHistoryFragment target = this.target;
    // Clearing target first makes any second unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.progressBar = null;
    target.swipeRefreshLayout = null;
  }
}
