/*
 * Sends the remote-access list requests for favorite, recent-session and live-session machines.
 * Each call picks an API model, appends that model's endpoint to the server URL with the DC API
 * version, and passes the request to APIServiceModelHandler. Results come back through the
 * caller's APIResponseParser, not a return value. The recent and live lookups use device endpoints
 * on servers at or past RAP_DEVICES_BUILD and computer endpoints otherwise.
 */
package com.calvodex.uem.module.rap.repository

import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.build.BuildComparator
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels
import com.calvodex.uem.framework.network.authentication.AppDataRetriever
import com.calvodex.uem.module.rap.apimodels.RapAPIModels
import com.calvodex.uem.module.rap.datamodels.computer.rapsearch.RapDevicesListApiModel
import com.calvodex.uem.module.rap.helper.RAPActionsHelper
import com.calvodex.uem.module.rap.helper.RAPConstants

object RAPRepository {

  private val dummyMap: Map<String, String> = emptyMap()

  /**
   * One empty list model, created on first use, is passed to every fetch below.
   */
  private val rapDevicesListAPIModel by lazy { RapDevicesListApiModel(listOf()) }

  suspend fun favoriteComputers(
    resourceId: String? = null, params: Map<String, String> = dummyMap,
    headers: Map<String, String> = dummyMap,
    apiResponseParser: APIResponseParser<RapDevicesListApiModel>,
    httpMethod: Enums.RequestMethod
  ) {
    val api = RapAPIModels.getFavComputersAPIModel(httpMethod)
    val url = CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
      serverURL = ServerDataHandler.getServerUrl(apiResponseParser)
    ) + api.endpoint

    // A null resourceId sends an empty body; otherwise the id is wrapped in the favorite JSON
    // body.
    val constructedBody = if (resourceId == null) "" else RAPActionsHelper.constructBodyForFavOpt(resourceId)

    // The method comes from the chosen API model, not straight from the httpMethod argument.
    APIServiceModelHandler.fetchDataFromServer(
      api.httpMethod, url, params, headers, rapDevicesListAPIModel, apiResponseParser,
      constructedBody
    )
  }

  suspend fun getRecentSessionDevices(
    params: Map<String, String> = dummyMap,
    headers: Map<String, String> = dummyMap,
    apiResponseParser: APIResponseParser<RapDevicesListApiModel>
  ) {
    // The device endpoint is used when the comparator confirms RAP_DEVICES_BUILD is at or below
    // the server build, for example a server on 113241601 or later. A false or null result, or
    // missing app data, selects the computer endpoint.
    val api = AppDataRetriever.getAppData()?.run {
      if (BuildComparator.isTargetBuildSmallerOrSameAsCurrentBuild(
          RAPConstants.RAP_DEVICES_BUILD, getServerBuildNumber()
        ) == true
      ) RapAPIModels.getRecentSessionDevicesApiModel()
      else RapAPIModels.getRecentSessionComputersApiModel()
    } ?: RapAPIModels.getRecentSessionComputersApiModel()
    val url = CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
      serverURL = ServerDataHandler.getServerUrl(apiResponseParser)
    ) + api.endpoint

    APIServiceModelHandler.fetchDataFromServer(
      Enums.RequestMethod.GET, url, params, headers, rapDevicesListAPIModel, apiResponseParser
    )
  }

  suspend fun getLiveSessionDevices(
    params: Map<String, String> = dummyMap, headers: Map<String, String> = dummyMap,
    apiResponseParser: APIResponseParser<RapDevicesListApiModel>
  ) {
    // Applies the same build check as the recent-session lookup, choosing between the live device
    // and live computer endpoints.
    val api = AppDataRetriever.getAppData()?.run {
      if (BuildComparator.isTargetBuildSmallerOrSameAsCurrentBuild(
          RAPConstants.RAP_DEVICES_BUILD, getServerBuildNumber()
        ) == true
      ) RapAPIModels.getLiveSessionDevicesApiModel()
      else RapAPIModels.getLiveSessionComputersApiModel()
    } ?: RapAPIModels.getLiveSessionComputersApiModel()
    val url = CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
      serverURL = ServerDataHandler.getServerUrl(apiResponseParser)
    ) + api.endpoint

    APIServiceModelHandler.fetchDataFromServer(
      Enums.RequestMethod.GET, url, params, headers, rapDevicesListAPIModel, apiResponseParser
    )
  }

}
