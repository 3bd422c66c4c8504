/*
 * Callback contract that hands a FilterView to the listener when a status item in a configuration
 * summary chart is clicked.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.detail.listener

import com.calvodex.desktopcentral.Common.CustomViews.FilterView

interface ConfigSummaryChartListener {

    fun onChartItemStatusClicked(filter: FilterView)
}
