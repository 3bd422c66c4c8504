/*
 * One keyboard shortcut key; selected and state are mutable, unlike keyValue and comboKey.
 */
package com.zoho.assist.ui.streaming.streaming.options.keyboard

data class ShortcutItem(val keyValue:String,
    val comboKey: Boolean = false, var selected: Boolean = false,
    var state: SpecialKeyState = SpecialKeyState.UP)
