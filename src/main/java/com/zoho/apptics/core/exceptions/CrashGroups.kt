/*
 * Suspend lambda that fetches crash groups from the given database's crash DAO.
 */
package com.zoho.apptics.core.exceptions

import com.zoho.apptics.core.AppticsDB

private val crashGroups: suspend (db: AppticsDB) -> List<ExceptionGroups> = {
    it.crashDao.getCrashGroups()
}
