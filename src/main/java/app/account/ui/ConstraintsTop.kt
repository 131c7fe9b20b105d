package app.account.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

private data object ConstraintsTop : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) {
        // Same four edge links as ConstraintsFullWidth, but only height receives Dimension.fillToConstraints; width is left
        // unchanged.
        constraints.top.linkTo(constraints.parent.top)
        constraints.start.linkTo(constraints.parent.start)
        constraints.end.linkTo(constraints.parent.end)
        constraints.bottom.linkTo(constraints.parent.bottom)
        constraints.height = Dimension.fillToConstraints
    }
}
