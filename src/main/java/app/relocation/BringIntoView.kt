/*
 * Asks the nearest bring-into-view parent of a modifier node to bring a given rect into view, or
 * the node's own bounds when no rect is given.
 */
@file:JvmName("BringIntoView")
@file:JvmMultifileClass

package app.relocation

import androidx.compose.foundation.relocation.findBringIntoViewParent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.compose.ui.unit.toSize

suspend fun DelegatableNode.bringIntoView(rect: Rect? = null) {
    // A detached node has no layout coordinates to measure, so the request returns without doing
    // anything.
    if (!node.isAttached) {
        return
    }
    val coordinates = requireLayoutCoordinates()
    val responder = findBringIntoViewParent() ?: return
    // The bounds are read lazily. With no rect and detached coordinates, the provider yields null.
    responder.bringIntoView(
        coordinates
    ) { rect ?: coordinates.takeIf { it.isAttached }?.size?.toSize()?.toRect() }
}
