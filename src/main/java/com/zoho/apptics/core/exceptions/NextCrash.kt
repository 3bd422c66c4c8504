/*
 * Builds a suspend lambda that fetches one crash for a group's device and user rows, or null.
 */
package com.zoho.apptics.core.exceptions

import com.zoho.apptics.core.AppticsDB

private fun nextCrash(crashGroup: ExceptionGroups): suspend (db: AppticsDB) -> CrashStats? = {
    it.crashDao.getCrash(crashGroup.deviceRowId, crashGroup.userRowId, 0)
}
