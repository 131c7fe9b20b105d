package app.ui.cart

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.order.ui.TaxUiModel
import com.gartetra.asw.consumer2.network.model.Price
import com.gartetra.asw.consumer2.network.model.cart.CartPromotion

/**
 * [CartPriceDetailComposable] under the name the payment and order screens call; onPromotionClick
 * and onInfoClick stand for its onHeaderClick and onPriceClick.
 */
@Composable
fun CartPriceDetail(
    modifier: Modifier = Modifier,
    dimens: Dp? = null,
    itemCount: Int,
    subTotal: String,
    totalPriceWithTaxes: String,
    amountToPay: String,
    discount: String? = null,
    hideNormalPrice: Boolean = false,
    deliveryMethod: String? = null,
    appliedPromotions: List<CartPromotion>,
    taxes: List<TaxUiModel> = emptyList(),
    isFree: Boolean = false,
    savings: String? = null,
    infoText: String? = null,
    price: Price? = null,
    expandable: Boolean = false,
    onHeaderClick: (() -> Unit)? = null,
    onPriceClick: (() -> Unit)? = null,
    onPromotionClick: (() -> Unit)? = null,
    onInfoClick: (() -> Unit)? = null,
) = CartPriceDetailComposable(
    modifier, dimens, itemCount, subTotal, totalPriceWithTaxes, amountToPay, discount, hideNormalPrice, deliveryMethod,
    appliedPromotions, taxes, isFree, savings, infoText, price, expandable,
    onHeaderClick ?: onPromotionClick, onPriceClick ?: onInfoClick,
)
