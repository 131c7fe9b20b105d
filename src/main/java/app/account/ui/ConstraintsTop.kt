package app.account.ui

import e2.e_2
import e2.t_2

private data object ConstraintsTop : (e_2) -> Unit {
    override fun invoke(constraints: e_2) {
        // Same four edge links as ConstraintsFullWidth, but only p receives t_2.a(); r is left
        // unchanged.
        constraints.j().a(constraints.h().e())
        constraints.i().a(constraints.h().d())
        constraints.f().a(constraints.h().b())
        constraints.e().a(constraints.h().a())
        constraints.p(t_2.a())
    }
}
