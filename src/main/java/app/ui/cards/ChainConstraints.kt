/*
 * Supplies a ConstraintLayout constraint block that places an item directly below the chain
 * reference and starts it at the chain's start. Only the end edge depends on the packed flag.
 */
package app.ui.cards

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ChainConstraints(
    private val packed: Boolean,
    private val chain: ConstrainedLayoutReference,
    private val other: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        applyConstraints(scope)
    }

    private fun applyConstraints(scope: ConstrainScope) {
        // In packed mode the item's end aligns with the chain's end, so the item spans the chain's
        // full width.
        if (packed) {
            scope.top.linkTo(chain.bottom)
            scope.start.linkTo(chain.start)
            scope.end.linkTo(chain.end)
            scope.width = Dimension.fillToConstraints
        } else {
            scope.top.linkTo(chain.bottom)
            scope.start.linkTo(chain.start)
            scope.end.linkTo(other.start)
            // fillToConstraints makes the width stretch between the start and end links chosen
            // above.
            scope.width = Dimension.fillToConstraints
        }
    }
}
