/*
 * Suspend lambda returning the crash DAO's count for the given database.
 */
package com.zoho.apptics.core.exceptions

import com.zoho.apptics.core.AppticsDB

private val isExceptionDataAvailableCount: suspend (db: AppticsDB) -> Int = {
    it.crashDao.count()
}
