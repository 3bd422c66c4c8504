/*
 * Pairs an optional group header name with optional item details for one row.
 */
package com.calvodex.uem.uisdk.grouplistwithimage

import com.calvodex.uem.uisdk.dto.ListItemDetails

data class GroupListItemWithImage(
    val groupName: String? = null,
    val listItemDetails: ListItemDetails? = null
)
