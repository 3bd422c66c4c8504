/*
 * Holds the device details list for the fragment across view recreation, and can also build a
 * fixed sample list of grouped key/value rows.
 */
package com.calvodex.uem.uisdk.detailspage

import androidx.lifecycle.ViewModel
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem

class DeviceDetailsViewModel:ViewModel(){
    /**
     * Starts null, so the fragment reads the builder's list while this is still null.
     */
    var deviceDetailsList:List<KeyValueListItem>? = null

    /**
     * Builds 45 items as nine groups, the same three groups added three times over, each a header
     * item followed by four key/value rows, in the order they are added.
     */
    private fun getDemoItems(): List<KeyValueListItem>? {
        // Headers and rows share one flat list, so grouping exists only through order: each header
        // sits directly before its four rows.
        val items = mutableListOf<KeyValueListItem>()
        // A header item sets only groupName and leaves key and value unset.
        items.add(KeyValueListItem(groupName="DEVICE SUMMARY"))
        // A row sets key and value but no group name.
        items.add(KeyValueListItem(key="Device Type", value="SmartPhone"))
        items.add(KeyValueListItem(key="Device Model", value="iPhone 5s(GSM)"))
        items.add(KeyValueListItem(key="IMEI Number", value="4937287298734"))
        items.add(KeyValueListItem(key="Jailbroken Device", value="No"))

        items.add(KeyValueListItem(groupName="OS SUMMARY"))
        items.add(KeyValueListItem(key="OS", value="IOS"))
        items.add(KeyValueListItem(key="Device Model", value="10.5"))
        items.add(KeyValueListItem(key="Build Version", value="12FB23"))
        items.add(KeyValueListItem(key="Serial Number", value="AFAS3F3FSA239"))

        items.add(KeyValueListItem(groupName="NETWORK SUMMARY"))
        items.add(KeyValueListItem(key="Device Type", value="SmartPhone"))
        items.add(KeyValueListItem(key="Device Model", value="iPhone 5s(GSM)"))
        items.add(KeyValueListItem(key="IMEI Number", value="4937287298734"))
        items.add(KeyValueListItem(key="Jailbroken Device", value="No"))

        // From here the first three groups repeat twice with identical rows, taking the count from
        // 15 items to 45.
        items.add(KeyValueListItem(groupName="DEVICE SUMMARY"))
        items.add(KeyValueListItem(key="Device Type", value="SmartPhone"))
        items.add(KeyValueListItem(key="Device Model", value="iPhone 5s(GSM)"))
        items.add(KeyValueListItem(key="IMEI Number", value="4937287298734"))
        items.add(KeyValueListItem(key="Jailbroken Device", value="No"))

        items.add(KeyValueListItem(groupName="OS SUMMARY"))
        items.add(KeyValueListItem(key="OS", value="IOS"))
        items.add(KeyValueListItem(key="Device Model", value="10.5"))
        items.add(KeyValueListItem(key="Build Version", value="12FB23"))
        items.add(KeyValueListItem(key="Serial Number", value="AFAS3F3FSA239"))

        items.add(KeyValueListItem(groupName="NETWORK SUMMARY"))
        items.add(KeyValueListItem(key="Device Type", value="SmartPhone"))
        items.add(KeyValueListItem(key="Device Model", value="iPhone 5s(GSM)"))
        items.add(KeyValueListItem(key="IMEI Number", value="4937287298734"))
        items.add(KeyValueListItem(key="Jailbroken Device", value="No"))

        items.add(KeyValueListItem(groupName="DEVICE SUMMARY"))
        items.add(KeyValueListItem(key="Device Type", value="SmartPhone"))
        items.add(KeyValueListItem(key="Device Model", value="iPhone 5s(GSM)"))
        items.add(KeyValueListItem(key="IMEI Number", value="4937287298734"))
        items.add(KeyValueListItem(key="Jailbroken Device", value="No"))

        items.add(KeyValueListItem(groupName="OS SUMMARY"))
        items.add(KeyValueListItem(key="OS", value="IOS"))
        items.add(KeyValueListItem(key="Device Model", value="10.5"))
        items.add(KeyValueListItem(key="Build Version", value="12FB23"))
        items.add(KeyValueListItem(key="Serial Number", value="AFAS3F3FSA239"))

        items.add(KeyValueListItem(groupName="NETWORK SUMMARY"))
        items.add(KeyValueListItem(key="Device Type", value="SmartPhone"))
        items.add(KeyValueListItem(key="Device Model", value="iPhone 5s(GSM)"))
        items.add(KeyValueListItem(key="IMEI Number", value="4937287298734"))
        items.add(KeyValueListItem(key="Jailbroken Device", value="No"))
        // Returns the mutable list it was built in, under a read-only nullable type that is never
        // null here.
        return items
    }
}
