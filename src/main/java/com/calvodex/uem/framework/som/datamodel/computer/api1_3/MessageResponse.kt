package com.calvodex.uem.framework.som.datamodel.computer.api1_3

import kotlinx.serialization.Serializable

/**
 * Paged list of computers.
 * @var total It specifies the total number of computer(s) present
 * @var limit It specifies the number of computers per page
 * @var page It specifies the page number
 * @var computers The computers on this page
 */
@Serializable
data class MessageResponse(

	val total: Int = 0,

	val limit: Int = 0,

	val page: Int = 0,

	val computers: List<Computer> = emptyList()
)
