/*
 * Extends the shared paged list adapter. The init call hands the rows, page info, view name and
 * error flag to the base setup, and getView draws each row from the base's PrimaryList. When a row
 * near the end is drawn, doEmberPagination asks for the next page with the same filterParams the
 * list was fetched with.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.ConfigListModel
import com.calvodex.remoteaccessplus.R

import java.io.Serializable

/**
 * Rows of the configuration list and of its trash: name, category, platform and, outside the
 * trash, the status. An empty list shows one no-data (or error) row; the next page is asked for 25
 * rows before the end.
 */
class ConfigListViewAdapter<T : Serializable>(
    context: Context, configList: ArrayList<T>, url: String, private val isTrash: Boolean,
    isError: Boolean, pageInfo: PageInfo, private val filterParams: HashMap<String, String>
) : ListViewAdapter<T>() {

    init {
        ListView(context, configList, null, pageInfo, url, isError)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(parent.context)
        // On an empty list every position gets the no-data row: the fetch-failed text when isError
        // was set, otherwise the no-data image.
        if (PrimaryList.size == 0) {
            val noDataView = inflater.inflate(R.layout.no_data_list_view, parent, false)
            if (isErrorBoolean) noDataView.findViewById<TextView>(R.id.no_data_text).text = parent.context.getString(R.string.dc_mobileapp_unable_to_fetch_results)
            else noDataView.findViewById<ImageView>(R.id.no_data).setImageDrawable(ContextCompat.getDrawable(parent.context, R.drawable.nodata_available_icon))
            return noDataView
        }
        val config = PrimaryList[position] as ConfigListModel
        val view = inflater.inflate(R.layout.config_list_cell, parent, false)
        view.findViewById<ImageView>(R.id.platform_icon).setImageResource(config.collectionPlatform.displayImg)
        view.findViewById<TextView>(R.id.config_name).text = config.collectionName
        view.findViewById<TextView>(R.id.config_type).text = config.collectionTypeDisplayValue
        val status = view.findViewById<TextView>(R.id.config_status)
        if (isTrash) {
            // GONE rather than invisible, so trash rows keep no empty space for a status.
            status.visibility = View.GONE
        } else {
            status.text = config.collectionStatus.displayValue
            status.setTextColor(ContextCompat.getColor(parent.context, getColor(config.collectionStatus.colour)))
            status.setCompoundDrawablesRelativeWithIntrinsicBounds(config.collectionStatus.statusImageId, 0, 0, 0)
        }
        // With 50 rows loaded and 120 in all, drawing row 25 asks for more rows, and once 75 are
        // loaded, drawing row 50 asks again. With fewer than 25 rows loaded the target position is
        // negative, so no page is ever asked for.
        if (position < Page.total && position == PrimaryList.size - 25) {
            doEmberPagination(true, filterParams)
        }
        return view
    }
}
