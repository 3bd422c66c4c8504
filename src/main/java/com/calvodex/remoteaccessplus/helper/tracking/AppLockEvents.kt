package com.calvodex.remoteaccessplus.helper.tracking

/**
 * Two string constants, ON and OFF, whose values equal their names.
 */
object AppLockEvents {

    const val ON = "ON"
    const val OFF = "OFF"
}
