/*
 * Binds GraphViewAdapter.ViewHolder's chart, centre text and title fields to views looked up by id
 * in the source view; the lookup fails if a required view is missing or has the wrong type. unbind
 * nulls those fields and may be called only once per binding.
 */
package com.calvodex.desktopcentral.Common.Adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.calvodex.remoteaccessplus.R;

public class GraphViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GraphViewAdapter.ViewHolder target;

  @UiThread
  public GraphViewAdapter$ViewHolder_ViewBinding(GraphViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.centerText = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'centerText'", TextView.class);
    // This id comes from ButterKnife's own R class rather than the app's.
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    GraphViewAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pieChart = null;
    target.centerText = null;
    target.title = null;
  }
}
