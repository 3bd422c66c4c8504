/*
 * Looks up the tag text view by id in a tag cell and stores it in the holder. unbind clears that
 * field and drops the holder, and a second unbind throws because the holder is already gone.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.remoteaccessplus.R;

public class FilterTagsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterTagsAdapter.ViewHolder target;

  public FilterTagsAdapter$ViewHolder_ViewBinding(FilterTagsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.filterTag = Utils.findRequiredViewAsType(source, R.id.filter_tag3, "field 'filterTag'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterTagsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterTag = null;
  }
}
