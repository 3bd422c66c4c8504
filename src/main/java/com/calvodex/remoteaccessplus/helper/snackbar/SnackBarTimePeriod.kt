/*
 * Lists the three display durations a SnackBarData entry can request.
 */
package com.calvodex.remoteaccessplus.helper.snackbar

enum class SnackBarTimePeriod {
    SHORT,
    LONG,
    INDEFINITE
}
