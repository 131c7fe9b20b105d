/*
 * Constraint block that pins an item's top and start to the parent's top and start. It links no
 * end or bottom edge.
 */
package app.ui.cards

import androidx.constraintlayout.compose.ConstrainScope

object ConstraintsCentered : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        applyConstraints(scope)
    }

    private fun applyConstraints(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
        }
    }
}
