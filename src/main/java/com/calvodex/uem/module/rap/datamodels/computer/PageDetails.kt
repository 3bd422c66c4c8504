package com.calvodex.uem.module.rap.datamodels.computer

import kotlinx.serialization.Serializable

/**
 * Data class representing pagination details.
 * Contains information about total records, page limit, and current page.
 */
@Serializable
data class PageDetails(
    val total: Int = 0,
    val limit: Int = 0,
    val page: Int = 0,
)
