/*
 * Loads the computer list page by page for Paging 3, building query parameters from the page
 * number, an optional name search and the optional filters. The repository reports back through a
 * callback object that stores either the response JSON or a failure. After the call returns, a
 * stored failure is thrown; otherwise the JSON is parsed into list items, and the reported total
 * decides whether another page follows.
 */
package com.calvodex.remoteaccessplus.ui.computers.datasource

import android.content.Context

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.repository.RAPRepository
import com.calvodex.remoteaccessplus.ui.computers.ComputerListUtil
import com.calvodex.remoteaccessplus.ui.computers.filters.ComputerFilters
import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.framework.filters.som.SOMFilterHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.uisdk.dto.ListItemDetails

import org.json.JSONObject

class ComputersPagingSource(
    private val context: Context,
    private val isToolsRDSReadPermission : Boolean,
    private val searchString: String?,
    private val filters: ComputerFilters?,
    private val computersCount: ((Int) -> Unit),
) : PagingSource<Int, ListItemDetails>() {

    /**
     * Always returning 0 makes every refresh start over, since load maps key 0 to page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, ListItemDetails>): Int? {
        return 0
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItemDetails> {
        // Pages are 1-based; a missing or refresh key (0) starts from the first page
        val page = params.key?.takeIf { it != 0 } ?: 1
        val queryParams = HashMap<String, String>()
        // Each request asks for 25 rows, and page carries the 1-based key, so key 3 sends page=3.
        queryParams["pagelimit"] = "25"
        queryParams["page"] =  page.toString()

        // A null or empty search string sends no search parameters, so the unsearched list is
        // requested.
        if (!searchString.isNullOrEmpty()) {
            queryParams["searchtype"] = "resource_name"
            queryParams["searchcolumn"] = "resource_name"
            queryParams["searchvalue"] = searchString
        }

        // Only filter fields that are set become parameters; the branch-office parameter name
        // comes from SOMFilterHandler for the legacy API.
        filters?.let {
            it.customGroup?.let { group -> queryParams["customgroupfilter"] = group.groupName }
            it.domain?.let {  domain -> queryParams["domainfilter"] = domain.domainName }
            it.platform?.let {  platform -> queryParams["platformfilter"] = platform.platformID.toString() }
            it.liveStatus?.let {  status -> queryParams["livestatusfilter"] = status.statusID.toString() }
            it.remoteOffice?.let {  branchOffice -> queryParams[SOMFilterHandler.getFilterKeyForBranchOffice(APIVersion.LEGACY_API)] = branchOffice.remoteOfficeName }
        }

        return try {
            var errorResponse: Exception? = null
            var responseJSON = JSONObject()

            // The callbacks only write the local variables, and load reads them as soon as
            // getComputers returns, so a callback must have run by then; if none did, responseJSON
            // is still an empty object.
            val apiResponseParser = object : ApiResponse {
                override fun onFailure(errorHandler: ErrorHandler) {
                    errorResponse = Exception(errorHandler.actualError)
                    AppStateHandler.trackUserRoleForAPIScopeErr(hashMapOf("Actual Error" to errorHandler.actualError), true)
                }

                override fun onSuccess(apiResponse: SuccessResponse) {
                    responseJSON =
                        JSONObject(apiResponse.actualMessage)

                    // A body with status error and error_code 1010 is only reported here; it is
                    // still parsed below rather than turned into an error result.
                    if(responseJSON.optString("status", "") == "error" && responseJSON.optString("error_code", "") == "1010"){
                        val attributeMap = HashMap<String, String>()
                        attributeMap["Actual Error"] = apiResponse.actualMessage
                        AppStateHandler.trackUserRoleForAPIScopeErr(attributeMap, true)
                    }
                }
            }
            RAPRepository.getInstance(context)
                .getComputers(isToolsRDSReadPermission, queryParams, apiResponseParser)
            errorResponse?.let { throw it }
            val itemList = ComputerListUtil.parseResourcesResponse(responseJSON, isToolsRDSReadPermission)
            val messageResponse = responseJSON.optJSONObject("message_response")
            // A total that is not a number makes toInt throw, which the catch returns as
            // LoadResult.Error.
            val totalCount = messageResponse?.optString("total")?.toInt() ?: 0
            // computersCount is told the total once per load from the first page, not again for
            // later pages.
            if (page == 1)
                computersCount(totalCount)
            LoadResult.Page(
                data = itemList,
                prevKey = null,
                nextKey = if (page * 20 < totalCount) page + 1 else null
            )
        } catch (exception: Exception) {
            // Stored callback failures, JSON errors and parse errors all end this load as an error
            // result.
            LoadResult.Error(exception)
        }
    }

}
