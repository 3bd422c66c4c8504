/*
 * Callback pair that reports either the resolved referrer source string or a fetch failure.
 */
package com.calvodex.desktopcentral.Common.tracking

interface ReferrerListener {

    fun onReferrerReceived(referrerSource: String)
    fun onReferrerFetchFailed()
}
