/*
 * Constraint block for a composable that sits beside endReference and spans the parent's full
 * height.
 */
package app.ui.orders

/**
 * Fills the space from the parent's start up to the start of [endReference].
 */
private class FooterConstraintsApplier(private val endReference: androidx.constraintlayout.compose.ConstrainedLayoutReference) : (androidx.constraintlayout.compose.ConstrainScope) -> Unit {
    override fun invoke(it: androidx.constraintlayout.compose.ConstrainScope) {
        it.apply {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(endReference.start)
            // fillToConstraints stretches the width to the linked edges, so if endReference starts
            // 240dp from the parent's start, the width becomes 240dp.
            width = androidx.constraintlayout.compose.Dimension.fillToConstraints
            height = androidx.constraintlayout.compose.Dimension.fillToConstraints
        }
    }
}
