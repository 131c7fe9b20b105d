/*
 * Constraint block for an item in a row, whose placement depends on whether it comes first. Each
 * case anchors the item's end to the parent's end.
 */
package app.ui.cards

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstraintsRowStart(
    private val first: Boolean,
    private val chain: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        applyConstraints(scope)
    }

    private fun applyConstraints(scope: ConstrainScope) {
        with(scope) {
            // The first item sits below the chain and is linked to both parent edges horizontally,
            // which centres it unless its width changes that.
            if (first) {
                top.linkTo(chain.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            } else {
                top.linkTo(chain.top)
                bottom.linkTo(chain.bottom)
                end.linkTo(parent.end)
            }
        }
    }
}
