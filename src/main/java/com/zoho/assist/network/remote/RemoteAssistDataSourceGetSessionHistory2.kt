/*
 * Function object over a HistoryList that returns true for any list it gets.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.sessionhistory.HistoryList

class RemoteAssistDataSourceGetSessionHistory2 : (HistoryList) -> Boolean {
    override fun invoke(it: HistoryList): Boolean {
        return true
    }
}
