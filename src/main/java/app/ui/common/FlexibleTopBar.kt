/*
 * Draws a top bar that shrinks and grows with a Material 3 scroll behavior, and settles it open or
 * closed after a drag. The layout measures one child and stores the negated child height, and an
 * effect copies that value into the scroll state as its offset limit. The bar's own height is then
 * reduced by the state's current offset. Vertical drags write directly into that offset, and on
 * release settleAppBar flings and then snaps the bar. The background animates to the scrolled
 * color once content overlaps the bar.
 */
package app.ui.common

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateDecay
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FlexibleTopBar(
    modifier: Modifier = Modifier,
    colors: FlexibleTopBarColors = FlexibleTopBarDefaults.topAppBarColors(),
    state: TopAppBarScrollBehavior? = null,
    content: @Composable () -> Unit
) {
    // Holds the negated height of the measured content; it is written during measurement and used
    // as the collapse limit.
    val heightOffset = remember { mutableFloatStateOf(0f) }
    // Keeps the scroll state's offset limit in sync with the measured content height
    LaunchedEffect(heightOffset.floatValue) {
        if (state?.state?.heightOffsetLimit != heightOffset.floatValue) {
            state?.state?.heightOffsetLimit = heightOffset.floatValue
        }
    }
    // Any overlap above 1% switches fully to the scrolled color, so 0.02 gives 1f; the spring
    // below smooths the change.
    val colorTransitionFraction = if ((state?.state?.overlappedFraction ?: 0f) > 0.01f) 1f else 0f
    val backgroundColor by animateColorAsState(
        targetValue = colors.containerColor(colorTransitionFraction),
        animationSpec = spring(stiffness = 400f),
    )
    // Drags are handled only when a scroll behavior is given and it is not pinned; otherwise no
    // gesture modifier is added.
    val draggableModifier = if (state != null && !state.isPinned) {
        // Each drag delta moves the offset directly, and TopAppBarState keeps it between the limit
        // and 0.
        val draggableState = rememberDraggableState { delta ->
            state.state.heightOffset += delta
        }
        Modifier.draggable(
            state = draggableState,
            orientation = Orientation.Vertical,
            onDragStopped = { velocity: Float ->
                settleAppBar(
                    state = state.state,
                    velocity = velocity,
                    flingAnimationSpec = state.flingAnimationSpec,
                    snapAnimationSpec = state.snapAnimationSpec
                )
            }
        )
    } else {
        Modifier
    }
    Surface(
        modifier = modifier.then(draggableModifier),
        color = backgroundColor
    ) {
        Layout(
            content = content,
            modifier = Modifier,
            measurePolicy = remember(state) {
                // Only the first child is measured, with its minimum width relaxed to 0.
                MeasurePolicy { measurables, constraints ->
                    val placeable = measurables.first().measure(
                        constraints.copy(
                            minWidth = 0
                        )
                    )
                    // A 120 px tall child gives a limit of -120, which the effect above then
                    // copies into the state.
                    heightOffset.floatValue = placeable.height.toFloat() * -1
                    val layoutHeight = state?.state?.heightOffset ?: 0f
                    // With a height of 120 and an offset of -50, the bar is 70 px tall and the
                    // child is placed 50 px higher, so its bottom part stays visible.
                    val height = (placeable.height + layoutHeight).roundToInt()
                    layout(
                        width = constraints.maxWidth,
                        height = height
                    ) {
                        placeable.placeRelative(0, layoutHeight.toInt())
                    }
                }
            }
        )
    }
}

/**
 * Only the theme's plain surface color is tinted for elevation; any other color is returned
 * unchanged.
 */
fun ColorScheme.applyTonalElevation(backgroundColor: Color, elevation: Dp): Color {
    return if (backgroundColor == surface) surfaceColorAtElevation(elevation) else backgroundColor
}

/**
 * Flings the top bar with the remaining drag velocity and then snaps it fully open or closed.
 * Returns the velocity left over after the fling.
 */
@OptIn(ExperimentalMaterial3Api::class)
private suspend fun settleAppBar(
    state: TopAppBarState,
    velocity: Float,
    flingAnimationSpec: DecayAnimationSpec<Float>?,
    snapAnimationSpec: AnimationSpec<Float>?
): Velocity {
    // There is nothing to settle when the bar is already about fully open or fully collapsed.
    if (state.collapsedFraction < 0.01f || state.collapsedFraction == 1f) {
        return Velocity.Zero
    }
    var remainingVelocity = velocity
    if (flingAnimationSpec != null && abs(velocity) > 1f) {
        // Tracks the decay position so each frame applies only the newly added distance.
        var lastValue = 0f
        AnimationState(
            initialValue = 0f,
            initialVelocity = velocity,
        ).animateDecay(flingAnimationSpec) {
            val delta = value - lastValue
            val initialHeightOffset = state.heightOffset
            state.heightOffset = initialHeightOffset + delta
            // Measures how far the offset actually moved once the state clamped it.
            val consumed = abs(initialHeightOffset - state.heightOffset)
            lastValue = value
            remainingVelocity = this.velocity
            // Stop once the bar can no longer absorb the fling
            if (abs(delta - consumed) > 0.5f) {
                this.cancelAnimation()
            }
        }
    }
    // Snaps only when the bar is part-way open. For example, with a limit of -120 and an offset of
    // -50, collapsedFraction is about 0.42, so the bar animates back to 0.
    if (snapAnimationSpec != null && state.heightOffset < 0f && state.heightOffset > state.heightOffsetLimit) {
        AnimationState(initialValue = state.heightOffset).animateTo(
            if (state.collapsedFraction < 0.5f) 0f else state.heightOffsetLimit,
            animationSpec = snapAnimationSpec
        ) {
            state.heightOffset = value
        }
    }
    // This is the decay's last velocity, or the input velocity if no fling ran.
    return Velocity(0f, remainingVelocity)
}

fun ColorScheme.surfaceColorAtElevation(elevation: Dp): Color {
    if (elevation == 0.dp) {
        return surface
    }
    // Alpha grows logarithmically with elevation; 3 dp gives ln(4) * 4.5 + 2 ≈ 8.24, which is
    // about 8% tint over the surface.
    val alpha = (ln(elevation.value + 1) * 4.5f + 2f) / 100f
    return surfaceTint.copy(alpha = alpha).compositeOver(surface)
}
