/*
 * Pairs each empty or error screen state with a drawable resource and a message string resource. A
 * screen picks one constant and shows its image and text together.
 */
package com.calvodex.remoteaccessplus.helper.common

import com.calvodex.remoteaccessplus.R

/**
 * Both values are Android resource ids, not literal images or text.
 */
enum class ErrorTemplate(val image: Int, val errorContent: Int) {
    EMPTY_RESPONSE(R.drawable.server_not_reachable,R.string.error_no_computers),
    EMPTY_HISTORY_RESPONSE(R.drawable.server_not_reachable,R.string.error_no_history),
    EMPTY_SETTINGS_RESPONSE(R.drawable.server_not_reachable,R.string.error_no_settings),
    EMPTY_ACTIONS_RESPONSE(R.drawable.server_not_reachable,R.string.error_no_actions),
    FETCH_ACTIONS_ERROR(R.drawable.server_not_reachable,R.string.error_unable_to_fetch_actions),
    FETCH_ERROR(R.drawable.server_not_reachable,R.string.error_unable_to_fetch),
    LIVE_SESSION_EMPTY(R.drawable.server_not_reachable, R.string.error_empty_live_session),
    /**
     * Recent sessions reuse the live-session empty message.
     */
    RECENT_SESSION_EMPTY(R.drawable.server_not_reachable, R.string.error_empty_live_session),
    FAVOURITE_DEVICES_EMPTY(R.drawable.server_not_reachable, R.string.error_empty_fav_session),
    HISTORY_FETCH_ERROR(R.drawable.server_not_reachable,R.string.error_unable_to_fetch_history),
    FETCH_SETTINGS_ERROR(R.drawable.server_not_reachable,R.string.error_unable_to_fetch),
    NO_NETWORK(R.drawable.server_not_reachable,R.string.error_no_network),
    /**
     * The drawable comes from the UI SDK module's resources, not this app's.
     */
    EMPTY_SEARCH(com.calvodex.uem.uisdk.R.drawable.empty_search,R.string.error_no_search_results),
    EMPTY_FILTERS(R.drawable.empty_filter,R.string.error_no_filter_results);
}
