/*
 * Links the fragment's list, progress bar and swipe layout fields to views in the inflated layout
 * by id, and clears them when unbound. findRequiredViewAsType looks up each view and checks its
 * type. unbind sets the fields to null and throws IllegalStateException if it is called a second
 * time.
 */
package com.calvodex.desktopcentral.Patch.all_systems.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.remoteaccessplus.R;

public class AllSystemsPatchSummary_ViewBinding implements Unbinder
{
  private AllSystemsPatchSummary target;

  public AllSystemsPatchSummary_ViewBinding(AllSystemsPatchSummary target, View source)
  {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind()
  {
    AllSystemsPatchSummary target = this.target;
    // Setting target to null marks the binding as spent, so a second call fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.progressBar = null;
    target.swipeRefreshLayout = null;
  }
}
