/*
 * Lays out two equal-width buttons in a padded row. One opens the purchased-products list and the
 * other the wishlist, each through the caller's callback; this code only forwards the taps.
 */
package app.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import nl.brisavio.customer.R
import ui.theme.ColorPalette
import ui.theme.IconSets

/** Two shortcuts side by side: the products bought before, and the favourites (wishlist). */
@Composable
fun QuickLinksContainer(
    modifier: Modifier = Modifier,
    onOpenPurchasedProducts: () -> Unit,
    onOpenWishlist: () -> Unit,
) {
    // One bold 14 sp style is shared by both buttons so their labels match.
    val textStyle = TextStyle(
        color = ColorPalette.textColor,
        fontSize = 14.sp,
        fontWeight = FontWeight(700),
        fontFamily = IconSets.primaryIcons,
    )
    // The row spans the full width with 16 dp side padding and 8 dp between the buttons.
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // weight(1f) on both buttons splits the width evenly, so each gets half whatever its label
        // length. The two differ only in label and callback.
        KVButton(
            text = stringResource(R.string.purchased_products_not_in_offer_header_title),
            textStyle = textStyle,
            modifier = Modifier.weight(1f),
            containerColor = ColorPalette.buttonBackground,
            borderColor = ColorPalette.buttonBorder,
            onClick = onOpenPurchasedProducts,
        )
        KVButton(
            text = stringResource(R.string.account_menu_favorites),
            textStyle = textStyle,
            modifier = Modifier.weight(1f),
            containerColor = ColorPalette.buttonBackground,
            borderColor = ColorPalette.buttonBorder,
            onClick = onOpenWishlist,
        )
    }
}
