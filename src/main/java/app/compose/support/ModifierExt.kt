/*
 * Modifier extensions for Compose: a ripple click handler, layout modifiers that raise the
 * incoming maximum width or height by twice a padding, a callback that reports visibility from
 * global positioning against the parent's bounds in root, and a modifier that keeps its measured
 * space while optionally skipping placement. The functions share no state.
 */
package app.compose.support

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.Dp

/**
 * composed gives each use site its own interaction source, which remember keeps across
 * recompositions; remember can only be called inside a composable scope.
 */
fun Modifier.clickableRippleEffect(onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = ripple(),
        onClick = onClick
    )
}

fun Modifier.ignoreHorizontalPadding(padding: Dp): Modifier {
    // Only maxWidth grows and minWidth stays. An unbounded width is left unchanged, because adding
    // to the infinite value would overflow. Example: a padding of 16.dp at density 2 is 32px, so a
    // 300px maximum becomes 364px.
    return layout { measurable, constraints ->
        val newConstraints = constraints.copy(
            maxWidth = if (constraints.hasBoundedWidth) constraints.maxWidth + padding.roundToPx() * 2 else constraints.maxWidth
        )

        val placable = measurable.measure(newConstraints)
        layout(placable.width, placable.height) {
            placable.place(0, 0)
        }
    }
}

fun Modifier.ignoreVerticalPadding(padding: Dp): Modifier {
    // This is the same widening as the horizontal version, applied to maxHeight only.
    return layout { measurable, constraints ->
        val newConstraints = constraints.copy(
            maxHeight = if (constraints.hasBoundedHeight) constraints.maxHeight + padding.roundToPx() * 2 else constraints.maxHeight
        )

        val placable = measurable.measure(newConstraints)
        layout(placable.width, placable.height) {
            placable.place(0, 0)
        }
    }
}

// Reports whether more than [percent] of the element lies inside its parent's bounds along the given dimension.
fun Modifier.visibilityTracker(
    percent: Int,
    visibilityModifierType: Dimension2 = Dimension2.HEIGHT,
    onVisibilityChange: (Boolean) -> Unit
): Modifier = when (visibilityModifierType) {
    Dimension2.HEIGHT -> this.then(
        onGloballyPositioned {
            // Integer division truncates, so percent 50 on a 201px-high element gives 100.
            // Example: with element top 900, element bottom 1100 and parent bottom 1000, 1000 -
            // 900 = 100, which is not above 100, so the callback gets false.
            val visibilityThreshHeight = percent * it.size.height / 100
            val elementTop = it.positionInRoot().y
            val elementBottom = elementTop + it.size.height

            // With no parent coordinates no callback fires. Otherwise it fires on every global
            // position change, even when the result has not changed.
            it.parentLayoutCoordinates?.boundsInRoot()
                ?.let { (_, parentTop, _, parentBottom) ->
                    if (parentBottom - elementTop > visibilityThreshHeight && parentTop < elementBottom - visibilityThreshHeight) {
                        onVisibilityChange.invoke(true)
                    } else {
                        onVisibilityChange.invoke(false)
                    }
                }
        }
    )

    else -> this.then(
        onGloballyPositioned {
            // Every dimension other than HEIGHT takes this branch and repeats the check along x.
            // Parent bounds come from parentCoordinates here.
            val visibilityThreshWidth = percent * it.size.width / 100
            val elementStart = it.positionInRoot().x
            val elementEnd = elementStart + it.size.width

            it.parentCoordinates?.boundsInRoot()
                ?.let { (parentStart, _, parentEnd, _) ->
                    if (parentEnd - elementStart > visibilityThreshWidth && parentStart < elementEnd - visibilityThreshWidth) {
                        onVisibilityChange.invoke(true)
                    } else {
                        onVisibilityChange.invoke(false)
                    }
                }
        }
    )
}

// Measures the content as usual but only places it when [shouldPlace] is true.
fun Modifier.conditionalPlacement(shouldPlace: Boolean): Modifier =
    layout { measurable, constraints ->
        val placable = measurable.measure(constraints)
        // The full measured size is reserved even when nothing is placed, so siblings keep their
        // positions when shouldPlace toggles.
        layout(placable.width, placable.height) {
            if (shouldPlace) {
                placable.placeRelative(x = 0, y = 0)
            }
        }
    }
