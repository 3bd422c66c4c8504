/*
 * Returns the grouped non-fatal exception records held by nonFatalDao.
 */
package com.zoho.apptics.core.exceptions

import com.zoho.apptics.core.AppticsDB

internal suspend fun AppticsDB.fetchNonFatalGroups(): List<ExceptionGroups> {
    return nonFatalDao.getNonFatalGroups()
}
