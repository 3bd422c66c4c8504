/*
 * Pairs a row switch's checked state with the function to call with a new state.
 */
package com.calvodex.uem.uisdk.dto

/**
 * A row's switch: its checked state and what to do when the user toggles it.
 */
class SwitchDelegate(isChecked: Boolean, onToggled: (Boolean) -> Unit) {
    val isSwitchToggled = isChecked
    val onSwitchToggled = onToggled
}
