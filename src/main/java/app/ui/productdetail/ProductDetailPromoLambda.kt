/*
 * Draws the lower part of the product detail list item in this order: a promoted products carousel
 * or a divider, a marketplace seller row, an informative text block, a pharmacy medical info
 * section and a bundles section. Each section after the first appears only when the state's
 * product data calls for it. Clicks either go to the caller's callbacks or set the MutableState
 * holders passed in; nothing navigates here directly.
 */
package app.ui.productdetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.delivery.APDItem
import app.delivery.CartUpdate
import app.delivery.OrderWarning
import app.navigation.Destination
import app.product.ProductUiState
import app.common.ListItem
import app.ui.components.HorizontalDivider
import app.ui.modifiers.screenPadding
import ui.theme.IconSets.primaryIcons as appFontFamily
import ui.theme.ColorPalette.primaryColor as colorPrimary
import com.gartetra.asw.consumer2.network.model.product.Product
import product.helpers.informativeText

/**
 * List item content with the promotion carousel, seller, informative text, pharmacy and bundle sections.
 */
internal class ProductDetailPromoLambda(
    private val state: ProductDetailUiState,
    private val products: List<ProductUiState>,
    private val onCartUpdate: (CartUpdate) -> Unit,
    private val onItemClick: (Product, Int, Destination) -> Unit,
    private val onProductClick: (Product) -> Unit,
    private val onPromotionUrl: (String) -> Unit,
    private val onInfoClick: () -> Unit,
    private val warningState: MutableState<OrderWarning?>,
    private val showFlag: MutableState<Boolean>,
    private val showSecondFlag: MutableState<Boolean>,
    private val apdState: MutableState<APDItem?>,
    private val secondFlagState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The carousel needs a promo and at least two products. With no product or only one, a
        // divider is drawn in its place.
        if (state.promo != null && products.size > 1) {
            // Order warnings are stored in warningState, and a login request sets showFlag to
            // true. The banner opens the promo's own URL through onPromotionUrl.
            PromotedProductsCarousel(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .screenPadding(16.dp),
                products = products,
                title = state.promo.title,
                hasPromoLabel = false,
                screenTracker = Destination.ProductDetailDestination("Promo PDP"),
                onCartUpdate = onCartUpdate,
                onItemClick = onItemClick,
                onProductClick = onProductClick,
                onOrderWarning = { warningState.value = it },
                onLogin = { showFlag.value = true },
                onUnavailable = {},
                onBannerClick = { onPromotionUrl(state.promo.url) },
                onPromotionUrl = onPromotionUrl,
            )
        } else {
            HorizontalDivider(modifier = Modifier.fillMaxWidth().padding(top = 24.dp))
        }

        // Comparing with true makes a missing product, a missing inner product or a missing flag
        // count as not marketplace.
        val isMarketplace = state.product?.product?.marketplaceProduct == true

        if (isMarketplace) {
            Text(
                text = stringResource(R.string.productdetail_marketplace_sellerinfo),
                modifier = Modifier.padding(top = 24.dp),
                color = colorPrimary,
                fontSize = 21.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = appFontFamily,
                lineHeight = 24.sp,
            )

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // A missing seller yields empty text, while the arrow button still shows.
                Text(
                    text = state.seller?.name.orEmpty(),
                    color = colorPrimary,
                    fontSize = 16.sp,
                    fontFamily = appFontFamily,
                    lineHeight = 20.sp,
                )
                // Sets showSecondFlag to true and never clears it here.
                IconButton(
                    onClick = { showSecondFlag.value = true },
                    modifier = Modifier.padding(top = 4.dp),
                ) {
                    ListItem.Arrow()
                }
            }
        }

        // The inner product may be null here, because the chain guards only state.product. The
        // section shows only when the helper returns non-null text.
        val infotext = state.product?.product.informativeText
        if (infotext != null) {
            Text(
                text = stringResource(R.string.label_informative_product),
                modifier = Modifier.padding(top = 24.dp),
                color = colorPrimary,
                fontSize = 21.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = appFontFamily,
                lineHeight = 24.sp,
            )
            Text(
                text = infotext,
                modifier = Modifier.padding(top = 8.dp),
                color = colorPrimary,
                fontSize = 16.sp,
                fontFamily = appFontFamily,
                lineHeight = 20.sp,
            )
            HorizontalDivider(modifier = Modifier.fillMaxWidth().padding(top = 24.dp))
        }

        // As with the marketplace check, a null anywhere in the product chain counts as false.
        if (state.product?.product?.pharmacy == true) {
            // An APD click stores the item in apdState and sets secondFlagState to true, the same
            // pair that the bundles section below writes.
            MedicalInfoSection(
                medicalInfo = state.product.medicalInfo,
                certifications = state.certifications,
                onInfoClick = onInfoClick,
                onApdClick = {
                    apdState.value = it
                    secondFlagState.value = true
                },
                onPromotionUrl = onPromotionUrl,
                modifier = Modifier.fillMaxWidth().padding(top = 24.dp)
            )
        }

        // A null bundle list and an empty one both skip the section.
        if (state.product?.bundles?.isNotEmpty() == true) {
            // A bundle click follows the same path as an APD click: the item goes to apdState and
            // secondFlagState becomes true.
            BundlesSection(
                bundles = state.product.bundles,
                onClick = {
                    apdState.value = it
                    secondFlagState.value = true
                },
                modifier = Modifier.screenPadding(16.dp),
            )
        }
    }
}
