package app.account.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Top follows the upper reference's bottom anchor and bottom follows the lower reference's top
 * anchor.
 */
private class ConstraintsBetween(
    private val top: ConstrainedLayoutReference,
    private val bottom: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) {
        constraints.top.linkTo(top.bottom)
        constraints.bottom.linkTo(bottom.top)
    }
}
