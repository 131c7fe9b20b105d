/*
 * Two layout modifiers: one reports a measured dimension, with a fallback value for zero, and one
 * lets an element overhang its parent on both sides.
 */
package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp

enum class MeasuredDimension { WIDTH, HEIGHT }

/**
 * Reports the measured width or height (px) of the element to onMeasured whenever it changes;
 * a size of 0 reports minValue instead.
 */
fun Modifier.measureDimension(minValue: Int, dimension: MeasuredDimension, onMeasured: (Int) -> Unit): Modifier =
    onSizeChanged { size ->
        val value = if (dimension == MeasuredDimension.HEIGHT) size.height else size.width
        onMeasured(if (value == 0) minValue else value)
    }

/** Widens the element by amount on both sides, past its parent's horizontal padding (e.g. full-width dividers). */
fun Modifier.extendHorizontally(amount: Dp): Modifier = layout { measurable, constraints ->
    val extra = amount.roundToPx()
    val placeable = measurable.measure(
        if (constraints.hasBoundedWidth) constraints.copy(minWidth = constraints.maxWidth + 2 * extra, maxWidth = constraints.maxWidth + 2 * extra) else constraints
    )
    // Reports the width minus both extensions and places the element at -extra, so the parent lays
    // it out at the normal width while it overhangs each side. Example: maxWidth 300px and extra
    // 16px give a 332px measure, a reported width of 300px and a placement at x = -16.
    layout(placeable.width - 2 * extra, placeable.height) { placeable.place(-extra, 0) }
}
