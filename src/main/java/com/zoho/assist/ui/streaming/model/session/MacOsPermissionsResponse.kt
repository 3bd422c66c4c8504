/*
 * Pairs two macOS permission flags, appTrusted and appCaptured, in one model.
 */
package com.zoho.assist.ui.streaming.model.session

import com.zoho.base.BaseModel

data class MacOsPermissionsResponse(val appTrusted: Boolean, val appCaptured:Boolean) : BaseModel
