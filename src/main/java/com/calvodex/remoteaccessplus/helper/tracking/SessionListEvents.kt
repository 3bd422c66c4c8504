/*
 * Event names for the live and recent session lists, with one string each for a successful load, a
 * failed load and an empty result.
 */
package com.calvodex.remoteaccessplus.helper.tracking

object SessionListEvents {

    const val LIVE_SESSION_LIST_LOAD_SUCCESS = "Live_Session_List_Load_Success"

    const val LIVE_SESSION_LIST_LOAD_FAILED = "Live_Session_List_Load_Failed"

    const val LIVE_SESSION_LIST_EMPTY = "Live_Session_List_Empty"

    const val RECENT_SESSION_LIST_LOAD_SUCCESS = "Recent_Session_List_Load_Success"

    const val RECENT_SESSION_LIST_LOAD_FAILED = "Recent_Session_List_Load_Failed"

    const val RECENT_SESSION_LIST_EMPTY = "Recent_Session_List_Empty"

}
