/*
 * Constraint block that pins an item to the parent's top, bottom and end with zero margins,
 * leaving its start unlinked.
 */
package checkout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/** Constrains an item to the parent's top, bottom and end. */
object ConstraintApplierTwo : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        applyConstraintsTwo(scope)
    }

    private fun applyConstraintsTwo(scope: ConstrainScope) = with(scope) {
        top.linkTo(parent.top, 0.dp, 0.dp)
        bottom.linkTo(parent.bottom, 0.dp, 0.dp)
        end.linkTo(parent.end, 0.dp, 0.dp)
        with(Dimension) {
            width = wrapContent
            // fillToConstraints stretches the height between the top and bottom links, so the item
            // spans the parent's full height.
            height = fillToConstraints
        }
    }
}
