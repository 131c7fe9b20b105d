package app.account.ui

import e2.e_2
import e2.t_2

private data object ConstraintsEndStart : (e_2) -> Unit {
    override fun invoke(constraints: e_2) {
        // Pins bottom, end and start to the same reference, leaving the top free.
        constraints.e().a(constraints.h().a())
        constraints.i().a(constraints.h().d())
        constraints.f().a(constraints.h().b())
        // Applies the t_2.b() dimension only to the constraint set through r.
        constraints.r(t_2.b())
    }
}
