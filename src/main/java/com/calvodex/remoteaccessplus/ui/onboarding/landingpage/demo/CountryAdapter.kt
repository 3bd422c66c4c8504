/*
 * Backs a filterable list of CountryInfo entries. It keeps two copies of the input: allCountries
 * is the fixed source the filter searches, and countries is the visible subset that getCount,
 * getItem and getView read. Only publishResults rewrites countries. dialCodeMode switches both the
 * row text and a chosen result's string between name and dial-code forms.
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

class CountryAdapter(
    private val mContext: Context,
    private val layoutResourceId: Int,
    countryList: List<CountryInfo>,
    val dialCodeMode: Boolean = false
) : ArrayAdapter<CountryInfo>(mContext, layoutResourceId, countryList) {
    /**
     * A copy, so clearing it while filtering leaves the caller's list and allCountries untouched.
     */
    private val countries: MutableList<CountryInfo> = ArrayList(countryList)
    private val allCountries: ArrayList<CountryInfo> = ArrayList(countryList)

    override fun getCount(): Int {
        return countries.size
    }

    override fun getItem(position: Int): CountryInfo {
        return countries[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // mContext must be an Activity, or this cast fails, and the layout must contain a TextView
        // with id spinnerText.
        val listItem = convertView ?: (mContext as Activity).layoutInflater
            .inflate(layoutResourceId, parent, false)

        val textViewCountry = listItem.findViewById<TextView>(R.id.spinnerText)

        if (dialCodeMode) {
            // For example, CANADA shows as "Canada ( +1 )".
            textViewCountry.text = countries[position].countryName + " ( ${countries[position].dialCode} )"
        } else {
            textViewCountry.text = countries[position].countryName
        }

        return listItem
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun convertResultToString(resultValue: Any): CharSequence {
                return if (dialCodeMode) {
                    (resultValue as CountryInfo).dialCode
                } else {
                    (resultValue as CountryInfo).countryName
                }
            }

            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                if (constraint != null) {
                    val suggestions: MutableList<CountryInfo> = ArrayList()
                    for (country in allCountries) {
                        // Matches against the lowercased name joined to the dial code, so
                        // "india+91" is hit by "ind", "+91" or even "a+9". An empty constraint
                        // matches every country.
                        if ((country.countryName.lowercase() + country.dialCode).contains(constraint.toString().lowercase())) {
                            suggestions.add(country)
                        }
                    }
                    filterResults.values = suggestions
                    filterResults.count = suggestions.size
                }
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                countries.clear()
                // A null constraint yields count 0 and restores the full list. A non-null
                // constraint with no match leaves countries empty.
                if (results.count > 0) {
                    for (resultValue in results.values as List<*>) {
                        if (resultValue is CountryInfo) {
                            countries.add(resultValue)
                        }
                    }
                    notifyDataSetChanged()
                } else if (constraint == null) {
                    countries.addAll(allCountries)
                    notifyDataSetInvalidated()
                }
            }
        }
    }
}
