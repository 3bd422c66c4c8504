package com.calvodex.uem.uisdk.dto

import android.os.Bundle

/**
 * One row of the shared lists: texts, drawable ids for the left icon, its background and the right
 * icon, an optional switch, and the ids and extras the host uses to tell rows apart. isSelected
 * marks the row shown in a tablet's detail pane.
 */
data class ListItemDetails private constructor(
    val primaryText: String,
    val secondaryText: String?,
    val icon: Int?,
    val iconBg: Int?,
    val rightIcon: Int?,
    val listItemDetailId: String?,
    val itemId: Int?,
    val extrasBundle: Bundle?,
    val switchDelegate: SwitchDelegate?,
    val listViewStyle: Int?,
    var isSelected: Boolean?
) {
    /**
     * The lists build rows under several names for the same field: title/name/primaryText,
     * subTitle/secondaryData/secondaryText, the left icon (third argument, startIcon, primaryIcon),
     * its background (background, statusBackground, backgroundColor, rightSideBackground), endImage
     * for the right icon, resourceID/id/listItemDetailId and bundle/extrasBundle. A row built with
     * isTabletViewEnable true starts selected.
     */
    constructor(
        title: String? = null,
        subTitle: String? = null,
        leftIcon: Int? = null,
        primaryText: String? = null,
        secondaryText: String? = null,
        name: String? = null,
        secondaryData: String? = null,
        startIcon: Int? = null,
        primaryIcon: Int? = null,
        background: Int? = null,
        statusBackground: Int? = null,
        backgroundColor: Int? = null,
        rightSideBackground: Int? = null,
        endImage: Int? = null,
        listItemDetailId: String? = null,
        resourceID: String? = null,
        id: String? = null,
        itemId: Int? = null,
        extrasBundle: Bundle? = null,
        bundle: Bundle? = null,
        switchDelegate: SwitchDelegate? = null,
        listViewStyle: Int? = null,
        isTabletViewEnable: Boolean? = null
    ) : this(
        title ?: name ?: primaryText ?: "",
        subTitle ?: secondaryData ?: secondaryText,
        leftIcon ?: startIcon ?: primaryIcon,
        background ?: statusBackground ?: backgroundColor ?: rightSideBackground,
        endImage,
        listItemDetailId ?: resourceID ?: id,
        itemId,
        extrasBundle ?: bundle,
        switchDelegate,
        listViewStyle,
        isTabletViewEnable
    )
}
