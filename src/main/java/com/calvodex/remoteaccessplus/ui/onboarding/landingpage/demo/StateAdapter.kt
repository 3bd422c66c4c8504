/*
 * Backs a filterable dropdown of USStateInfo entries, showing each entry's stateName in the
 * spinnerText view of the given row layout. The adapter keeps two copies of the input. allStates
 * stays fixed as the source for every search, while states is the visible list that getCount,
 * getItem and getView read and that the filter rewrites. Typing runs performFiltering to build a
 * case-insensitive substring match, and publishResults then replaces states and notifies the
 * widget.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.landingpage.demo

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import com.calvodex.remoteaccessplus.R
import java.util.ArrayList

class StateAdapter(private val mContext: Context, private val layoutResourceId: Int, statesList: List<USStateInfo>) : ArrayAdapter<USStateInfo>(mContext, layoutResourceId, statesList) {
    /**
     * getCount and getItem read this list instead of the base adapter's storage, so filtering
     * changes what is shown without touching allStates.
     */
    private val states: MutableList<USStateInfo> = ArrayList(statesList)
    private val allStates: ArrayList<USStateInfo> = ArrayList(statesList)

    override fun getCount(): Int {
        return states.size
    }

    override fun getItem(position: Int): USStateInfo {
        return states[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var listItem = convertView
        if (listItem == null) {
            // Inflation goes through the context cast to Activity, so the adapter must be built
            // with an Activity context or this cast throws.
            val inflater = (mContext as Activity).layoutInflater
            listItem = inflater.inflate(layoutResourceId, parent, false)
        }
        val item = listItem!!.findViewById<TextView>(R.id.spinnerText)
        item.text = states[position].stateName
        return listItem
    }


    override fun getFilter(): Filter {
        return object : Filter() {
            override fun convertResultToString(resultValue: Any?): CharSequence {
                // A picked item fills the text field with its stateName, for example "New York",
                // rather than the enum constant's name.
                return (resultValue as USStateInfo).stateName
            }

            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results = FilterResults()
                // Both sides are lowercased, so "new" matches New York, New Mexico, New Jersey and
                // New Hampshire. A null constraint leaves count at 0, which publishResults treats
                // as the cue to restore the full list.
                if (constraint != null) {
                    val filteredList = ArrayList<USStateInfo>()
                    for (collectedState in allStates) {
                        if (collectedState.stateName.lowercase().contains(constraint.toString().lowercase())) {
                            filteredList.add(collectedState)
                        }
                    }
                    results.values = filteredList
                    results.count = filteredList.size
                }
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                states.clear()
                if (results.count > 0) {
                    for (collectedState in results.values as List<*>) {
                        if (collectedState is USStateInfo) {
                            states.add(collectedState)
                        }
                    }
                    notifyDataSetChanged()
                } else if (constraint == null) {
                    states.addAll(allStates)
                    notifyDataSetInvalidated()
                }
            }
        }
    }
}
