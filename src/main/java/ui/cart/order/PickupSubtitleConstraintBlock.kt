package ui.cart.order

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constraint block linking the element to the parent and its bottom anchor to the given reference's bottom anchor.
 */
internal class PickupSubtitleConstraintBlock(private val anchors: ConstrainedLayoutReference) :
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
        // Links to the reference's bottom anchor, unlike the title block, which uses its top.
        scope.bottom.linkTo(
            anchors.bottom
        )
        // Passes Dimension.preferredWrapContent where the title block passes fillToConstraints.
        scope.height = Dimension.preferredWrapContent
    }
}
