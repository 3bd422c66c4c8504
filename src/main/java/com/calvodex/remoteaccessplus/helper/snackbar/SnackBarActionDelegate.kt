package com.calvodex.remoteaccessplus.helper.snackbar

/**
 * The action of a snack bar: its label and what a tap on it runs.
 */
data class SnackBarActionDelegate(
    val createAction: String,
    val delegatedAction: () -> Unit
)
