/*
 * Callback fired when a summary chart entry is clicked, with its position.
 */
package com.calvodex.desktopcentral.Common.Interfaces;

public interface SummaryChartClickListener {

    void onSummaryChartClickListener(int position);
}
