package com.calvodex.remoteaccessplus.ui.session.datasource

import com.calvodex.uem.module.rap.repository.RAPRepository

/** The computers in a remote session now (dcapi tools/rap liveSessionComputers or liveSessionDevices). */
class LiveSessionPagingDataSource : SessionPagingDataSource({ params, parser ->
    RAPRepository.getLiveSessionDevices(params = params, apiResponseParser = parser)
})
