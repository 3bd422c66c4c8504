package com.calvodex.remoteaccessplus.ui.session.datasource

import com.calvodex.uem.module.rap.repository.RAPRepository

/** The computers of the latest remote sessions (dcapi tools/rap recentComputers or recentDevices). */
class RecentSessionPagingDataSource : SessionPagingDataSource({ params, parser ->
    RAPRepository.getRecentSessionDevices(params = params, apiResponseParser = parser)
})
