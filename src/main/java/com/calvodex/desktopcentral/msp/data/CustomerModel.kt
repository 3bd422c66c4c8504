/*
 * Turns a JSON object holding a "customers" array into a list of CustomerModel rows, and keeps the
 * raw JSON in shared preferences so the list can be rebuilt later. One instance serves both as a
 * parser and as a single row: parseJson creates a fresh CustomerModel for each array element.
 * storeCustomerData writes the whole object as a string under the customers_list key.
 * getCustomerData reads that string back and passes it through parseJson, so it returns an empty
 * list until something has been stored.
 */
package com.calvodex.desktopcentral.msp.data

import android.content.Context
import android.util.Log

import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.remoteaccessplus.R

import org.json.JSONObject

class CustomerModel {
    var country:String? = ""
    var city:String?= ""
    var customerLogoPath:String?= ""
    var description:String?= ""
    private var isCustomerLogoEnabled:Boolean? = true
    var webUrl:String?= ""
    /**
     * Starts as an empty string because parseJson appends each address part onto it; the value
     * becomes "--" only when the address array is absent.
     */
    var address:String?= ""
    var postalCode:String?= ""
    var customerEmail:String?= ""
    var companyname:String?= ""
    var customerName:String?= ""
    var state:String?= ""
    var customerId:Int?= 0
    var phoneNo:String?= ""
    var fax:String?= ""

    // Map the Data to View Model to display
    fun parseJson(jsonRootObject: JSONObject?): ArrayList<CustomerModel> {
        // Customers are added as they are parsed, so an exception part way through still returns
        // those already built.
        val customerDataList = arrayListOf<CustomerModel>()
        try {
            // optJSONArray gives null for a null root, a missing key or a non-array value, and
            // each of those yields an empty list.
            val jsonArray = jsonRootObject?.optJSONArray("customers")
            jsonArray?.let {
                val count = it.length()
                if (count > 0) {
                    for (i in 0 until count) {
                        val jsonObject = it.getJSONObject(i)
                        val customer = CustomerModel()
                        customer.country = jsonObject?.optString("country")
                        customer.city = jsonObject?.optString("city")
                        customer.customerLogoPath = jsonObject?.optString("customerLogo")
                        customer.description = jsonObject?.optString("description")
                        customer.webUrl = jsonObject?.optString("website")
                        customer.postalCode = jsonObject?.optString("postalCode")
                        customer.customerEmail = jsonObject?.optString("customerEmail")
                        customer.companyname = jsonObject?.optString("companyName")
                        customer.customerName = jsonObject?.optString("customerName")
                        customer.state = jsonObject?.optString("state")
                        // optInt falls back to 0 when customerID is missing or not numeric.
                        customer.customerId = jsonObject?.optInt("customerID")
                        customer.phoneNo = jsonObject?.optString("phoneNo")
                        customer.fax = jsonObject?.optString("fax")
                        val addressArray = jsonObject?.optJSONArray("address")
                        addressArray?.let { it1 ->
                            val addressCount = it1.length()
                            if (addressCount > 0) {
                                for (index in 0 until addressCount) {
                                    // Puts ", " between the parts, so ["12 Main St",
                                    // "Springfield"] becomes "12 Main St, Springfield"; an empty
                                    // array leaves address as "", not "--".
                                    customer.address += it1.getString(index)
                                    if (index != it1.length() - 1)
                                        customer.address += ", "
                                }
                            }
                        } ?: run { customer.address = "--" }
                        customerDataList.add(customer)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("ParseErr-MSPCustomer", e.toString())
        }

        return customerDataList
    }

    // Store the customer list content onto the cache.
    fun storeCustomerData(jsonObject: JSONObject?, context: Context) {
        jsonObject?.let {
            SharedPrefHelper.putString(context, R.string.customers_list, it.toString())
        }
    }

    // Retrieve the customer list content from the cache and map to view-model to display data.
    fun getCustomerData(context: Context): ArrayList<CustomerModel> {
        return try {
            // When nothing is cached, the default "" makes JSONObject throw, and the catch below
            // returns an empty list.
            parseJson(JSONObject(SharedPrefHelper.getInstance(context).getString(context.getString(R.string.customers_list), "")))
        } catch (e: java.lang.Exception) {
            Log.d("ParseErr-MSPCustomer", e.toString())
            parseJson(JSONObject())
        }
    }
}
