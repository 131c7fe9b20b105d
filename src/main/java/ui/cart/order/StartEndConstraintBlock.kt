package ui.cart.order

import e2.e_2

/**
 * Constraint block linking the e() and f() anchors to the parent.
 */
internal object StartEndConstraintBlock : (e_2) -> Unit {
    /**
     * Only two anchors are linked here, both to parent anchors through h().
     */
    override fun invoke(scope: e_2) {
        scope.e().a(
            scope.h().e()
        )
        scope.f().a(
            scope.h().b()
        )
    }
}
