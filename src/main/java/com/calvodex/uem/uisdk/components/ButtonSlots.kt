/*
 * Names two module-internal slot keys, Buttons and Divider.
 */
package com.calvodex.uem.uisdk.components

internal enum class ButtonSlots {
    Buttons,
    Divider,
}
