/*
 * Opens the detail screen for one customer as a side effect of construction: the init block builds
 * the rows, stores them in the application's dataHolder and starts DetailActivity. The rows are a
 * header followed by labelled fields, from company name through fax, in display order. Each field
 * value comes from CustomerModel and each label from a string resource. The data is placed in
 * dataHolder before the activity starts, so DetailActivity finds it there.
 */
package com.calvodex.desktopcentral.msp

import android.content.Context
import android.content.Intent
import com.calvodex.desktopcentral.Common.Data.DetailViewData
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.Framework.DetailActivity
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.msp.data.CustomerModel
import com.calvodex.remoteaccessplus.R

class MSPCustomerDetailWrapper(context: Context, customerData: CustomerModel) {

    init {
        // Rows are shown in the order they are added, so moving an add call moves that field on
        // screen.
        val customerDetailsList = ArrayList<DetailViewListItem>()
        // The one row with the last argument true and no value; its title is the customer-details
        // label.
        customerDetailsList.add(
            DetailViewListItem(
                "",
                context.getString(R.string.dc_mobileapp_msp_customer_details),
                "",
                true
            )
        )
        // Field rows put the customer value first and the label second, with the last argument
        // false.
        customerDetailsList.add(
            DetailViewListItem(
                customerData.companyname,
                context.getString(R.string.dc_mobileapp_msp_company_name),
                "",
                false
            )
        )
        customerDetailsList.add(
            DetailViewListItem(
                customerData.description,
                context.getString(R.string.dc_mobileapp_common_desc),
                "",
                false
            )
        )
        customerDetailsList.add(
            DetailViewListItem(
                customerData.customerEmail,
                context.getString(R.string.dc_mobileapp_common_email_id),
                "",
                false
            )
        )
        customerDetailsList.add(
            DetailViewListItem(
                customerData.webUrl,
                context.getString(R.string.dc_mobileapp_msp_customer_website),
                "",
                false
            )
        )
        customerDetailsList.add(
            DetailViewListItem(
                customerData.address,
                context.getString(R.string.dc_mobileapp_msp_customer_address),
                "",
                false
            )
        )
        customerDetailsList.add(
            DetailViewListItem(
                customerData.city,
                context.getString(R.string.dc_mobileapp_msp_customer_city),
                "",
                false
            )
        )
        customerDetailsList.add(
            DetailViewListItem(
                customerData.postalCode,
                context.getString(R.string.dc_mobileapp_msp_customer_postal_code),
                "",
                false
            )
        )
        customerDetailsList.add(
            DetailViewListItem(
                customerData.state,
                context.getString(R.string.dc_mobileapp_msp_customer_state),
                "",
                false
            )
        )
        customerDetailsList.add(
            DetailViewListItem(
                customerData.country,
                context.getString(R.string.dc_mobileapp_msp_customer_country),
                "",
                false
            )
        )
        customerDetailsList.add(
            DetailViewListItem(
                customerData.phoneNo,
                context.getString(R.string.dc_mobileapp_msp_customer_phone_no),
                "",
                false
            )
        )
        customerDetailsList.add(
            DetailViewListItem(
                customerData.fax,
                context.getString(R.string.dc_mobileapp_msp_customer_fax_no),
                "",
                false
            )
        )

        // Holds a single entry, titled with the customer's name, whose items are all the rows
        // built above.
        val detailViewDataList = ArrayList<DetailViewData>()
        // The rows must be in dataHolder before startActivity, because they are passed through the
        // application object and not through the intent.
        detailViewDataList.add(DetailViewData(customerData.customerName, customerDetailsList))
        (context.applicationContext as DCApplication<DetailViewData>).dataHolder = detailViewDataList
        val i = Intent(context, DetailActivity::class.java).apply {
            // Both extras are 0, and the list handed over has exactly one entry, at index 0.
            putExtra("ComputerPosition", 0)
            putExtra("menuId", 0)
            // Tablets open the screen without a transition animation; other devices use the
            // default animation.
            if (Utilities.isTablet(context.resources)) {
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
        }
        context.startActivity(i)
    }

}
