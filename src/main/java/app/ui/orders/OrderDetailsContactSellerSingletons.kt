/*
 * Holds two fixed composable lambdas for the contact-seller area: one that draws nothing and one
 * that draws the localized contact-seller label in the secondary text color.
 */
package app.ui.orders

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets

/**Composable lambdas used by the contact seller composables. */
object OrderDetailsContactSellerSingletons {

    /**
     * Emits no UI when invoked, so passing it into a composable slot leaves that slot empty.
     */
    val contactSellerLambda1: @Composable () -> Unit = {
    }
    /**
     * The font family is IconSets.primaryIcons, the same value the other order screens use for 16
     * sp body text.
     */
    val contactSellerLambda2: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.contact_seller),
            style = TextStyle(
                color = ColorPalette.secondaryTextColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                fontFamily = IconSets.primaryIcons,
                lineHeight = 20.sp
            )
        )
    }
}
