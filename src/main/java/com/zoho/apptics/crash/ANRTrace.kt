/*
 * Pairs a thread name, quotes included, with the raw text of that thread's trace.
 */
package com.zoho.apptics.crash

data class ANRTrace(val thread: String, val stackTrace: String)
