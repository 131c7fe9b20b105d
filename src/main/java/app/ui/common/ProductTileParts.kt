/*
 * Provides the price row, the marketplace label and the cart buttons of a product tile.
 * CartButtons picks one of three layouts in a fixed order: first the out-of-stock note button,
 * then the add button when nothing is in the cart or the quantity selector is hidden, and
 * otherwise the minus, quantity and plus row. Like the row controls, it only emits a
 * QuantityUpdate or an OrderWarning and holds no state.
 */
package app.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.delivery.OrderWarning
import app.delivery.QuantityUpdate
import app.product.ProductMedicalInfo
import nl.brisavio.customer.R
import ui.theme.ColorPalette
import ui.theme.IconSets

// Parts of the product tiles (productGridEntry), written from its calls.

/** The price, the struck-through old price and the old price's label, in one row. */
@Composable
fun priceTile(price: String?, cutPrice: String?, priceUnit: String?) {
    // Bottom alignment lines the smaller texts up with the bottom of the large price. Each part is
    // skipped when null, and the 8 dp gaps apply only between the parts present.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Bottom) {
        price?.let {
            Text(
                it,
                style = TextStyle(
                    color = ColorPalette.textPrimary,
                    fontSize = 21.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.primaryIcons,
                ),
            )
        }
        cutPrice?.let {
            Text(
                it,
                style = TextStyle(
                    color = ColorPalette.labelText,
                    fontSize = 14.sp,
                    textDecoration = TextDecoration.LineThrough,
                    fontFamily = IconSets.primaryIcons,
                ),
            )
        }
        priceUnit?.let {
            Text(it, style = TextStyle(color = ColorPalette.labelText, fontSize = 13.sp, fontFamily = IconSets.primaryIcons))
        }
    }
}

/** The label of a product a partner (marketplace seller) sells. */
@Composable
fun MarketplaceLabel() {
    // Same text and look as MarketplaceBadge in the row parts, but it takes no modifier.
    Text(
        stringResource(R.string.product_detail_marketplace_label),
        style = TextStyle(color = ColorPalette.labelText, fontSize = 13.sp, fontFamily = IconSets.primaryIcons),
    )
}

/**
 * The tile's cart controls: an add button while the product is not in the cart, else the quantity
 * with minus and plus. A quantity above [maxOrderQuantity] is refused with an [OrderWarning]; going
 * below [minOrderQuantity] removes the product. An out-of-stock product can only be noted on the
 * shopping list (when the note is enabled).
 */
@Composable
fun CartButtons(
    modifier: Modifier = Modifier,
    quantity: Int,
    maxOrderQuantity: Int?,
    minOrderQuantity: Int,
    stockLevel: Int?,
    medicalInfo: ProductMedicalInfo?,
    cartButtonsOption: Boolean,
    height: Dp,
    horizontalPadding: Dp,
    showAddButton: Boolean,
    showQuantitySelector: Boolean,
    isCompact: Boolean,
    isOutOfStock: Boolean,
    isOfflineNoteEnabled: Boolean,
    cartProductType: BottomSheetType,
    onUpdateCart: (QuantityUpdate) -> Unit,
    onQuantityWarning: (OrderWarning) -> Unit,
    onAddNote: () -> Unit,
    onClickUrl: (String) -> Unit,
) {
    // One style serves the button labels and, with the primary text color, the quantity number.
    val textStyle = TextStyle(
        color = ColorPalette.buttonTextColor,
        fontSize = 14.sp,
        fontWeight = FontWeight(700),
        fontFamily = IconSets.primaryIcons,
        textAlign = TextAlign.Center,
    )
    Column(modifier = modifier.fillMaxWidth().padding(horizontal = horizontalPadding)) {
        // Out of stock takes precedence over quantity: even with items in the cart only the note
        // button is offered, and nothing is drawn when notes are disabled.
        if (isOutOfStock) {
            if (isOfflineNoteEnabled) {
                KVButton(
                    text = stringResource(R.string.product_add_note),
                    textStyle = textStyle,
                    modifier = Modifier.fillMaxWidth(),
                    minHeight = height,
                    onClick = onAddNote,
                )
            }
        } else if (quantity <= 0 || !showQuantitySelector) {
            // This branch also covers a quantity above 0 when showQuantitySelector is false; the
            // add button then asks for one more than the current quantity. With showAddButton
            // false the branch draws nothing.
            if (showAddButton) {
                // Add jumps to minOrderQuantity when that is higher, e.g. 0 in the cart with
                // minimum 3 sends QuantityUpdate(0, 3). It never checks the upper limit.
                KVButton(
                    text = stringResource(R.string.product_add_to_cart),
                    textStyle = textStyle,
                    modifier = Modifier.fillMaxWidth(),
                    minHeight = height,
                    onClick = { onUpdateCart(QuantityUpdate(quantity, maxOf(quantity + 1, minOrderQuantity))) },
                )
            }
        } else {
            // limit is the smaller non-null of maxOrderQuantity and stockLevel, or null for no
            // bound; e.g. max 10 and stock 4 give 4.
            val limit = listOfNotNull(maxOrderQuantity, stockLevel).minOrNull()
            Row(
                modifier = Modifier.fillMaxWidth().height(height),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Minus removes the product instead of going under minOrderQuantity: with minimum
                // 3 and 3 in the cart it sends QuantityUpdate(3, 0).
                IconButton(onClick = {
                    onUpdateCart(QuantityUpdate(quantity, if (quantity - 1 < minOrderQuantity) 0 else quantity - 1))
                }) {
                    Image(painterResource(R.drawable.ic_quantity_minus_on), null)
                }
                Text(quantity.toString(), style = textStyle.copy(color = ColorPalette.textPrimary))
                // Unlike ProductCartActions, the warning here is not gated by a flag, and the next
                // quantity is always quantity + 1.
                IconButton(onClick = {
                    if (limit != null && quantity + 1 > limit) {
                        onQuantityWarning(OrderWarning(limit, OrderWarning.WarningType.MAXIMALE))
                    } else {
                        onUpdateCart(QuantityUpdate(quantity, quantity + 1))
                    }
                }) {
                    // The icon switches to its off image at the limit while the button stays
                    // tappable, so the warning can still fire.
                    Image(
                        painterResource(
                            if (limit != null && quantity >= limit) R.drawable.ic_quantity_plus_off else R.drawable.ic_quantity_plus_on,
                        ),
                        null,
                    )
                }
            }
        }
    }
}
