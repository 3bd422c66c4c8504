package com.zoho.apptics.common

import com.zoho.apptics.core.di.AppticsCoreGraph

object AppticsUser {

    /**
     * Get string user id of current signed in user.
     */
    suspend fun getCurrentUser(): String? {
        // Null when there is no current user.
        return AppticsCoreGraph.appticsUserManager.getCurrentUser()?.userId
    }
}
