/*
 * Pins a composable to the parent's bottom, start and end edges and makes its width match the
 * parent, leaving top and height untouched.
 */
package app.account.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

private data object ConstraintsEndStart : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) {
        constraints.bottom.linkTo(constraints.parent.bottom)
        constraints.start.linkTo(constraints.parent.start)
        constraints.end.linkTo(constraints.parent.end)
        // Applies the Dimension.matchParent dimension only to the width.
        constraints.width = Dimension.matchParent
    }
}
