/*
 * Holds segmented-button defaults: an animation duration in milliseconds, outline and
 * minimum-height sizes visible only inside the module, and a composable factory that builds
 * SegmentedButtonColors from MaterialTheme roles.
 */
package com.calvodex.uem.uisdk.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object SegmentedButtonsDefaults {
    const val ITEM_ANIMATION_MILLIS = 100
    internal val outlineThickness = 1.dp

    internal val minimumHeight = 48.dp

    /**
     * Must run in composition because the defaults read MaterialTheme.colorScheme. By default
     * active content and container both use primary, and inactive content and container both use
     * onSurface, so each pair is one color unless overridden.
     */
    @Composable
    fun colors(
        activeContainerColor: Color = MaterialTheme.colorScheme.primary,
        activeContentColor: Color = MaterialTheme.colorScheme.primary,
        inactiveContainerColor: Color = MaterialTheme.colorScheme.onSurface,
        inactiveContentColor: Color = MaterialTheme.colorScheme.onSurface,
        selectedContainerColor: Color = MaterialTheme.colorScheme.secondaryContainer,
        borderColor: Color = MaterialTheme.colorScheme.outlineVariant,
    ): SegmentedButtonColors =
        SegmentedButtonColors(
            activeContainerColor = activeContainerColor,
            activeContentColor = activeContentColor,
            inactiveContainerColor = inactiveContainerColor,
            inactiveContentColor = inactiveContentColor,
            selectedContainerColor = selectedContainerColor,
            borderColor = borderColor,
        )
}
