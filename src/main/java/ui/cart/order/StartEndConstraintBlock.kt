package ui.cart.order

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraint block linking the bottom and end anchors to the parent.
 */
internal object StartEndConstraintBlock : (ConstrainScope) -> Unit {
    /**
     * Only two anchors are linked here, both to parent anchors through parent.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(
            scope.parent.bottom
        )
        scope.end.linkTo(
            scope.parent.end
        )
    }
}
