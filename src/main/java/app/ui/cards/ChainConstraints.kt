package app.ui.cards

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import e2.t_2

class ChainConstraints(
    private val packed: Boolean,
    private val chain: ConstrainedLayoutReference,
    private val other: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        applyConstraints(p1)
    }

    private fun applyConstraints(scope: ConstrainScope) {
        // Both branches sit under chain; packed spans chain's width, otherwise the end stops at
        // other's start.
        if (packed) {
            scope.top.linkTo(chain.bottom)
            scope.start.linkTo(chain.start)
            scope.end.linkTo(chain.end)
            // Same call in both branches, so the branches differ only in the end link.
            scope.r(t_2.a_6.a())
        } else {
            scope.top.linkTo(chain.bottom)
            scope.start.linkTo(chain.start)
            scope.end.linkTo(other.start)
            scope.r(t_2.a_6.a())
        }
    }
}
