/*
 * Click callback for a summary legend row, given its position.
 */
package com.calvodex.desktopcentral.Common.Interfaces;

public interface SummaryLegendListViewOnClick {

    public void onClick(int position);
}
