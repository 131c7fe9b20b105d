/*
 * Constraint block that pins an item to the parent's start, top and bottom with zero margins and
 * ends it at the anchor's start.
 */
package checkout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/** Constrains an item to the parent and ends it at the start of [anchors]. */
class ConstraintApplier(private val anchors: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        applyConstraints(scope)
    }

    private fun applyConstraints(scope: ConstrainScope) = with(scope) {
        start.linkTo(parent.start, 0.dp, 0.dp)
        top.linkTo(parent.top, 0.dp, 0.dp)
        bottom.linkTo(parent.bottom, 0.dp, 0.dp)
        // With both horizontal sides linked and wrapContent width, the item is placed in the span
        // between parent start and the anchor.
        end.linkTo(anchors.start, 0.dp, 0.dp)
        // with(Dimension) lets wrapContent be named without the Dimension prefix.
        with(Dimension) {
            width = wrapContent
            height = wrapContent
        }
    }
}
