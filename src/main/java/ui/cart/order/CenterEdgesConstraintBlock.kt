package ui.cart.order

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraint block linking the top, start and end anchors to the parent.
 */
internal object CenterEdgesConstraintBlock : (ConstrainScope) -> Unit {
    /**
     * Each anchor is linked to a parent anchor reached through parent, never to a sibling.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(
            scope.parent.top
        )
        scope.start.linkTo(
            scope.parent.start
        )
        scope.end.linkTo(
            scope.parent.end
        )
    }
}
