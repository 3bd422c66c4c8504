/*
 * Loads one page of computers that are waiting for approval, turning the repository's
 * callback-based request into a suspending result. Each load builds query parameters from the page
 * key, the search text and the approval filter. It then awaits a CompletableDeferred that the
 * parser completes with either data or an error, and maps the response into list rows. The total
 * is reported only on the first page, and paging runs forward only.
 */
package com.calvodex.remoteaccessplus.ui.computers.datasource

import android.os.Bundle

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.calvodex.remoteaccessplus.ui.computers.ComputerListUtil
import com.calvodex.remoteaccessplus.ui.computers.filters.ComputerFilters
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.som.datamodel.waitingforapproval.ComputersForApprovalModel
import com.calvodex.uem.framework.som.repository.SOMRepository
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.dto.ListItemDetails

import kotlinx.coroutines.CompletableDeferred

class ApprovalPendingDevicesPagingDataSource(
    private val searchString: String?,
    private val filters: ComputerFilters?,
    private val computersCount: (count: Int) -> Unit
) : PagingSource<Int, ListItemDetails>() {
    /**
     * Every refresh restarts from key 0, which load treats as page 1, so the scroll position is
     * not kept across refreshes.
     */
    override fun getRefreshKey(state: PagingState<Int, ListItemDetails>): Int? {
        return 0
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItemDetails> {

        // A missing key and the refresh key 0 both mean the first page
        val currentPage = params.key?.takeIf { it != 0 } ?: 1

        val queryParams = hashMapOf<String, String>()
            .apply {
                put("page", currentPage.toString())
                // This page size must stay equal to the 25 used when nextPage is computed below.
                put("limit", "25")
                searchString?.let {
                    put("computerName", it)
                }
                filters?.computerApprovalStatus?.let {
                    put("approvalStatus", it.statusId.toString())
                }
            }

        return try {

            // Whichever parser callback fires completes this, with either the model or the
            // converted error in the pair.
            val result = CompletableDeferred<Pair<ComputersForApprovalModel?, ErrorHandler?>>()

            SOMRepository.getApprovalComputers(
                params = queryParams,
                headers = hashMapOf("Accept" to "*/*"),
                apiResponseParser = object : APIResponseParser<ComputersForApprovalModel> {
                    override fun onSuccess(data: ComputersForApprovalModel) {
                        result.complete(data to null)
                    }

                    override fun onFailure(error: ErrorModel) {
                        result.complete(null to ErrorParser.toErrorHandler(error))
                    }
                }
            )

            val (response, error) = result.await()

            if (error != null) {
                return LoadResult.Error(Exception(error.actualError))
            }


            val total = response?.total ?: 0
            // Example with a total of 60: page 1 gives 25 < 60, so the next page is 2; page 2
            // gives 50 < 60, so the next is 3; page 3 gives 75 ≥ 60, so loading stops.
            val nextPage =
                if (currentPage * 25 < total) currentPage + 1 else null

            if (currentPage == 1) computersCount(total)

            // A missing response or computer list yields an empty page, and nextPage is already
            // null because total falls back to 0.
            val data = response?.computerInfo?.map {

                ListItemDetails(
                    primaryText = it.computerFullName,
                    secondaryText = ComputerListUtil.getSecondaryTextFromResponse(it),
                    listItemDetailId = it.resourceID,
                    rightSideBackground = R.drawable.common_background,
                    primaryIcon = com.calvodex.remoteaccessplus.R.drawable.nav_computer_unselected,
                    extrasBundle = Bundle().apply {
                        putInt("ComputerApprovalStatus", it.approvalStatus)
                    }
                )

            } ?: emptyList()

            LoadResult.Page(
                data = data,
                prevKey = null,
                nextKey = nextPage
            )

        } catch (e: Exception) {
            // Any exception thrown while requesting or mapping is returned as a load error instead
            // of propagating.
            LoadResult.Error(e)
        }
    }

}
