/*
 * Shows one donut chart per list row, comparing values[position] against a shared total, with a
 * title and a percentage label. onBindViewHolder reads the color, value and title from parallel
 * lists by position, so each list must hold at least noOfGraphs items. Every bind rebuilds the
 * chart data and pie options through graphConversion, then getCenterText builds the percent string
 * for the separate TextView.
 */
package com.zoho.chatbotclient.view.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zoho.charts.model.data.ChartData
import com.zoho.charts.model.data.DataSet
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.container.ChartContainer
import com.zoho.charts.plot.plotdata.PiePlotOptions
import com.zoho.chatbotclient.R

class ZGraphViewAdapter(
        private val noOfGraphs: Int,
        private val titles: ArrayList<String>,
        private val values: ArrayList<Int>,
        private val colors: ArrayList<Int>,
        private val total: Int) : RecyclerView.Adapter<ZGraphViewAdapter.ViewHolder?>() {

    private val MAX_GRAPH_SIZE = 150

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.chart_cell, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! throws if the inflated row layout lacks these views, since findViewById leaves
        // the holder fields null.
        val graphs: ChartContainer = holder.pieChart!!
        val center: TextView = holder.centerText!!
        setGraph(graphs, center, total, colors[position], values[position], position)
        holder.title?.text = titles[position]
    }

    override fun getItemCount(): Int {
        return noOfGraphs
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var pieChart: ChartContainer? = null
        var centerText: TextView? = null
        var title: TextView? = null

        init {
            pieChart = itemView.findViewById(R.id.pie_chart)
            centerText = itemView.findViewById(R.id.center_text)
            title = itemView.findViewById(R.id.title)
        }
    }

    private fun setGraph(pieChart: ChartContainer, centerText: TextView, total: Int, color: Int, value: Int, position: Int) {
        graphConversion(pieChart, total, color, value)
        centerText.text = getCenterText(values[position], total)
    }

    private fun graphConversion(pieChart: ChartContainer, total: Int, graphColor: Int, graphData: Int) {
        val colors = ArrayList<Int>()
        val values = ArrayList<Entry>()
        // With a zero total the slices are 0 and 1, so the ring draws entirely in the remainder
        // colour rather than with no data.
        if (total == 0) {
            values.add(Entry("", 0.0))
            values.add(Entry("", 1.0))
        } else {
            values.add(Entry("", graphData.toDouble()))
            // The second slice is the remainder. For a value of 30 and a total of 120, the slices
            // are 30 and 90, a quarter arc in graphColor.
            values.add(Entry("", (total - graphData).toDouble()))
        }
        // Colours pair with entries by order: the row colour goes to the value slice and a fixed
        // light grey to the remainder.
        colors.add(graphColor)
        colors.add(Color.parseColor("#F5F5F2"))

        val chart = pieChart.instantiate()
        pieChart.legend.setEnable(false)
        pieChart.tooltipView.setEnable(false)

        val dataSet = DataSet(values, "", ZChart.ChartType.PIE)
        dataSet.setHighlightEnabled(true)
        dataSet.setDrawValues(false)
        val data = ChartData(dataSet)
        dataSet.setColors(colors)
        chart.setData(data, true)

        // The nullable cast means that when no PIE options are registered, every setting below is
        // skipped.
        val pieChartOptions: PiePlotOptions? = pieChart.chart.plotOptions.get(ZChart.ChartType.PIE) as PiePlotOptions?
        pieChartOptions?.setCenterText("$graphData")

        pieChartOptions?.setOuterRingEnabled(false)
        pieChartOptions?.setInnerRingEnabled(false)
        pieChartOptions?.setCenterCircleEnabled(false)
        pieChartOptions?.mRotationAngle = 270f
        pieChartOptions?.mDrawHole = true
        pieChartOptions?.mHoleRadiusPercent = 0.82f

        pieChartOptions?.centerTextColor = graphColor
        pieChartOptions?.centerTextSizeInDp = 25
        pieChartOptions?.centerTextFont = Typeface.DEFAULT_BOLD
    }

    private fun getCenterText(value: Int, total: Int): String? {
        // For a value of 30 and a total of 120 this gives 25.0, which prints as 25%.
        val result: Double = 100f * (value.toDouble() / total.toDouble())
        var centText: String
        if (result == 100.00) {
            centText = String.format("%.0f", result)
            centText += "%"
        } else {
            // %.0f rounds half up, so 99.6 prints as 100%.
            centText = String.format("%.0f", result)
            // A zero value over a zero total gives NaN, which %.0f prints as "NaN"; that case is
            // shown as 0%.
            if (centText == "NaN") {
                centText = "0"
                centText += "%"
            } else {
                centText += "%"
            }
        }
        return centText
    }
}
