package com.calvodex.uem.uisdk.search

import com.calvodex.uem.uisdk.dto.ListItemDetails

/**
 * A row of the search results: a section header or footer (startText and/or endText, e.g. a title
 * and "View more"), or, when both texts are null, a result row showing listItem.
 */
data class SearchSectionListItem(
    val startText: String? = null,
    val endText: String? = null,
    val listItem: ListItemDetails? = null
)
