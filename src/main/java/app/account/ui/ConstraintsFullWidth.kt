package app.account.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

private data object ConstraintsFullWidth : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) {
        // Anchors all four edges to the same reference object, parent.
        constraints.top.linkTo(constraints.parent.top)
        constraints.start.linkTo(constraints.parent.start)
        constraints.end.linkTo(constraints.parent.end)
        constraints.bottom.linkTo(constraints.parent.bottom)
        // Uses the Dimension.fillToConstraints dimension for both height and width, unlike ConstraintsEndStart.
        constraints.height = Dimension.fillToConstraints
        constraints.width = Dimension.fillToConstraints
    }
}
