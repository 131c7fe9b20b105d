package ui.cart.order

import e2.e_2
import e2.f_2
import e2.t_2

/**
 * Constraint block linking the element to the parent and its e() anchor to the given reference.
 * @param anchors The reference whose e() anchor the element is linked to.
 */
internal class PickupTitleConstraintBlock(private val anchors: f_2) :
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
        // Only this link targets the passed reference rather than the parent, using its e()
        // anchor.
        scope.e().a(
            anchors.e()
        )
        // Ends with p() given t_2.a_6.a(); the subtitle block passes c() instead.
        scope.p(t_2.a_6.a())
    }
}
