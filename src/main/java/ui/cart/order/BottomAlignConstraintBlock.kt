package ui.cart.order

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraint block linking the start, end and bottom anchors to the parent.
 */
internal object BottomAlignConstraintBlock : (ConstrainScope) -> Unit {
    /**
     * Same start and end links as the pickup blocks, plus bottom to the parent's bottom anchor.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(
            scope.parent.start
        )
        scope.end.linkTo(
            scope.parent.end
        )
        scope.bottom.linkTo(
            scope.parent.bottom
        )
    }
}
