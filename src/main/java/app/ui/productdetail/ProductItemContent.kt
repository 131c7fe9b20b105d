/*
 * Renders the purchase area of a product detail list item from ProductDetailUiState. It renders
 * only for products with a price, or loyalty products with non-negative points. In-stock items get
 * the caller's content slot. Out-of-stock assortment items first get a full-width notify button
 * whose label, icon, colours and enabled state depend on notifyStatus, with clicks routed through
 * NotifyButtonClickAction along with onClick and showLogin. Wherever the content slot appears, a
 * LaunchedEffect sets promoShown to true.
 */
package app.ui.productdetail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.product.ScanState
import app.ui.common.KVButton as actionButton
import product.helpers.isAssortment
import ui.theme.ColorPalette
import ui.theme.IconSets

class ProductItemContent(
    private val uiState: ProductDetailUiState,
    private val content: @Composable (Modifier) -> Unit,
    private val onClick: () -> Unit,
    private val showLogin: MutableState<Boolean>,
    private val promoShown: MutableState<Boolean>
) {
    /**
     * Null loyaltyProductPoints counts as 0, so a price-less loyalty product with null points
     * still renders, while one with -5 points and no price renders nothing.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Only shown for products with a price, or loyalty products with non-negative points
        if (uiState.productUiState?.product?.price != null ||
            (uiState.productUiState?.product?.isLoyaltyProduct == true &&
                (uiState.productUiState.product.loyaltyProductPoints ?: 0) >= 0)
        ) {
            // Out-of-stock products that are not assortment render nothing here, not even the
            // content slot.
            if (uiState.productUiState.isOutOfStock) {
                if (uiState.productUiState.product.isAssortment()) {
                    // NoneState selects the active variant, with contact text, chat icon, accent
                    // colours and enabled set to true; any other status gives the neutral variant
                    // with enabled false.
                    val isNone = uiState.productUiState.notifyStatus == ScanState.NoneState
                    val txt = stringResource(if (isNone) R.string.Contact_store else R.string.Close_assortment)

                    val fontfamily = IconSets.defaultIcons
                    val fontsize = 21.sp
                    val lineHeight = 24.sp
                    val fontWeight = FontWeight.Bold
                    val fontColor = ColorPalette.buttonTextColor()

                    val notifyTextStyle = TextStyle(
                        color = fontColor,
                        fontSize = fontsize,
                        fontWeight = fontWeight,
                        fontFamily = fontfamily,
                        lineHeight = lineHeight
                    )

                    // Outside NoneState, background and border both use the same neutral colour.
                    val bg =
                        if (isNone) ColorPalette.accentBackground() else ColorPalette.neutralColor()
                    val border =
                        if (isNone) ColorPalette.accentBorder() else ColorPalette.neutralColor()

                    actionButton(
                        text = txt,
                        textStyle = notifyTextStyle,
                        modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                        startIcon = painterResource(
                            if (isNone) R.drawable.ic_chat else R.drawable.storelocatorpink
                        ),
                        containerColor = bg,
                        borderColor = border,
                        enabled = isNone,
                        minHeight = 48.dp,
                        onClick = NotifyButtonClickAction(uiState, onClick, showLogin),
                    )

                    // Both branches pass the content slot the same 16.dp top padding, placing it
                    // below the button here.
                    content(Modifier.padding(top = 16.dp))
                    // Keyed on Unit, so it runs once each time this branch enters composition
                    // rather than on every recomposition.
                    LaunchedEffect(Unit) { promoShown.value = true }
                }
            } else {
                content(Modifier.padding(top = 16.dp))
                LaunchedEffect(Unit) { promoShown.value = true }
            }
        }
    }
}
