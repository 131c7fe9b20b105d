/*
 * Provides the small composables of a product list row: the image, the labels, the price block,
 * the promotion badge and the stacked cart controls. The cart controls derive one displayed
 * quantity and one upper limit at the start, and every button decision reads those two values.
 * Taps never change state here. They emit a QuantityUpdate holding the shown and the requested
 * quantity, or an OrderWarning when the limit would be passed.
 */
package app.ui.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.delivery.OrderWarning
import app.delivery.QuantityUpdate
import nl.brisavio.customer.R
import ui.theme.ColorPalette
import ui.theme.IconSets

// Parts of the product list row (ProductListEntry), written from its calls.

/** The kind of product the cart controls add (normal, loyalty, multi-buy): the tiles' BottomSheetType. */
typealias CartProductType = BottomSheetType

@Composable
fun ProductImage(url: String?, modifier: Modifier = Modifier) {
    // Fit keeps the whole product image visible inside the given bounds rather than cropping it.
    asyncImage(url, modifier, contentScale = ContentScale.Fit)
}

/**
 * Uses the same label color, size and font as MarketplaceBadge; only the text differs.
 */
@Composable
fun UnavailableLabel(modifier: Modifier = Modifier) {
    Text(
        stringResource(R.string.product_not_available),
        modifier = modifier,
        style = TextStyle(color = ColorPalette.labelText, fontSize = 13.sp, fontFamily = IconSets.primaryIcons),
    )
}

@Composable
fun MarketplaceBadge(modifier: Modifier = Modifier) {
    Text(
        stringResource(R.string.product_detail_marketplace_label),
        modifier = modifier,
        style = TextStyle(color = ColorPalette.labelText, fontSize = 13.sp, fontFamily = IconSets.primaryIcons),
    )
}

/** [price] in large type, with [originalPrice] struck through after it when given. */
@Composable
fun PriceText(modifier: Modifier = Modifier, price: String, fontSize: TextUnit, originalPrice: String?) {
    // The Column stacks the old price under the current one rather than beside it.
    Column(modifier = modifier) {
        Text(
            price,
            style = TextStyle(
                color = ColorPalette.textPrimary,
                fontSize = fontSize,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.primaryIcons,
            ),
        )
        originalPrice?.let {
            Text(it, style = TextStyle(color = ColorPalette.labelText, fontSize = 14.sp, textDecoration = TextDecoration.LineThrough))
        }
    }
}

/** A promotion's badge text in a bordered label. */
@Composable
fun PromoLabel(text: String, textColor: Color, backgroundColor: Color, borderColor: Color) {
    // The badge has 4 dp rounded corners and a 1 dp border in borderColor, and sizes to its text
    // plus 6 dp horizontal and 2 dp vertical padding.
    Surface(
        shape = RoundedCornerShape(4.dp),
        color = backgroundColor,
        border = BorderStroke(1.dp, borderColor),
    ) {
        Text(
            text,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            style = TextStyle(color = textColor, fontSize = 13.sp, fontWeight = FontWeight(700), fontFamily = IconSets.primaryIcons),
        )
    }
}

/**
 * The row's cart controls, stacked at its end: plus, the quantity and minus once the product is in
 * the cart, else a plus that adds it. While [isUpdating], the quantity asked for ([cartState]) is
 * shown. A quantity above the limit ([maxQuantity] or the stock) is refused with an [OrderWarning]
 * (when [showQuantityWarning]); going below [minQuantity] removes the product. Without stock, a
 * note on the shopping list can be added instead (not when [hasNote]).
 */
@Composable
fun ProductCartActions(
    modifier: Modifier = Modifier,
    quantity: Int,
    maxQuantity: Int?,
    minQuantity: Int,
    stockLevel: Int?,
    cartState: QuantityUpdate?,
    showTopBar: Boolean,
    horizontalPadding: Dp,
    buttonSize: Dp,
    isExpanded: Boolean,
    isCompact: Boolean,
    alignEnd: Boolean,
    hasNote: Boolean,
    isUpdating: Boolean,
    cartProductType: CartProductType,
    showQuantityWarning: Boolean,
    onUpdateCart: (QuantityUpdate) -> Unit,
    onQuantityWarning: (OrderWarning) -> Unit,
    onAddNote: () -> Unit,
    onClickUrl: (String) -> Unit,
) {
    // While an update is in flight the requested newQuantity is shown, e.g. quantity 2 with a
    // pending update to 3 shows 3. Without a cartState it falls back to quantity.
    val shown = if (isUpdating) cartState?.newQuantity ?: quantity else quantity
    // limit is the smaller of maxQuantity and stockLevel, ignoring nulls, and null when both are
    // null, meaning no upper bound; e.g. max 5 and stock 3 give 3.
    val limit = listOfNotNull(maxQuantity, stockLevel).minOrNull()
    Column(
        modifier = modifier.padding(horizontal = horizontalPadding),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = if (alignEnd) Alignment.End else Alignment.CenterHorizontally,
    ) {
        // An item with stock 0 or below that is not in the cart gets only the note button, or
        // nothing once a note exists, and the column ends there. A null stock level never takes
        // this path.
        if (stockLevel != null && stockLevel <= 0 && shown == 0) {
            if (!hasNote) {
                IconButton(onClick = onAddNote, modifier = Modifier.size(buttonSize)) {
                    Image(painterResource(R.drawable.ic_add_round), null)
                }
            }
            return@Column
        }
        // Plus checks the next quantity against limit. With limit 3 and 3 shown, a tap raises a
        // MAXIMALE warning with 3 if showQuantityWarning is set, and otherwise does nothing.
        IconButton(
            onClick = {
                if (limit != null && shown + 1 > limit) {
                    if (showQuantityWarning) onQuantityWarning(OrderWarning(limit, OrderWarning.WarningType.MAXIMALE))
                } else {
                    // Adding jumps straight to minQuantity when that is higher, e.g. 0 shown with
                    // minQuantity 2 sends QuantityUpdate(0, 2).
                    onUpdateCart(QuantityUpdate(shown, maxOf(shown + 1, minQuantity)))
                }
            },
            enabled = !isUpdating,
            modifier = Modifier.size(buttonSize),
        ) {
            // The plus icon switches to its off image once shown reaches limit, though the button
            // stays enabled so that a tap can still produce the warning.
            Image(painterResource(if (limit != null && shown >= limit) R.drawable.ic_quantity_plus_off else R.drawable.ic_quantity_plus_on), null)
        }
        // The quantity and minus appear only when something is in the cart.
        if (shown > 0) {
            Text(shown.toString(), style = TextStyle(color = ColorPalette.textPrimary, fontSize = 16.sp, fontWeight = FontWeight(700)))
            // Minus drops to 0 instead of going below minQuantity, which removes the product: with
            // minQuantity 2 and 2 shown it sends QuantityUpdate(2, 0). Plus and minus are both
            // disabled while isUpdating.
            IconButton(
                onClick = { onUpdateCart(QuantityUpdate(shown, if (shown - 1 < minQuantity) 0 else shown - 1)) },
                enabled = !isUpdating,
                modifier = Modifier.size(buttonSize),
            ) {
                Image(painterResource(R.drawable.ic_quantity_minus_on), null)
            }
        }
    }
}
