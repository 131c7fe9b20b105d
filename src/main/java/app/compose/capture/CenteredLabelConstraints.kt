/*
 * A constraint block that centers an element horizontally in its parent and vertically between the
 * parent's bottom and a point 16.dp below its top.
 */
package app.compose.capture

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object CenteredLabelConstraints : (ConstrainScope) -> Unit {
    override fun invoke(textScope: ConstrainScope) {
        with(textScope) {
            centerHorizontallyTo(parent)
            top.linkTo(parent.top, margin = 16.dp)
            bottom.linkTo(parent.bottom)
        }
    }
}
