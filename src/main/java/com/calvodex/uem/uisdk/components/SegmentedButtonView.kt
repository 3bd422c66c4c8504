/*
 * Lays out a row of equal-width, selectable segments inside a bordered, rounded surface, with thin
 * dividers between neighbours. SegmentedButtons subcomposes its content in two passes: first the
 * buttons, which it measures to one shared width and height, then one divider per gap, sized from
 * that height. SegmentedButtonItem is the segment itself: it fades a selection background in and
 * out and tints its icon and label from SegmentedButtonColors. The caller holds which item is
 * selected and passes each item its own selected flag and click handler, as the preview shows.
 */
package com.calvodex.uem.uisdk.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * By default the border uses outlineThickness in colors.outlineColor, so changing only
 * outlineThickness also changes the border width and the divider thickness.
 */
@Composable
fun SegmentedButtons(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(50),
    colors: SegmentedButtonColors = SegmentedButtonsDefaults.colors(),
    outlineThickness: Dp = SegmentedButtonsDefaults.outlineThickness,
    border: BorderStroke = BorderStroke(outlineThickness, colors.outlineColor),
    content: @Composable () -> Unit,
    ) {
    Surface(
        modifier = modifier.defaultMinSize(minHeight = SegmentedButtonsDefaults.minimumHeight),
        shape = shape,
        border = border
    ) {
        // SubcomposeLayout is used because the number of dividers depends on how many buttons
        // content emits, and that is known only after the content is subcomposed.
        SubcomposeLayout(
            modifier = Modifier.fillMaxWidth()
        ) { constraints ->
            val totaltWidth = constraints.maxWidth

            val buttons = subcompose(ButtonSlots.Buttons, content)

            val numOfButtonItems = buttons.size
            val numberOfDivisions = buttons.size - 1

            val dividerThicknessPx = outlineThickness.roundToPx()

            // Integer division drops the remainder: three buttons in 301 px get 100 px each,
            // leaving 1 px empty at the end. With no buttons the width is 0 and nothing is placed.
            val buttonTargetWidth = if (numOfButtonItems > 0) {
                totaltWidth / numOfButtonItems
            } else 0

            // The row height starts at the default minimum and only grows. If the minimum were 40
            // px and one label needed 56 px at the target width, every button would become 56 px
            // tall.
            var maxItemHeight = SegmentedButtonsDefaults.minimumHeight.roundToPx()

            buttons.forEach {
                val itemHeight = it.maxIntrinsicHeight(buttonTargetWidth)
                maxItemHeight = maxOf(itemHeight, maxItemHeight)
            }


            // Each button is forced to exactly the shared width and row height, so the selection
            // backgrounds fill equal, aligned cells.
            val buttonPlaceables = buttons.map { buttonMeasurable ->
                buttonMeasurable.measure(
                    constraints.copy(
                        minWidth = buttonTargetWidth,
                        maxWidth = buttonTargetWidth,
                        minHeight = maxItemHeight,
                        maxHeight = maxItemHeight
                    )
                )
            }

            // Dividers get their own slot key and are subcomposed after the buttons, because their
            // count comes from the button count. There is one fewer divider than buttons, and none
            // when there are fewer than two buttons.
            val dividers = subcompose(ButtonSlots.Divider) {
                repeat(numberOfDivisions) {
                    colors.SegmentedDivider()
                }
            }

            val dividerPlaceables = dividers.map {
                // The divider leaves one outline thickness free above and below. For example, a 48
                // px row with a 1 px outline gives a 46 px divider, placed at y = 1.
                val dividerHeight = maxItemHeight - dividerThicknessPx * 2
                it.measure(
                    constraints.copy(
                        minWidth = dividerThicknessPx,
                        maxWidth = dividerThicknessPx,
                        minHeight = dividerHeight,
                        maxHeight = dividerHeight
                    )
                )
            }

            layout(
                width = totaltWidth,
                height = maxItemHeight
            ) {
                buttonPlaceables.forEachIndexed { index, placeable ->

                    // Each divider sits at the right edge of its button and is drawn above the buttons
                    if (index < dividerPlaceables.size) {
                        // The divider sits at the right edge of button index. With 100 px buttons,
                        // divider 0 is at x = 100, over the start of button 1. zIndex 1 keeps it
                        // above that button's selection background. placeRelative mirrors the
                        // position in right-to-left layouts.
                        dividerPlaceables[index].placeRelative(
                            x = buttonTargetWidth * index + buttonTargetWidth,
                            y = dividerThicknessPx,
                            zIndex = 1f
                        )
                    }

                    placeable.placeRelative(
                        x = buttonTargetWidth * index,
                        y = 0

                    )
                }
            }


        }
    }
}

@Composable
fun SegmentedButtonItem(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    label: @Composable (() -> Unit)? = null,
    icon: @Composable (() -> Unit)? = null,
    colors: SegmentedButtonColors = SegmentedButtonsDefaults.colors(),
    textStyle: TextStyle = MaterialTheme.typography.labelLarge
) {
    // The indicator colour's own alpha is the target when selected, and 0 is the target when not.
    // The background therefore fades over 100 ms instead of switching at once.
    val activeIndicationColor = colors.indicatorColor.alpha

    val indicatorAlphaDp by animateFloatAsState(
        targetValue = if (selected) activeIndicationColor else 0f,
        animationSpec = tween(durationMillis = 100),
        label = "SegmentedButton"
    )

    // This modifier is applied to the icon only when the item is selected and has a label. It
    // clears the icon's semantics so accessibility exposes just the label.
    val iconFillAlphaModifier = Modifier.clearAndSetSemantics {}

    Box(
        modifier = modifier
            .fillMaxSize()
            .selectable(
                selected = selected,
                role = Role.Tab,
                onClick = onClick
            )
            .background(
                color = colors.indicatorColor.copy(alpha = indicatorAlphaDp),
            )
            .padding(12.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (icon != null) {
                // The icon colour depends on selected. Its current value goes into
                // LocalContentColor, so icon content that reads the local content colour picks it
                // up.
                val iconColor = colors.iconColor(selected)
                Box(
                    if (label == null || !selected) Modifier else iconFillAlphaModifier
                ) {
                    CompositionLocalProvider(
                        LocalContentColor provides iconColor.value,
                        content = icon
                    )
                }
            }
            if (label != null) {
                val textColor = colors.textColor(selected)
                CompositionLocalProvider(LocalContentColor provides textColor.value) {
                    ProvideTextStyle(textStyle, label)
                }
            }
        }
    }
}

@Preview
@Composable
fun Preview() {
    // Selection state lives here, not in the items. Each onClick writes its own index, and all
    // three items recompose with new selected flags.
    var selectedIndex by remember { mutableIntStateOf(0) }
    SegmentedButtons {
        SegmentedButtonItem(
            selected = selectedIndex == 0,
            onClick = { selectedIndex = 0 },
            label = {
                Text(text = "Label 1")
            },
        )
        SegmentedButtonItem(
            selected = selectedIndex == 1,
            onClick = { selectedIndex = 1 },
            label = {
                Text(text = "Label 2")
            }
        )
        SegmentedButtonItem(
            selected = selectedIndex == 2,
            onClick = { selectedIndex = 2 },
            label = {
                Text(text = "Label 3")
            }
        )
    }
}
