/*
 * Places a label at the parent's top, spanning start to end. Its height wraps content while the
 * search text is empty; otherwise it prefers the selected index, taken as pixels and converted to
 * dp, plus 16 dp.
 */
package app.ui.stores

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal class StoreLabelConstraints(
    private val dimensionSource: Density,
    private val searchText: MutableState<String>,
    private val selectedIndex: MutableState<Int?>,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = constrainLabel(constrainAs)

    private fun constrainLabel(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.height = if (readSearchText(searchText).isEmpty()) {
            Dimension.preferredWrapContent
        } else {
            // At density 2, index 48 gives 24 dp + 16 = 40 dp; a null index gives 16 dp.
            Dimension.preferredValue(
                with(dimensionSource) { (readSelectedIndex(selectedIndex) ?: 0).toDp() }
                    + 16.dp,
            )
        }
    }
}
