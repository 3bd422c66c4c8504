/*
 * Assigns FilterLayout's three view fields by id from a source view, which is the window's decor
 * view by default, and clears them again on unbind. findRequiredViewAsType fails when a view is
 * missing or has the wrong type, naming the field in its message. unbind may run once, and a
 * second call throws IllegalStateException.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.remoteaccessplus.R;

public class FilterLayout_ViewBinding implements Unbinder {
  private FilterLayout target;

  @UiThread
  public FilterLayout_ViewBinding(FilterLayout target) {
    // The decor view covers the whole window, so views inflated into the activity's frame are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterLayout_ViewBinding(FilterLayout target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.filter_page_recycler, "field 'recyclerView'", RecyclerView.class);
    target.clearButton = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clearButton'", TextView.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.done, "field 'doneButton'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    target.recyclerView = null;
    target.clearButton = null;
    target.doneButton = null;
  }
}
