package com.zoho.apptics.crash

/**
 * The crash module's listener that AppticsCrashGraph hands out; the crash module that records
 * crashes (AppticsCrashTracker) is not in this tree.
 */
class AppticsCrashListener
