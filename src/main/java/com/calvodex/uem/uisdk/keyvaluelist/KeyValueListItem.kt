package com.calvodex.uem.uisdk.keyvaluelist

/**
 * keyValueList
 *
 * 1. key: Key Value (Eg: Device Name)
 * 2. value: Value of the key (Eg: Device-1)
 * 3. groupName: Name of the group
 *
 * groupName is null unless this list item represents a group name.
 *
 *
 * Eg1:
 *
 * Add a simple key-value pair without group name
 * KeyValueListItem("Device Name","Device-1",null)
 *
 *
 * Eg2:
 *
 * Add a group name
 *
 * KeyValueListItem(null,null,"Network")
 */

data class KeyValueListItem(var key: String? = null,
                       var value: String? = null,
                       var groupName: String? = null)
