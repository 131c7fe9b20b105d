package app.account.ui

import e2.e_2
import e2.t_2

private data object ConstraintsFullWidth : (e_2) -> Unit {
    override fun invoke(constraints: e_2) {
        // Anchors all four edges to the same reference object from h().
        constraints.j().a(constraints.h().e())
        constraints.i().a(constraints.h().d())
        constraints.f().a(constraints.h().b())
        constraints.e().a(constraints.h().a())
        // Uses the t_2.a() dimension for both p and r, unlike ConstraintsEndStart.
        constraints.p(t_2.a())
        constraints.r(t_2.a())
    }
}
