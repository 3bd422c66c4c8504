package com.calvodex.uem.uisdk.dto

/**
 * A row's switch: its checked state and what to do when the user toggles it.
 */
class SwitchDelegate(val isChecked: Boolean, val onToggled: (Boolean) -> Unit)
