/*
 * Centers a constrained element on the given reference. An instance is passed to constrainAs as
 * that element's constraint block.
 */
package app.compose.capture

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class AnchorConstraints(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(animate: ConstrainScope) {
        with(animate) {
            centerTo(reference)
        }
    }
}
