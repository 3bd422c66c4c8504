/*
 * Base for the session lists: each subclass passes only its repository call, and load does the
 * paging around it. The page key is a page index turned into an offset of 25 rows per page. The
 * callback result is bridged into the coroutine with a CompletableDeferred. Each item becomes a
 * row that carries its whole DeviceDataWrapper as JSON.
 */
package com.calvodex.remoteaccessplus.ui.session.datasource

import android.os.Bundle
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.calvodex.remoteaccessplus.ui.computers.ComputerListUtil
import com.calvodex.remoteaccessplus.ui.session.SessionFragment
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.module.rap.datamodels.computer.rapsearch.DeviceDataWrapper
import com.calvodex.uem.module.rap.datamodels.computer.rapsearch.RapDevicesListApiModel
import com.calvodex.uem.uisdk.dto.ListItemDetails
import kotlinx.coroutines.CompletableDeferred

/**
 * Pages a session list (live or recent remote sessions) by offset, 25 per request. Each row keeps
 * its computer, as JSON, under SessionFragment.SESSION_DATA for the detail and the action sheet.
 */
abstract class SessionPagingDataSource(
    private val fetch: suspend (params: Map<String, String>, parser: APIResponseParser<RapDevicesListApiModel>) -> Unit
) : PagingSource<Int, ListItemDetails>() {

    /**
     * Refresh always restarts from the first page, at offset 0.
     */
    override fun getRefreshKey(state: PagingState<Int, ListItemDetails>): Int? = 0

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItemDetails> {
        // A null key is the first page; page 2 sends offset=50 and limit=25.
        val page = params.key ?: 0
        val result = CompletableDeferred<Pair<RapDevicesListApiModel?, ErrorHandler?>>()
        return try {
            fetch(hashMapOf("offset" to (page * 25).toString(), "limit" to "25"), object : APIResponseParser<RapDevicesListApiModel> {
                override fun onSuccess(response: RapDevicesListApiModel) {
                    result.complete(Pair(response, null))
                }

                override fun onFailure(errorModel: ErrorModel) {
                    result.complete(Pair(null, ErrorParser.toErrorHandler(errorModel)))
                }
            })
            val (response, errorHandler) = result.await()
            // A parser failure becomes an error with the handler's actualError. The catch below
            // handles anything thrown by fetch or await.
            if (errorHandler != null) return LoadResult.Error(Exception(errorHandler.actualError))
            val items = response?.items.orEmpty()
            LoadResult.Page(
                data = items.map { item -> listItem(item) },
                prevKey = null,
                nextKey = if (items.size == 25) page + 1 else null
            )
        } catch (exception: Exception) {
            LoadResult.Error(exception)
        }
    }

    /**
     * Missing computer data gives an empty name and id. ComputerListUtil derives the rest of the
     * cell from the same possibly null data.
     */
    private fun listItem(item: DeviceDataWrapper) = ListItemDetails(
        item.computerData?.computerName ?: "",
        ComputerListUtil.getSecondaryTextFromResponse(item.computerData),
        ComputerListUtil.getPlatformImageForCell(item.computerData?.osPlatform),
        id = item.computerData?.resourceID ?: "",
        backgroundColor = ComputerListUtil.getBackgroundImg(item.computerData?.liveStatus),
        extrasBundle = Bundle().apply {
            putString(SessionFragment.SESSION_DATA, Utilities.json.encodeToString(DeviceDataWrapper.serializer(), item))
        }
    )
}
