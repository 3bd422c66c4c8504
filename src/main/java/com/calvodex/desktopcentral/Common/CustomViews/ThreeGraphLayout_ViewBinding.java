/*
 * Fills every view field of a ThreeGraphLayout by looking up each id in a source view, and nulls
 * those fields again on unbind. The binding keeps its reference to the target only from
 * construction until a single unbind call, so unbinding twice is an error.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.calvodex.remoteaccessplus.R;

public class ThreeGraphLayout_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    private ThreeGraphLayout target;

    public ThreeGraphLayout_ViewBinding(ThreeGraphLayout target, View source) {
        this.target = target;

        // Each lookup is required: findRequiredViewAsType throws if the id is absent from source
        // or the view has another type, and the quoted field name goes into that error message. A
        // failure partway through leaves the fields assigned before it in place.
        target.firstChart = Utils.findRequiredViewAsType(source, R.id.first, "field 'firstChart'", PieChart.class);
        target.secondChart = Utils.findRequiredViewAsType(source, R.id.second, "field 'secondChart'", PieChart.class);
        target.thirdChart = Utils.findRequiredViewAsType(source, R.id.third, "field 'thirdChart'", PieChart.class);
        target.firstChartTitle = Utils.findRequiredViewAsType(source, R.id.first_title, "field 'firstChartTitle'", TextView.class);
        target.secondChartTitle = Utils.findRequiredViewAsType(source, R.id.second_title, "field 'secondChartTitle'", TextView.class);
        target.thirdChartTitle = Utils.findRequiredViewAsType(source, R.id.third_title, "field 'thirdChartTitle'", TextView.class);
        target.firstChartCenterText = Utils.findRequiredViewAsType(source, R.id.first_center_text, "field 'firstChartCenterText'", TextView.class);
        target.secondChartCenterText = Utils.findRequiredViewAsType(source, R.id.second_center_text, "field 'secondChartCenterText'", TextView.class);
        target.thirdChartCenterText = Utils.findRequiredViewAsType(source, R.id.third_center_text, "field 'thirdChartCenterText'", TextView.class);
        target.totalValueText = Utils.findRequiredViewAsType(source, R.id.total_value, "field 'totalValueText'", TextView.class);
    }

    @Override
    public void unbind() {
        ThreeGraphLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so a repeated call reaches the
        // check above and throws.
        this.target = null;

        target.firstChart = null;
        target.secondChart = null;
        target.thirdChart = null;
        target.firstChartTitle = null;
        target.secondChartTitle = null;
        target.thirdChartTitle = null;
        target.firstChartCenterText = null;
        target.secondChartCenterText = null;
        target.thirdChartCenterText = null;
        target.totalValueText = null;
    }
}
