/*
 * Loads the SOM computers as pages for a Paging list. load builds the DC API query from the page,
 * the search text and the filters, bridges the repository's callback into the coroutine with a
 * CompletableDeferred, and maps each computer to a ListItemDetails row. Page numbers start at 1
 * and each page holds up to 25 computers. The first page's size is reported through
 * computersCount, and a refresh always starts again from the first page.
 */
package com.calvodex.remoteaccessplus.ui.computers.datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.calvodex.remoteaccessplus.ui.computers.filters.ComputerFilters
import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.framework.filters.som.SOMFilterHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.som.datamodel.computer.dcapi.SOMComputersInfoDCAPIModel
import com.calvodex.uem.framework.som.repository.SOMRepository
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.dto.ListItemDetails
import kotlinx.coroutines.CompletableDeferred

/**
 * The computers list of users who may read the scope of management but not the tools: the SOM
 * computers (DC API), 25 a page, searched by name and narrowed by the filters.
 */
class SOMComputersPagingDataSource(
    private val searchString: String?,
    private val filters: ComputerFilters?,
    private val computersCount: (count: Int) -> Unit
) : PagingSource<Int, ListItemDetails>() {

    /**
     * Refresh ignores the scroll position; load reads key 0 as page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, ListItemDetails>): Int? {
        return 0
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItemDetails> {
        // A null or 0 key means page 1, so the first load and every refresh both request page=1;
        // key 3 requests page=3.
        val currentPage = params.key?.takeIf { it != 0 } ?: 1
        val queryParams = hashMapOf("page" to currentPage.toString(), "pagelimit" to "25")
        // Null or empty search text sends no search parameters, so every computer is listed.
        if (!searchString.isNullOrEmpty()) {
            queryParams["searchtype"] = "resource_name"
            queryParams["searchcolumn"] = "resource_name"
            queryParams["searchvalue"] = searchString
        }
        // Each filter adds its parameter only when it is set; SOMFilterHandler supplies the
        // parameter names for the DC API.
        filters?.let {
            it.platform?.let { platform ->
                queryParams[SOMFilterHandler.getFilterKeyForPlatform(APIVersion.DC_API)] = platform.platformID.toString()
            }
            it.liveStatus?.let { status ->
                queryParams[SOMFilterHandler.getFilterKeyForLiveStatus(APIVersion.DC_API)] = status.statusID.toString()
            }
            it.domain?.let { domain -> queryParams[SOMFilterHandler.getFilterKeyForDomain(APIVersion.DC_API)] = domain.domainName }
        }

        return try {
            // Either callback completes the deferred; await below suspends load until one of them
            // does.
            val result = CompletableDeferred<Pair<SOMComputersInfoDCAPIModel?, ErrorHandler?>>()
            SOMRepository.getDCAPISomComputersList(
                params = queryParams,
                headers = hashMapOf("Accept" to "*/*"),
                apiResponseParser = object : APIResponseParser<SOMComputersInfoDCAPIModel> {
                    override fun onSuccess(response: SOMComputersInfoDCAPIModel) {
                        result.complete(response to null)
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        result.complete(null to ErrorParser.toErrorHandler(errorModel))
                    }
                },
                jsonObjectAsString = null
            )
            val (response, error) = result.await()
            if (error != null) {
                // A reported failure returns no rows, only an error carrying the handler's
                // actualError.
                return LoadResult.Error(Exception(error.actualError))
            }
            // A null response or a null item list is treated as an empty page.
            val computers = response?.items.orEmpty()
            // Only the first page reports a count, and the count is the number of rows on that
            // page.
            if (currentPage == 1) computersCount(computers.size)
            LoadResult.Page(
                data = computers.map {
                    // The primary text is the computer name, or the full name when the name is
                    // empty. The secondary text is the domain and the IP joined by " | ", with
                    // "--" for an empty IP, e.g. "CORP | --".
                    ListItemDetails(
                        primaryText = it.computerName.ifEmpty { it.computerFullName },
                        secondaryText = "${it.domainName} | ${it.ipAddress.ifEmpty { "--" }}",
                        listItemDetailId = it.computerId,
                        rightSideBackground = R.drawable.common_background,
                        primaryIcon = com.calvodex.remoteaccessplus.R.drawable.nav_computer_unselected
                    )
                },
                prevKey = null,
                nextKey = if (computers.size < 25) null else currentPage + 1
            )
        } catch (e: Exception) {
            // An exception thrown while calling or awaiting becomes an error state instead of
            // escaping the pager.
            LoadResult.Error(e)
        }
    }
}
