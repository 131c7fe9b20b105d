package app.account.ui

import e2.e_2
import e2.f_2

/**
 * Top follows the upper reference's a() anchor and bottom follows the lower reference's e()
 * anchor.
 */
private class ConstraintsBetween(
    private val top: f_2,
    private val bottom: f_2,
) : (e_2) -> Unit {
    override fun invoke(constraints: e_2) {
        constraints.j().a(top.a())
        constraints.e().a(bottom.e())
    }
}
