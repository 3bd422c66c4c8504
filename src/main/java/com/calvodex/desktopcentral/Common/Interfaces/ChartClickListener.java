/*
 * Callback fired on a chart click, handing over its FilterView.
 */
package com.calvodex.desktopcentral.Common.Interfaces;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;

public interface ChartClickListener {

    void onChartClickListener(FilterView dashboardFilter);
}
