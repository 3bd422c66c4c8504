/*
 * Holds the colours a segmented button group draws with and turns the selection into animated
 * content colours. Icon and text colours each come from one animateColorAsState call, so a
 * segment's content fades from its current colour to the new target whenever selected flips. The
 * outline, indicator and divider colours are plain values.
 */
package com.calvodex.uem.uisdk.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

/**
 * Colours of the segmented buttons: the outline and dividers, the selected segment's indicator and
 * the content of active (selected) and inactive segments, which fade over ITEM_ANIMATION_MILLIS.
 */
@Immutable
class SegmentedButtonColors(
    activeContainerColor: Color,
    private val activeContentColor: Color,
    inactiveContainerColor: Color,
    private val inactiveContentColor: Color,
    private val selectedContainerColor: Color,
    private val borderColor: Color,
) {
    val outlineColor: Color get() = borderColor

    val indicatorColor: Color get() = selectedContainerColor

    /**
     * Each call site keeps its own animation state, labelled for the animation inspector. Icon and
     * text share targets and timing, so they fade together.
     */
    @Composable
    fun iconColor(selected: Boolean): State<Color> = contentColor(selected, "SegmentedButtonIcon")

    @Composable
    fun textColor(selected: Boolean): State<Color> = contentColor(selected, "SegmentedButtonText")

    /**
     * Reading the returned State in composition recomposes the caller on every animation frame
     * until the target is reached.
     */
    @Composable
    private fun contentColor(selected: Boolean, label: String): State<Color> = animateColorAsState(
        targetValue = if (selected) activeContentColor else inactiveContentColor,
        animationSpec = tween(durationMillis = SegmentedButtonsDefaults.ITEM_ANIMATION_MILLIS),
        label = label
    )

    /** The line between two segments, in the outline's colour and thickness. */
    @Composable
    fun SegmentedDivider() {
        VerticalDivider(thickness = SegmentedButtonsDefaults.outlineThickness, color = borderColor)
    }
}
