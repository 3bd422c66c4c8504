package com.calvodex.desktopcentral.som.summary.data

import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.formatter.ValueFormatter

class UEMValueFormatter @JvmOverloads constructor(private val map: HashMap<Double, String>,private val isChartTypeBar:Boolean = false) :
    ValueFormatter() {
    // Bar charts look up the label by the entry's y value, other charts by its x value
    override fun getFormattedValue(entry: Entry?, value: Any?): String {
        return if(isChartTypeBar){
            // Throws if the entry is null or its value has no label in the map, so the map must
            // hold every value the chart can show.
            map[entry?.y]!!
        } else{
            map[entry?.x]!!
        }
    }
}
