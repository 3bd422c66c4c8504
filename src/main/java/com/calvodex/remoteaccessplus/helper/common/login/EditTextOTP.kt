package com.calvodex.remoteaccessplus.helper.common.login

import android.content.Context
import android.util.AttributeSet

/**
 * The six-digit OTP field of the two-factor screen: the one the DC-based generation already has.
 */
class EditTextOTP @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.calvodex.desktopcentral.Common.Framework.EditTextOTP(context, attrs)
