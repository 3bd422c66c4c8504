/*
 * Fills the fragment's list, progress bar and swipe layout fields with views found by id in the
 * inflated layout, and sets them back to null on unbind.
 */
package com.calvodex.desktopcentral.Patch.all_patch.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.remoteaccessplus.R;

public class AllPatchComputers_ViewBinding implements Unbinder {
  private AllPatchComputers target;

  public AllPatchComputers_ViewBinding(AllPatchComputers target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given type; the
    // string names the field in that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AllPatchComputers target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.progressBar = null;
    target.swipeRefreshLayout = null;
  }
}
