/*
 * Gives each snackbar severity its background and text colour resources, held by SnackBarData
 * entries.
 */
package com.calvodex.remoteaccessplus.helper.snackbar

import com.calvodex.remoteaccessplus.R

enum class SnackBarType(val bgColor: Int, val textColor: Int) {
    WARNING(R.color.warning_yellow, R.color.black),
    ERROR(R.color.red, R.color.white),
    SUCCESS(R.color.action_success, R.color.white)
}
