package app.ui.stores

import e2.e_2
import e2.f_2
import e2.t_2

class ConstrainToParentBlock(
    private val parentRef: f_2
) : (e_2) -> Unit {
    override fun invoke(constrainAs: e_2) {
        constrainAs.j().a(parentRef.a())
        constrainAs.i().a(constrainAs.h().d())
        constrainAs.f().a(constrainAs.h().b())
        constrainAs.e().a(constrainAs.h().a())
        // Both dimensions get the same t_2.a() value, after the anchors are set.
        constrainAs.r(t_2.a())
        constrainAs.p(t_2.a())
    }
}
