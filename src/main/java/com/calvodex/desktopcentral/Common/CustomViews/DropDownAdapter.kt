/*
 * Wraps an optional SpinnerAdapter so a list-style dialog can use it. Counts, items, ids,
 * stable-id status and observers are passed through to the wrapped adapter. Both getView and
 * getDropDownView return that adapter's drop-down view. A null adapter acts as an empty one, with
 * id -1 and no stable ids.
 */
package com.calvodex.desktopcentral.Common.CustomViews

import android.database.DataSetObserver
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.SpinnerAdapter

/**
 * Exposes a SpinnerAdapter's drop-down views as a ListAdapter.
 */
class DropDownAdapter(private val mAdapter: SpinnerAdapter?) : ListAdapter,
    SpinnerAdapter {
    override fun getCount(): Int {
        return if (mAdapter == null) 0 else mAdapter.count
    }

    override fun getItem(position: Int): Any? {
        return mAdapter?.getItem(position)
    }

    override fun getItemId(position: Int): Long {
        return mAdapter?.getItemId(position)?:-1
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        return mAdapter?.getDropDownView(position, convertView, parent)
    }

    /**
     * A single view type is declared because every row, whatever its position, comes from the same
     * getDropDownView call.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun hasStableIds(): Boolean {
        return mAdapter?.hasStableIds()?:false
    }

    override fun isEmpty(): Boolean {
        // Goes through getCount, so a null wrapped adapter also counts as empty.
        if (count == 0) {
            return true
        }
        return false
    }

    override fun areAllItemsEnabled(): Boolean {
        return true
    }

    /**
     * Every row is reported as enabled, whatever the wrapped adapter says about that position.
     */
    override fun isEnabled(position: Int): Boolean {
        return true
    }

    override fun registerDataSetObserver(observer: DataSetObserver) {
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(observer)
        }
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(observer)
        }
    }

    override fun getDropDownView(position: Int, convertView: View, parent: ViewGroup): View? {
        return mAdapter?.getDropDownView(position, convertView, parent)
    }
}
