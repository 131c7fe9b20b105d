/*
 * Draws the expand-more icon for ProductDetailComposables.trailingIconLambda.
 */
package app.ui.productdetail

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

internal object TrailingIconLambda {

    @Composable
    fun Content() {
        // No tint is passed, so Icon uses its default tint rather than a theme color.
        Icon(
            painter = painterResource(id = R.drawable.ic_expand_more),
            contentDescription = null,
        )
    }
}
