/*
 * Constraint block that hangs an item below a horizontal anchor with a margin and links it to both
 * parent edges.
 */
package app.ui.cards

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import kotlin.jvm.internal.Ref

class ConstraintsWithPadding(
    private val anchor: ConstraintLayoutBaseScope.HorizontalAnchor,
    private val margin: Ref.FloatRef
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        applyConstraints(scope)
    }

    private fun applyConstraints(scope: ConstrainScope) {
        with(scope) {
            // The margin is read from the FloatRef each time the block runs. Changing its element
            // after construction therefore changes the gap on the next application. The float is
            // taken as dp.
            top.linkTo(anchor, margin = Dp(margin.element))
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
