/*
 * Binds and releases the two view fields of a filter row holder. The constructor looks up the
 * title text and the spinner by id in the row view and stores them in the holder, and unbind
 * clears them.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.remoteaccessplus.R;

public class FilterPageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterPageAdapter.ViewHolder target;

  public FilterPageAdapter$ViewHolder_ViewBinding(FilterPageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.filter_title, "field 'title'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.filter_spinner, "field 'spinner'", CustomSpinner.class);
  }

  @Override
  public void unbind() {
    FilterPageAdapter.ViewHolder target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.spinner = null;
  }
}
