/*
 * Builds a suspend lambda that fetches one non-fatal entry for a group's device and user rows, or
 * null if none.
 */
package com.zoho.apptics.core.exceptions

import com.zoho.apptics.core.AppticsDB

private fun nextNonFatal(nonFatalGroup: ExceptionGroups): suspend (db: AppticsDB) -> NonFatalStats? = {
    it.nonFatalDao.getNonFatal(nonFatalGroup.deviceRowId, nonFatalGroup.userRowId, 0)
}
