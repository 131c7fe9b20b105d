/*
 * Constraint block anchoring a composable to the parent's end, with its top and bottom tied to the
 * parent's.
 */
package app.ui.orders

private object FillConstraintsApplier : (androidx.constraintlayout.compose.ConstrainScope) -> Unit {
    override fun invoke(it: androidx.constraintlayout.compose.ConstrainScope) {
        it.apply {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(parent.end)
            // fillToConstraints makes the height span the full top-to-bottom link distance, and
            // the width stays unconstrained.
            height = androidx.constraintlayout.compose.Dimension.fillToConstraints
        }
    }
}
