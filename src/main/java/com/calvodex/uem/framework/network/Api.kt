/*
 * Describes one request: an endpoint path, an HTTP method that defaults to GET, and optional
 * headers.
 */
package com.calvodex.uem.framework.network

import com.calvodex.uem.framework.helper.Enums

data class Api(
    val endpoint: String, val httpMethod: Enums.RequestMethod = Enums.RequestMethod.GET,
    val headers: Map<String, String>? = null,
)
