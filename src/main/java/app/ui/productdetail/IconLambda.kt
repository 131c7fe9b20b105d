/*
 * Draws the gallery icon, tinted with the theme's primary color, for
 * ProductDetailComposables.iconLambda.
 */
package app.ui.productdetail

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import ui.theme.ColorPalette

internal object IconLambda {

    @Composable
    fun Content() {
        // A null contentDescription means accessibility services do not announce this icon.
        Icon(
            painter = painterResource(id = R.drawable.ic_gallery),
            contentDescription = null,
            tint = ColorPalette.primary,
        )
    }
}
