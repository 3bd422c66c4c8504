/*
 * Looks up the three chart views by id in the source view and assigns them to the GraphLayout's
 * fields, so that setGraphLayout can use them. Each lookup fails if its view is missing or of
 * another type. unbind nulls the three fields and works only once, since it first clears its own
 * target.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.remoteaccessplus.R;

public class GraphLayout_ViewBinding implements Unbinder {
  private GraphLayout target;

  public GraphLayout_ViewBinding(GraphLayout target, View source) {
    this.target = target;

    target.graphList = Utils.findRequiredViewAsType(source, R.id.graph_list, "field 'graphList'", RecyclerView.class);
    target.chartTitle = Utils.findRequiredViewAsType(source, R.id.chart_title, "field 'chartTitle'", TextView.class);
    target.totalValue = Utils.findRequiredViewAsType(source, R.id.total_value, "field 'totalValue'", TextView.class);
  }

  @Override
  public void unbind() {
    GraphLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.graphList = null;
    target.chartTitle = null;
    target.totalValue = null;
  }
}
