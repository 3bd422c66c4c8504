/*
 * Holds one actions-list row as plain data. The three status flags are var, so a row can be
 * updated in place while its action runs.
 */
package com.calvodex.uem.uisdk.dto

/**
 * One action of an actions list. The status fields drive the row's progress and result views; a
 * null flag counts as false.
 */
data class ActionsListItemDetails(
    val actionItemId: Int,
    val listItemDetails: ListItemDetails,
    val isDefaultAction: Boolean = false,
    val rightActionIcon: Int? = null,
    val toggleIcon: Int? = null,
    val toggleChecked: Boolean? = null,
    val isSeparator: Boolean = false,
    var isStatusVisible: Boolean? = null,
    var isProgress: Boolean? = null,
    var isActionSuccess: Boolean? = null
) {
    /** The adapters read the row's details and id under these names. */
    val itemDetails get() = listItemDetails
    /**
     * Both aliases are getters, so they always match the properties they stand for, copies
     * included.
     */
    val id get() = actionItemId
}
