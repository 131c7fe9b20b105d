/*
 * Links only the top edge to the parent's top, leaving every other edge and size unset.
 */
package app.account.ui

import androidx.constraintlayout.compose.ConstrainScope

private data object ConstraintsParentTop : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) {
        constraints.top.linkTo(constraints.parent.top)
    }
}
