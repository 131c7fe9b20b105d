/*
 * Stretches an element from the parent's top down to 10.dp below the reference's bottom.
 * Horizontally it runs from 5.dp inside the reference's start to 5.dp past its end.
 */
package app.compose.capture

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ReferenceConstraints(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(view: ConstrainScope) {
        with(view) {
            start.linkTo(reference.start, margin = 5.dp)
            end.linkTo(reference.end, margin = (-5).dp)
            top.linkTo(parent.top)
            bottom.linkTo(reference.bottom, margin = (-10).dp)
            // fillToConstraints sizes the element from these links rather than from its content.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
