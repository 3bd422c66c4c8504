/*
 * Accepts any ResponseBody: invoke returns true without reading the body.
 */
package com.zoho.assist.network.remote

import okhttp3.ResponseBody

object InitiateFileDownloadCheck : (ResponseBody) -> Boolean {
    override fun invoke(success: ResponseBody): Boolean = true
}
