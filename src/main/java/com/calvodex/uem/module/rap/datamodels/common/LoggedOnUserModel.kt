/*
 * Decodes a JSON response into a list of logged-on user strings through APIModel's parseJSON,
 * returning a new model, or null after logging if the typed decode fails.
 */
package com.calvodex.uem.module.rap.datamodels.common

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.APIModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

@Serializable
data class LoggedOnUserModel(
	
	val loggedOnUser: List<String> = listOf()
	
) : APIModel() {

	override fun parseJSON(jsonString: String): APIModel? {
		// This parse sits outside the try, so malformed text throws rather than returning null.
		val jsonObject = Json.decodeFromString<JsonObject>(jsonString)
		try {
			return Utilities.json.decodeFromJsonElement<LoggedOnUserModel>(jsonObject)
		} catch (exception: Exception) {
			LogMaster.error("SerializationException in LoggedOnUserModel", exception.message ?: exception.toString())
		}
		return null
	}
	
}
