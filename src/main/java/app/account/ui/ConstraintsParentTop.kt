package app.account.ui

import e2.e_2

/**
 * Links only the top edge, leaving the other edges unconstrained.
 */
private data object ConstraintsParentTop : (e_2) -> Unit {
    override fun invoke(constraints: e_2) {
        constraints.j().a(constraints.h().e())
    }
}
