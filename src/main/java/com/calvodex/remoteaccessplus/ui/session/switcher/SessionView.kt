/*
 * Names the two session lists by id; lookup maps 0 to LIVE_SESSION and any other id to
 * RECENT_SESSION.
 */
package com.calvodex.remoteaccessplus.ui.session.switcher

enum class SessionView(val id : Int)
{
    LIVE_SESSION(0), RECENT_SESSION(1);
    companion object
    {
        fun getSessionViewById(id: Int) : SessionView
        {
            return when(id)
            {
                0 -> LIVE_SESSION
                else -> RECENT_SESSION
            }
        }
    }
}
