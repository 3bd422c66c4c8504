/*
 * Builds a filter-details model of domain, custom group and remote office lists from a JSON
 * response; parseJSON returns a new instance and leaves this one untouched.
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
data class FetchFilterDetailsModel(

	var domainList: ArrayList<DomainInfo> = arrayListOf(DomainInfo()),
	var customGroupList: ArrayList<CustomGroupData> = arrayListOf(CustomGroupData()),
	var remoteOfficeList: ArrayList<RemoteOfficeData> = arrayListOf(RemoteOfficeData())
	
) : APIModel() {

	override fun parseJSON(jsonString: String): APIModel? {
		// This parse sits outside the try, so text that is not a JSON object throws instead of
		// returning null.
		val jsonObject = Json.decodeFromString<JsonObject>(jsonString)
		try {
			return Utilities.json.decodeFromJsonElement<FetchFilterDetailsModel>(jsonObject)
		} catch (exception: Exception) {
			LogMaster.error("SerializationException in FetchFilterDetailsModel", exception.message ?: exception.toString())
		}
		return null
	}
	
}
