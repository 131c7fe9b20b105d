package ui.cart.order

import e2.e_2

/**
 * Constraint block linking the j(), i() and f() anchors to the parent.
 */
internal object CenterEdgesConstraintBlock : (e_2) -> Unit {
    /**
     * Each anchor is linked to a parent anchor reached through h(), never to a sibling.
     */
    override fun invoke(scope: e_2) {
        scope.j().a(
            scope.h().e()
        )
        scope.i().a(
            scope.h().d()
        )
        scope.f().a(
            scope.h().b()
        )
    }
}
