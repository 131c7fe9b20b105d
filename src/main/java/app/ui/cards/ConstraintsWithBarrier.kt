/*
 * Constraint block that aligns an item horizontally with the chain reference, linking its start
 * and end to the chain's start and end.
 */
package app.ui.cards

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstraintsWithBarrier(
    private val chain: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        applyConstraints(scope)
    }

    private fun applyConstraints(scope: ConstrainScope) {
        with(scope) {
            // Top and bottom both link to the chain's bottom, which centres the item vertically on
            // that edge.
            top.linkTo(chain.bottom)
            bottom.linkTo(chain.bottom)
            start.linkTo(chain.start)
            end.linkTo(chain.end)
        }
    }
}
