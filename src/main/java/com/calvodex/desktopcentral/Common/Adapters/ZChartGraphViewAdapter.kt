/*
 * Shows one donut chart per graph of a GraphModel in a RecyclerView, each drawing one value
 * against the model's shared total with a percentage label and a title. onBindViewHolder passes
 * each position's color resource and value to setGraph. setGraph has graphConversion build a
 * two-slice pie, then writes the percentage from getCenterText. A tap on a chart marks the
 * matching FilterView selected and hands it to the model's chartClickListener. setGraphSize sizes
 * a chart as a square.
 */
package com.calvodex.desktopcentral.Common.Adapters

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.desktopcentral.Common.CustomViews.FilterView
import com.calvodex.desktopcentral.Common.Framework.PieChartHelper
import com.calvodex.desktopcentral.Common.Model.GraphModel
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.remoteaccessplus.R
import com.zoho.charts.model.data.ChartData
import com.zoho.charts.model.data.DataSet
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.container.ChartContainer
import com.zoho.charts.plot.handlers.ChartEventListener
import com.zoho.charts.plot.plotdata.PiePlotOptions
import com.zoho.charts.plot.recognizer.EventRecognizer
import com.zoho.charts.shape.IShape

class ZChartGraphViewAdapter(private val graphModel: GraphModel, private val isAnimationRequired: Boolean = false) : RecyclerView.Adapter<ZChartGraphViewAdapter.ViewHolder>(){

    /**
     * Upper bound, in dp, for the chart side computed in setGraphSize.
     */
    private val MAX_GRAPH_SIZE = 150

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.zchart_graph_cell,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count comes from noOfGraphs, but binding indexes colors, values, titles and filters
        // by position, so each list needs at least this many entries.
        return graphModel.noOfGraphs
    }

    override fun onBindViewHolder(holder : ViewHolder, position: Int) {
        // The colors entry is a color resource id, resolved later through ContextCompat.getColor,
        // not a packed ARGB value.
        setGraph(holder.pieChart!!.context,holder.pieChart!!,holder.centerText!!,graphModel.total,graphModel.colors[position] as Int,graphModel.values[position] as Int,position)
        // The handler is replaced on every bind, so a recycled holder drops the listener from its
        // previous item.
        holder.pieChart!!.chart.tapEventListener.handler = (ChartEventListener.Handler {
            motionEvent: MotionEvent?, iShape: IShape?, chart: ZChart?, recognizer: EventRecognizer? ->
            if (graphModel.chartClickListener != null) {
                // adapterPosition is read when the tap happens, not captured at bind time, so the
                // filter tracks the item the holder currently shows.
                val clickedFilter = graphModel.filters[holder.adapterPosition] as FilterView
                clickedFilter.isSelected = true
                graphModel.chartClickListener?.onChartClickListener(clickedFilter)
            }
        })
        holder.title?.text = graphModel.titles[position]
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var pieChart : ChartContainer? = itemView.findViewById(R.id.pie_chart)
        var centerText : TextView? = itemView.findViewById(R.id.center_text)
        var title: TextView? = itemView.findViewById(butterknife.R.id.title)
    }

    fun setGraph(context: Context, pieChart: ChartContainer, centerText: TextView, total: Int, color : Int, value: Int, position : Int){
        graphConversion(context,pieChart,total,color,value)
        // Reads the value again from the model rather than using the value parameter.
        centerText.text = getCenterText(graphModel.values[position] as Int,total)
    }

    private fun graphConversion(context: Context, pieChart: ChartContainer, total: Int, graphColor: Int, graphData: Int) {
        val entries = ArrayList<Entry>()
        if (total == 0) {
            // No data: draw only the empty background ring
            entries.add(Entry("", 0.0))
            entries.add(Entry("", 1.0))
        } else {
            // Slices are the value and the remainder, e.g. value 30 of total 120 gives 30 and 90,
            // a quarter of the ring in the graph color.
            entries.add(Entry("", graphData.toDouble()))
            entries.add(Entry("", (total - graphData).toDouble()))
        }
        val colors = ArrayList<Int>()
        // Colors pair with entries by order: the first slice gets the graph color, the remainder a
        // fixed background color.
        colors.add(ContextCompat.getColor(context,graphColor))
        colors.add(Color.parseColor("#F5F5F2"))

        // instantiate must run before pieChart.chart and its plot options are used below.
        val chart = pieChart.instantiate()
        pieChart.legend.isEnable = false
        pieChart.tooltipView.isEnable = false
        val dataSet = DataSet(entries, graphModel.graphTitle,ZChart.ChartType.PIE)
        dataSet.setHighlightEnabled(true)
        dataSet.setDrawValues(false)
        val data = ChartData(dataSet)
        dataSet.setColors(colors)
        chart.setData(data, true)
        // The lookup may give null, so every plot setting below is guarded.
        val mPlotOptions = pieChart.chart.plotOptions[ZChart.ChartType.PIE] as PiePlotOptions?
        if (mPlotOptions != null) {
            // The chart's own center text is the raw value, while the TextView set in setGraph
            // shows a percentage.
            mPlotOptions.centerText = graphData.toString()
        }
        if (mPlotOptions != null) {
            mPlotOptions.setOuterRingEnabled(false)
        }
        if (mPlotOptions != null) {
            mPlotOptions.setInnerRingEnabled(false)
        }
        if (mPlotOptions != null) {
            mPlotOptions.setCenterCircleEnabled(false)
        }
        if (mPlotOptions != null) {
            mPlotOptions.mRotationAngle = 270f
        }
        mPlotOptions?.mDrawHole = true
        // A hole of 82% of the radius leaves a thin ring.
        mPlotOptions?.mHoleRadiusPercent = 0.82f
        mPlotOptions?.centerTextColor = ResourcesCompat.getColor(pieChart.context.resources, graphColor, null)
        mPlotOptions?.centerTextSizeInDp = 25
        mPlotOptions?.centerTextFont = Typeface.DEFAULT_BOLD
        if(isAnimationRequired) {
            // Animates only when the adapter was built with isAnimationRequired.
            PieChartHelper.performInitialAnimation(pieChart.chart, null, 700)
        }
    }

    private fun setGraphSize(pieChart : ChartContainer, resources: Resources){
        val screenWidth = resources.configuration.screenWidthDp
        val finalScreenWidth: Int = if (Utilities.isTablet(resources)) {
            screenWidth - 285
        } else {
            screenWidth
        }
        val height = finalScreenWidth/3
        val dm = resources.displayMetrics
        // The chart is a third of the usable width in dp, capped at MAX_GRAPH_SIZE. For example, a
        // 360 dp phone gives 120 dp, and a 1200 dp tablet gives (1200 - 285) / 3 = 305, which is
        // capped to 150 dp.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,if( height < MAX_GRAPH_SIZE ) height.toFloat() else MAX_GRAPH_SIZE.toFloat(),dm)
        // Width and height get the same pixel size, so the chart stays square.
        pieChart.layoutParams.height = px.toInt()
        pieChart.layoutParams.width = px.toInt()
    }

    private fun getCenterText(value: Int, total: Int) : String{
        // With total 0 this is 0/0, which gives NaN; this is why the NaN check below exists.
        val percent = value.toDouble() / total.toDouble() * 100
        var percentage : String
        if(percent != 100.0){
            // %.0f rounds to a whole number, e.g. 2 of 3 gives 66.67, shown as "67%", and NaN
            // formats as "NaN", which becomes "0%".
            percentage = String.format("%.0f", percent)
            percentage = if (percentage == "NaN") "0%" else "$percentage%"
        } else {
            percentage = String.format("%.0f", percent)
            percentage = "$percentage%"
        }
        return percentage
    }
}
