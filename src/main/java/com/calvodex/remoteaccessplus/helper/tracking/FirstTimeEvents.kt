/*
 * String constants for the first app open and the first login, with login variants prefixed Cloud
 * and OP.
 */
package com.calvodex.remoteaccessplus.helper.tracking

object FirstTimeEvents {

    const val FIRST_TIME_APP_OPEN = "First_time_app_open"
    const val FIRST_TIME_APP_LOGIN = "First_time_app_login"
    const val CLOUD_FIRST_TIME_APP_LOGIN = "Cloud_First_time_app_login"
    const val OP_FIRST_TIME_APP_LOGIN = "OP_First_time_app_login"
}
