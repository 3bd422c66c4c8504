/*
 * Loads the user's favourite devices for Paging 3 in blocks of 25 and turns the repository's
 * callback API into a suspending load with a CompletableDeferred. Each callback completes the
 * deferred with either the response model or an error handler, and load suspends on await until
 * one of them does. Successful items are mapped into list rows using ComputerListUtil helpers for
 * the subtitle, status background and platform image.
 */
package com.calvodex.remoteaccessplus.ui.computers.datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.calvodex.remoteaccessplus.ui.computers.ComputerListUtil
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.module.rap.datamodels.computer.rapsearch.RapDevicesListApiModel
import com.calvodex.uem.module.rap.repository.RAPRepository
import com.calvodex.uem.uisdk.dto.ListItemDetails

import kotlinx.coroutines.CompletableDeferred

class FavouriteDevicesPagingDataSource :
    PagingSource<Int, ListItemDetails>() {

    /**
     * Returning 0 makes each refresh reload from the first block.
     */
    override fun getRefreshKey(state: PagingState<Int, ListItemDetails>): Int? {
        return 0
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItemDetails> {
        // The key is a block index, not a row offset: key 2 sends offset 50 with limit 25.
        val offset = params.key ?: 0
        val requestDataState = HashMap<String, String>()
        requestDataState["offset"] = (offset * 25).toString()
        requestDataState["limit"] = "25"

        val result = CompletableDeferred<Pair<RapDevicesListApiModel?,
                ErrorHandler?>>()
        return try {
            RAPRepository.favoriteComputers(
                params = requestDataState,
                apiResponseParser = object : APIResponseParser<RapDevicesListApiModel> {
                    override fun onSuccess(response: RapDevicesListApiModel) {
                        result.complete(Pair(response, null))
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        result.complete(Pair(null, ErrorParser.toErrorHandler(errorModel)))
                    }
                },
                httpMethod = Enums.RequestMethod.GET
            )

            // load stays suspended here until a callback completes the deferred; a reported
            // failure returns an error result before any mapping.
            val (response, errorHandler) = result.await()

            if (errorHandler != null) {
                return LoadResult.Error(Exception(errorHandler.actualError))
            }

            LoadResult.Page(
                data = response?.items?.map { item ->
                    val resourceID = item.computerData?.resourceID ?: ""
                    val computerName = item.computerData?.computerName ?: ""
                    val secondaryText =
                        ComputerListUtil.getSecondaryTextFromResponse(item.computerData)
                    val backgroundImg =
                        ComputerListUtil.getBackgroundImg(item.computerData?.liveStatus)
                    val imageId =
                        ComputerListUtil.getPlatformImageForCell(item.computerData?.osPlatform)
                    ListItemDetails(
                        computerName,
                        secondaryText,
                        imageId,
                        id = resourceID,
                        backgroundColor = backgroundImg
                    )
                } ?: emptyList(),
                prevKey = null,
                // A full page means more favourites may follow
                nextKey = if (response?.items?.size == 25) offset + 1 else null
            )
        } catch (exception: Exception) {
            // Exceptions from the repository call or the item mapping end this load as an error
            // result.
            LoadResult.Error(exception)
        }
    }
}
