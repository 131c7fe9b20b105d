/*
 * Shows a tooltip bubble in a popup when a requester composable is tapped. TooltipPopup keeps the
 * shown flag and the latest TooltipPosition, which calculatePosition recomputes each time the
 * requester is laid out. TooltipPopupWindow turns that position into an alignment and pixel offset
 * for ArrowPopupPositionProvider. The provider's callback writes a value that BubbleLayout
 * receives as elevation, so the bubble recomposes when the callback fires.
 */
package app.ui.popup

import android.graphics.Rect
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import ui.theme.ColorPalette.borderColor as BorderColor
import kotlin.math.roundToInt

@Composable
fun BubbleLayout(
    modifier: Modifier = Modifier,
    elevation: Float,
    content: @Composable () -> Unit
) {
    val density = LocalDensity.current
    // Px values follow the current density; paddingHPx is remembered, so it keeps the density from
    // the first composition.
    val radiusPx = with(LocalDensity.current) { 16.dp.toPx() }
    val sizePx = with(LocalDensity.current) { 6.dp.toPx() }
    val paddingHPx = remember { with(density) { 6.dp.toPx() } }

    val shape = ArrowRectangleShape(radiusPx, paddingHPx, sizePx, elevation)

    // Background and border share one shape, so the 1dp border follows the same outline as the
    // white fill.
    Box(
        modifier = modifier
            .background(Color.White, shape)
            .border(1.dp, BorderColor, shape)
    ) {
        content()
    }
}

@Composable
fun TooltipPopup(
    modifier: Modifier = Modifier,
    requesterView: @Composable (modifier: Modifier) -> Unit,
    tooltipContent: @Composable (onDismissRequest: () -> Unit) -> Unit
) {
    var isShown by remember { mutableStateOf(false) }

    // Updated from onGloballyPositioned below, so it tracks the requester's latest window bounds.
    var position by remember { mutableStateOf(TooltipPosition()) }

    val rootView = LocalView.current.rootView

    // The popup exists only while shown; leaving composition removes it.
    if (isShown) {
        TooltipPopupWindow(
            position = position,
            onDismiss = { isShown = !isShown }
        ) {
            // Content gets a callback that toggles the flag, so it can close itself the same way
            // an outside dismiss does.
            tooltipContent { isShown = !isShown }
        }
    }

    val clickableModifier = modifier.noRippleClickable {
        isShown = !isShown
    }

    requesterView(
        clickableModifier.onGloballyPositioned { coordinates ->
            position = calculatePosition(rootView, coordinates)
        }
    )
}

@Composable
fun TooltipPopupWindow(
    position: TooltipPosition,
    shape: Shape = MaterialTheme.shapes.medium,
    color: Color = Color.White,
    offsetDp: Dp = 4.dp,
    horizontalPaddingDp: Dp = 16.dp,
    onDismiss: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    var alignment: Alignment = Alignment.TopCenter
    var offset = position.offset
    val horizontalPaddingPx = with(LocalDensity.current) { horizontalPaddingDp.toPx() }

    // Seeded once from the first position and not keyed; after that only the provider callback
    // changes it.
    val arrowOffsetState = remember { mutableFloatStateOf(position.arrowOffsetX) }

    // Vertical gap between the anchor and the bubble
    val verticalOffsetPx = with(LocalDensity.current) { offsetDp.toPx() }.roundToInt() * 3
    // TopCenter moves the bubble down by the gap and BottomCenter moves it up; any other alignment
    // keeps the offset unchanged.
    when (position.alignment) {
        PopupAlignment.TopCenter -> {
            alignment = Alignment.TopCenter
            offset = offset.copy(y = position.offset.y + verticalOffsetPx)
        }
        PopupAlignment.BottomCenter -> {
            alignment = Alignment.BottomCenter
            offset = offset.copy(y = position.offset.y - verticalOffsetPx)
        }
        else -> Unit
    }

    // A new provider is built only when alignment or offset changes, and a new provider makes the
    // popup position itself again.
    val popupPositionProvider = remember(alignment, offset) {
        ArrowPopupPositionProvider(
            alignment,
            offset,
            position.arrowOffsetX,
            horizontalPaddingPx
        ) { arrowOffsetState.floatValue = it }
    }

    Popup(
        popupPositionProvider = popupPositionProvider,
        onDismissRequest = onDismiss,
        properties = PopupProperties(dismissOnBackPress = false)
    ) {
        BubbleLayout(
            modifier = Modifier
                .padding(horizontal = horizontalPaddingDp)
                .background(color, shape),
            elevation = arrowOffsetState.floatValue
        ) {
            content()
        }
    }
}

fun calculatePosition(
    view: View,
    coordinates: LayoutCoordinates?
): TooltipPosition {
    // No coordinates yields a default TooltipPosition.
    if (coordinates == null) return TooltipPosition()
    val targetBounds = coordinates.boundsInWindow()

    val bubbleWidthPx = targetBounds.right - targetBounds.left

    // Horizontal centre of the anchor in window pixels: left 100, right 300 gives width 200 and
    // centre 200.
    val arrowCenterX = targetBounds.right - bubbleWidthPx / 2

    val rect = Rect()

    view.getWindowVisibleDisplayFrame(rect)

    // Distance from the visible frame's centre: a frame 0..1080 has centerX 540, so 200 gives
    // -340; toInt truncates toward zero.
    val overflowLeft = (arrowCenterX - rect.centerX()).toInt()

    // The y offset is the anchor's own height in pixels, not its window position.
    val targetBottomInt = coordinates.size.height

    return TooltipPosition(
        offset = IntOffset(overflowLeft, targetBottomInt),
        alignment = PopupAlignment.TopCenter,
        arrowOffsetX = arrowCenterX
    )
}

/**
 * composed gives each use its own remembered interaction source, and a null indication draws no
 * ripple.
 */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = { onClick() }
    )
}
