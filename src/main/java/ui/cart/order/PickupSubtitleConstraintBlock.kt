package ui.cart.order

import e2.e_2
import e2.f_2
import e2.t_2

/**
 * Constraint block linking the element to the parent and its e() anchor to the given reference's a() anchor.
 */
internal class PickupSubtitleConstraintBlock(private val anchors: f_2) :
    (e_2) -> Unit {
    override fun invoke(scope: e_2) {
        scope.i().a(
            scope.h().d()
        )
        scope.f().a(
            scope.h().b()
        )
        scope.j().a(
            scope.h().e()
        )
        // Links to the reference's a() anchor, unlike the title block, which uses its e().
        scope.e().a(
            anchors.a()
        )
        // Passes t_2.a_6.c() where the title block passes a().
        scope.p(t_2.a_6.c())
    }
}
