/*
 * Uses the same shared paged adapter as the configuration list, but takes its context as optional.
 * Each row is drawn from PrimaryList, and drawing a row near the end asks for the next page with
 * the same filterParams.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.detail.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.exec_status.ConfigDetailExecStatusListModel
import com.calvodex.remoteaccessplus.R

import java.io.Serializable

/**
 * Rows of a configuration's execution status: the computer with its live status dot, its domain and
 * the configuration's status on it. Pages like the configuration list.
 */
class ConfigDetailExecStatusListViewAdapter<T : Serializable>(
    context: Context?, list: ArrayList<T>, url: String, isError: Boolean, pageInfo: PageInfo,
    private val filterParams: HashMap<String, String>
) : ListViewAdapter<T>() {

    init {
        // With a null context the base setup is skipped, and the adapter is left as constructed.
        context?.let { ListView(it, list, null, pageInfo, url, isError) }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(parent.context)
        // An empty list shows the no-data row, with the fetch-failed text when isError was set.
        if (PrimaryList.size == 0) {
            val noDataView = inflater.inflate(R.layout.no_data_list_view, parent, false)
            if (isErrorBoolean) noDataView.findViewById<TextView>(R.id.no_data_text).text = parent.context.getString(R.string.dc_mobileapp_unable_to_fetch_results)
            else noDataView.findViewById<ImageView>(R.id.no_data).setImageDrawable(ContextCompat.getDrawable(parent.context, R.drawable.nodata_available_icon))
            return noDataView
        }
        val row = PrimaryList[position] as ConfigDetailExecStatusListModel
        val view = inflater.inflate(R.layout.config_exec_status_cell, parent, false)
        view.findViewById<TextView>(R.id.computer_name).text = row.resourceName
        view.findViewById<TextView>(R.id.domain_name).text = row.domainName
        (view.findViewById<View>(R.id.status).background.mutate() as GradientDrawable).setColor(ContextCompat.getColor(parent.context, row.resourceStatus.colourid))
        val status = view.findViewById<TextView>(R.id.config_status)
        status.text = row.collectionStatus.displayValue
        status.setTextColor(ContextCompat.getColor(parent.context, getColor(row.collectionStatus.colour)))
        // With 40 rows loaded and more on the server, drawing row 15 asks for the next page; with
        // fewer than 25 rows nothing is asked for.
        if (position < Page.total && position == PrimaryList.size - 25) {
            doEmberPagination(true, filterParams)
        }
        return view
    }
}
