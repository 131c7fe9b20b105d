package ui.cart.order

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constraint block linking the element to the parent and its bottom anchor to the given reference.
 * @param anchors The reference whose top anchor the element is linked to.
 */
internal class PickupTitleConstraintBlock(private val anchors: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(
            scope.parent.start
        )
        scope.end.linkTo(
            scope.parent.end
        )
        scope.top.linkTo(
            scope.parent.top
        )
        // Only this link targets the passed reference rather than the parent, using its top
        // anchor.
        scope.bottom.linkTo(
            anchors.top
        )
        // Ends with height = Dimension.fillToConstraints; the subtitle block passes preferredWrapContent instead.
        scope.height = Dimension.fillToConstraints
    }
}
