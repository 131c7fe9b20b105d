/*
 * Applies the same constraints as ConstrainToParentBlock: the child sits below parentRef and spans
 * the parent's width down to its bottom.
 */
package app.ui.stores

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ConstrainToParentBlockAlt(
    private val parentRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Only the top edge is tied to parentRef, and the other three edges are tied to the
        // parent.
        constrainAs.top.linkTo(parentRef.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        // Both dimensions get the same Dimension.fillToConstraints value, after the anchors are set.
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.height = Dimension.fillToConstraints
    }
}
