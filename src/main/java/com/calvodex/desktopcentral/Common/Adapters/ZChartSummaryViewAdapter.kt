/*
 * Fills a list with one card per summary model, each holding a donut chart of the model's values
 * and a legend list under it. getView reuses a row's views through a Holder stored in the view
 * tag. It builds chart entries and value labels from the model, styles the pie through
 * setCenterText, and fits the legend list's height to its rows. Slice taps and legend-row taps
 * both report the slice index to the model's summaryChartClickListener.
 */
package com.calvodex.desktopcentral.Common.Adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.calvodex.desktopcentral.Common.Data.SummaryGraphViewModel
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Patch.summary.LegendListView
import com.calvodex.desktopcentral.som.summary.data.UEMValueFormatter
import com.calvodex.remoteaccessplus.R
import com.zoho.charts.model.data.ChartData
import com.zoho.charts.model.data.DataSet
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.container.ChartContainer
import com.zoho.charts.plot.handlers.ChartEventListener
import com.zoho.charts.plot.plotdata.PiePlotOptions
import com.zoho.charts.shape.ArcShape

@Suppress("DEPRECATION")
class ZChartSummaryViewAdapter(private val viewModels: List<SummaryGraphViewModel>) : BaseAdapter() {
    lateinit var holder: Holder
    override fun getCount(): Int {
        return viewModels.size
    }

    /**
     * Returns the SummaryGraphViewModel at that position, so callers must cast it back.
     */
    override fun getItem(position: Int): Any {
        return viewModels[position]
    }

    /**
     * Every row reports the same id of 0.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * A parent is required, since both the inflater and the legend adapter take their context from
     * it.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        // A fresh Holder is filled only when a new row is inflated; otherwise the one saved in the
        // recycled view's tag is reused.
        var holder = Holder()
        // Label text for each slice, keyed by slice index as a Double and handed to
        // UEMValueFormatter.
        val valueFormatters = HashMap<Double, String>()
        val mInflater = parent!!.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dashboard_view, parent, false)
            holder.cardView = convertView.findViewById(R.id.card)
            holder.pieChart = convertView.findViewById(R.id.chart)
            holder.title = convertView.findViewById(butterknife.R.id.title)
            holder.centerText = convertView.findViewById(R.id.center_text)
            holder.listView = convertView.findViewById(R.id.first_list)
            holder.listView?.dividerHeight = 2
            convertView.tag = holder
        } else {
            holder = convertView.tag as Holder
        }
        holder.title?.text = viewModels[position].chartTitle
        holder.centerText?.text = viewModels[position].centerTextTitle
        val entries = ArrayList<Entry>()
        for (j in viewModels[position].values.indices) {
            // Each entry's x is the index as a string, and any fractional part of the value is
            // dropped before charting. Example: with values 1, 40 and 59 and a total of 100, the
            // first slice is 1%, so its label is empty, and the others are labelled 40 and 59.
            entries.add(Entry("" + j, viewModels[position].values[j].toInt().toDouble()))
            // Slices below 3% of the total get no value label
            if (percentageCalculator(viewModels[position].values[j].toInt().toFloat(), viewModels[position].total.toFloat()) < 3) {
                valueFormatters[j.toDouble()] = ""
            } else {
                valueFormatters[j.toDouble()] = viewModels[position].values[j].toString()
            }
        }
        val dataSet = DataSet(entries, viewModels[position].chartTitle, ZChart.ChartType.PIE)
        dataSet.valueFormatter = UEMValueFormatter(valueFormatters)
        dataSet.setDrawValues(true)
        dataSet.colors = viewModels[position].color
        val chartData = ChartData(dataSet)
        chartData.setValueTextColor(Color.parseColor("#FFFFFF"))
        chartData.setValueTextSize(12f)
        val uemChart = holder.pieChart?.instantiate()
        uemChart?.setData(chartData, true)
        holder.pieChart?.tooltipView?.setEnable(false)
        holder.pieChart?.getLegend()?.setEnable(false)
        uemChart?.getXAxis()?.setEnabled(false)
        // The donut's centre shows the model's total.
        setCenterText(holder.pieChart!!, viewModels[position].total.toString())
        // Legend rows and slices share the index order of entries, so a row tap passes the same
        // index that a slice tap would.
        holder.listView!!.adapter = LegendListView(parent.context, entries, viewModels[position].color, viewModels[position].valueTitles) { index ->
            viewModels[position].summaryChartClickListener.onSummaryChartClickListener(index)
        }
        // The tapped ArcShape carries its Entry, and indexOf maps it back to its position in
        // entries. Taps that hit no shape are ignored.
        uemChart?.tapEventListener?.handler = ChartEventListener.ICustomChartEventHandler { event, shape, chart, recognizer ->
            if (shape != null) {
                val data = (shape as ArcShape).data as Entry
                val index = entries.indexOf(data)
                viewModels[position].summaryChartClickListener.onSummaryChartClickListener(index)
            }
        }
        // Only the last card gets a 15dp bottom margin. The other cards get none and are spaced by
        // their 10dp top margin.
        if (position == viewModels.size - 1) {
            val layoutParams = holder.cardView!!.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(Utilities.convertDpToPx(7f).toInt(), Utilities.convertDpToPx(10f).toInt(), Utilities.convertDpToPx(7f).toInt(), Utilities.convertDpToPx(15f).toInt())
            holder.cardView!!.layoutParams = layoutParams
        } else {
            val layoutParams = holder.cardView!!.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(Utilities.convertDpToPx(7f).toInt(), Utilities.convertDpToPx(10f).toInt(), Utilities.convertDpToPx(7f).toInt(), Utilities.convertDpToPx(0f).toInt())
            holder.cardView!!.layoutParams = layoutParams
        }
        // This runs after the legend adapter is set at 87, so the adapter is present when the
        // height is measured.
        setListViewHeightBasedOnChildren(holder.listView!!)
        // When the total is zero, the container is passed through
        // Utilities.summaryDummyGraphConversion and the holder keeps what it returns.
        if (viewModels[position].total == 0) {
            holder.pieChart = Utilities.summaryDummyGraphConversion(holder.pieChart, "#000000")
        }
        holder.pieChart?.removeAllViews()
        holder.pieChart?.refreshDrawableState()
        return convertView
    }

    /**
     * If the chart has no pie plot options, every setting below is skipped. Otherwise it draws a
     * hole of 65% of the radius with the total in it, starts at a 270 degree rotation and puts
     * values inside the slices without entry labels.
     */
    private fun setCenterText(pieChart: ChartContainer, centerText: String) {
        val plotOptions = pieChart.chart.plotOptions[ZChart.ChartType.PIE] as PiePlotOptions?
        plotOptions?.setCenterText(centerText)
        plotOptions?.setInnerRingEnabled(false)
        plotOptions?.setOuterRingEnabled(false)
        plotOptions?.setCenterCircleEnabled(false)
        plotOptions?.mDrawHole = true
        plotOptions?.mHoleRadiusPercent = 0.65f
        plotOptions?.centerTextSizeInDp = 20
        plotOptions?.mRotationAngle = 270f
        plotOptions?.setDrawEntryLabel(false)
        plotOptions?.setmXValuePosition(PiePlotOptions.ValuePosition.INSIDE_SLICE)
        plotOptions?.setmYValuePosition(PiePlotOptions.ValuePosition.INSIDE_SLICE)
        plotOptions?.centerTextColor = Color.parseColor("#000000")
    }

    /**
     * Makes the list tall enough to show every row without scrolling, by measuring each row and
     * adding the dividers between them. Example: three rows of 40px with the 2px divider give 120
     * + 2 × 2 = 124px. A list without an adapter is left unchanged.
     */
    private fun setListViewHeightBasedOnChildren(listView: ListView) {
        val listAdapter = listView.adapter ?: return
        val desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.width, View.MeasureSpec.UNSPECIFIED)
        var totalHeight = 0
        val count = listAdapter.count
        if (count > 0) {
            for (i in 0 until count) {
                val listItem = listAdapter.getView(i, null, listView)
                listItem.layoutParams = ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED)
                totalHeight += listItem.measuredHeight
            }
        }
        val params = listView.layoutParams
        params.height = totalHeight + listView.dividerHeight * (listAdapter.count - 1)
        listView.layoutParams = params
    }

    /**
     * Returns the value as a percent of the total. Example: 3 of 200 gives 1.5.
     */
    private fun percentageCalculator(value: Float, total: Float): Float {
        return (value / total) * 100
    }

    /**
     * Caches one row's views so a recycled row needs no further findViewById lookups.
     */
    class Holder {
        var cardView: CardView? = null
        var pieChart: ChartContainer? = null
        var title: TextView? = null
        var centerText: TextView? = null
        var listView: ListView? = null
    }
}
