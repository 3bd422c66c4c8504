package com.calvodex.uem.uisdk.dto

import android.os.Bundle

/**
 * One row of the shared lists: texts, drawable ids for the left icon, its background and the right
 * icon, an optional switch, and the ids and extras the host uses to tell rows apart. isSelected
 * marks the row shown in a tablet's detail pane.
 */
data class ListItemDetails(
    val primaryText: String,
    val secondaryText: String? = null,
    val icon: Int? = null,
    val iconBg: Int? = null,
    val rightIcon: Int? = null,
    val listItemDetailId: String? = null,
    val itemId: Int? = null,
    val extrasBundle: Bundle? = null,
    val switchDelegate: SwitchDelegate? = null,
    var isSelected: Boolean? = null
)
