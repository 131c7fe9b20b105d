/*
 * Builds a responder that shifts Compose bounds into root coordinates and asks the hosting Android
 * View to show that rectangle on screen.
 */
package app.relocation

import android.graphics.Rect
import androidx.compose.ui.geometry.Rect as ComposeRect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.requireView

fun toAndroidRect(rect: ComposeRect): Rect {
    return rect.toRect()
}

internal fun bringIntoViewResponder(node: DelegatableNode): BringIntoViewResponder {
    return object : BringIntoViewResponder {
        override suspend fun bringIntoView(
            childCoordinates: LayoutCoordinates,
            boundsProvider: () -> ComposeRect?,
        ) {
            val compositionView = node.requireView()
            val localOffset = childCoordinates.positionInRoot()
            // The bounds are local to the child, so they are shifted by its root position. For
            // example, a 0,0–10,10 rect at root offset 5,20 becomes 5,20–15,30.
            val rect = boundsProvider()?.translate(localOffset)
            if (rect != null) {
                compositionView.requestRectangleOnScreen(toAndroidRect(rect), false)
            }
        }
    }

}

/**
 * toInt truncates each edge toward zero, which drops fractional pixels.
 */
private fun ComposeRect.toRect(): Rect {
    return Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
}
