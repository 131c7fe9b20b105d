/*
 * Pins an element to its parent's top-start corner, 2.dp below the top edge, with no horizontal
 * margin.
 */
package app.compose.capture

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object IconConstraints : (ConstrainScope) -> Unit {
    override fun invoke(iconScope: ConstrainScope) {
        with(iconScope) {
            start.linkTo(parent.start, margin = 0.dp)
            top.linkTo(parent.top, margin = 2.dp)
        }
    }
}
