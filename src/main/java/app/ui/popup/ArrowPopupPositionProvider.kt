/*
 * Places a popup next to its anchor while keeping it horizontally inside the window around a given
 * center X. It also reports through a callback where the arrow should sit within the popup.
 * calculatePosition first builds an aligned base position from the anchor bounds, the alignment
 * and the offset, with x mirrored in RTL. One of several horizontal cases then replaces only x,
 * and the callback fires on every call.
 */
package app.ui.popup

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.center
import androidx.compose.ui.window.PopupPositionProvider

internal class ArrowPopupPositionProvider(
    private val alignment: Alignment,
    private val offset: IntOffset,
    private val centerPositionX: Float,
    private val horizontalPaddingInPx: Float,
    private val onArrowPositionX: (Float) -> Unit,
) : PopupPositionProvider {

    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // Base position from the anchor bounds, the alignment and the offset
        val anchorRect = IntRect(IntOffset.Zero, IntSize(anchorBounds.width, anchorBounds.height))
        // Aligning a zero size inside the anchor gives the alignment point within it. For example,
        // BottomCenter on a 200x40 anchor gives (100, 40).
        val alignmentAnchor = alignment.align(IntSize.Zero, anchorRect.size, layoutDirection)

        val contentRect = IntRect(IntOffset.Zero, IntSize(popupContentSize.width, popupContentSize.height))
        // Subtracting the same point taken from the popup makes that point of the popup land on
        // the anchor's point.
        val alignmentContent = alignment.align(IntSize.Zero, contentRect.size, layoutDirection)

        var basePosition = anchorRect.topLeft +
                IntOffset(anchorBounds.left, anchorBounds.top) +
                alignmentAnchor -
                alignmentContent +
                IntOffset(
                    x = offset.x * (if (layoutDirection == LayoutDirection.Ltr) 1 else -1),
                    y = offset.y,
                )

        // Space left of the center position, minus padding
        val leftSpace = centerPositionX - horizontalPaddingInPx
        // Space right of the center position, minus padding
        val rightSpace = windowSize.width - centerPositionX - horizontalPaddingInPx

        val popupContentWidth = popupContentSize.width
        val popupHalfWidth = popupContentSize.center.x
        val horizontalPaddings = horizontalPaddingInPx * 2
        val screenWidthMinusPadding = windowSize.width - horizontalPaddings

        when {
            // The centered popup fits on both sides. With window 400, padding 16, center 200 and
            // width 200, x = 100 and the arrow sits at 84.
            popupHalfWidth <= leftSpace && popupHalfWidth <= rightSpace -> {
                val newX = centerPositionX.toInt() - popupHalfWidth
                basePosition = IntOffset(newX, basePosition.y)
                val arrowX = popupHalfWidth - horizontalPaddingInPx
                onArrowPositionX(arrowX)
            }

            // The popup is wider than the window minus both paddings, so centering on the anchor
            // is abandoned.
            popupContentWidth >= screenWidthMinusPadding -> {
                // Popup centered in the window
                val newX = windowSize.center.x - popupHalfWidth
                basePosition = IntOffset(newX, basePosition.y)
                val arrowX = centerPositionX - basePosition.x - horizontalPaddingInPx
                onArrowPositionX(arrowX)
            }

            // Would overflow the right edge, so the popup is pinned to the window's right edge.
            popupHalfWidth > rightSpace -> {
                // With window 400, padding 16, center 350 and width 200, x = 200 and the arrow
                // sits at 100 + 66 - 32 = 134, which equals center minus x minus padding.
                val newX = windowSize.width - popupContentWidth
                basePosition = IntOffset(newX, basePosition.y)
                val arrowX = popupHalfWidth + (popupHalfWidth - rightSpace) - horizontalPaddings
                onArrowPositionX(arrowX)
            }

            popupHalfWidth > leftSpace -> {
                // The popup is pinned to the left edge, so the arrow offset is just the center
                // minus padding.
                val newX = 0
                basePosition = IntOffset(newX, basePosition.y)
                val arrowX = centerPositionX - horizontalPaddingInPx
                onArrowPositionX(arrowX)
            }

            else -> {
                // No repositioning needed, arrow at anchor center
                onArrowPositionX(centerPositionX)
            }
        }

        // Only x was changed, so y still comes from the aligned base position.
        return basePosition
    }
}
