package ui.cart.order

import e2.e_2

/**
 * Constraint block linking the i(), f() and e() anchors to the parent.
 */
internal object BottomAlignConstraintBlock : (e_2) -> Unit {
    /**
     * Same i() and f() links as the pickup blocks, plus e() to the parent's a() anchor.
     */
    override fun invoke(scope: e_2) {
        scope.i().a(
            scope.h().d()
        )
        scope.f().a(
            scope.h().b()
        )
        scope.e().a(
            scope.h().a()
        )
    }
}
