/*
 * Draws a promotions section: a fixed heading, an optional accent subtitle, a horizontally
 * scrolling row of bordered product cards followed by a show-all tile, and a secondary show-all
 * button. Each card reports analytics through FirebaseTracker. It logs a sponsored-item event from
 * an effect keyed on its visibility flag, and a view event when opened. Both events carry the
 * card's zero-based index and listId. The cart, wishlist and note callbacks are wrapped so the
 * caller receives the product, that index and listId with the card's own data. One scroll state is
 * shared by the row's scroll modifier and every card's cartButtonsOption.
 */
package app.ui.productdetail

import app.analytics.FirebaseTracker
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.delivery.OrderWarning
import app.delivery.CartUpdate
import com.gartetra.asw.consumer2.network.model.product.Product
import app.ui.common.KVButtonSecondary
import app.ui.common.productGridEntryState
import app.product.item.ProductSponsoredItem
import app.product.item.ProductViewTypeItem
import app.navigation.Destination
import app.compose.support.Dimension2
import app.ui.popup.noRippleClickable
import app.compose.support.visibilityTracker
import app.product.ProductUiState
import ui.theme.ColorPalette.accent as Accent
import ui.theme.ColorPalette.accentBorder as AccentBorder
import ui.theme.IconSets.primaryIcons as AppFontFamily
import ui.theme.ColorPalette.cardBackground as CardBackground
import ui.theme.ColorPalette.cardBorder as CardBorder
import ui.theme.ColorPalette.background as SectionBackground
import ui.theme.ColorPalette.titleText as TitleText
import ui.gandalf.composable.VisibleEffect

/**
 * Promoted products carousel component.
 *
 * Renders a heading, an optional text, a horizontally scrollable list of promoted products
 * ending in a show-all item, and a show-all button below the list.
 *
 * @param modifier Modifier for the carousel
 * @param products List of promoted products to display
 * @param title Optional text shown below the heading
 * @param enabled Whether the carousel items are enabled
 * @param listId List identifier for analytics
 * @param onUpdateCart Callback when an item's cart state is updated
 * @param onToggleWishlist Callback when item is toggled in wishlist
 * @param onOpenProduct Callback when product is clicked
 * @param onOrderWarning Callback for order warning
 * @param onFastlaneInfoClick Callback for Fast Lane info
 * @param onAddNote Callback to add a note to a product
 * @param onAllPromotionsClick Callback to navigate to all promotions
 * @param onClickUrl Callback for URL clicks
 */
@Composable
fun PromotedProductsCarouselComponent(
    modifier: Modifier = Modifier,
    products: List<ProductUiState>,
    title: String?,
    enabled: Boolean = true,
    listId: Destination,
    onUpdateCart: (CartUpdate) -> Unit,
    onToggleWishlist: (Product, Int, Destination) -> Unit,
    onOpenProduct: (Product) -> Unit,
    onOrderWarning: (OrderWarning) -> Unit,
    onFastlaneInfoClick: () -> Unit,
    onAddNote: (Product) -> Unit,
    onAllPromotionsClick: () -> Unit,
    onClickUrl: (String) -> Unit,
) {
    // One scroll state drives the row and is also passed to every card as cartButtonsOption, so
    // each card sees whether a scroll is in progress.
    val scrollState = rememberScrollState()

    // The caller's modifier comes first, so any padding it carries lies outside the section
    // background rather than inside it.
    Column(
        horizontalAlignment = Alignment.Start,
        modifier =
            modifier
                .background(color = SectionBackground),
    ) {
        Text(
            text = stringResource(R.string.product_promo_title),
            modifier =
                Modifier
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp),
            color = TitleText,
            fontSize = 21.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFontFamily,
            lineHeight = 24.sp,
        )
        // A null or blank title renders nothing, because takeIf yields null for either case and
        // let is skipped. For example, "  " is dropped, while "Deals" is shown under the heading
        // in the accent colour.
        title
            .takeIf {
                it != null &&
                    !it.isBlank()
            }?.let { t ->
                Text(
                    text = t,
                    modifier =
                        Modifier
                            .padding(horizontal = 16.dp),
                    color = Accent,
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFontFamily,
                    lineHeight = 24.sp,
                )
            }

        // IntrinsicSize.Max makes the row as tall as its tallest child. This lets the show-all
        // tile's fillMaxHeight match the card height instead of collapsing.
        Row(
            modifier =
                Modifier
                    .height(IntrinsicSize.Max)
                    .horizontalScroll(state = scrollState)
                    .padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // index is the product's zero-based position in products. It is passed to every
            // analytics event and wrapped callback, and the trailing show-all tile has no index.
            products.forEachIndexed { index, productWithTypeState ->
                val product = productWithTypeState.product
                // This per-card flag is written by the visibility tracker below. Because remember
                // is positional within the loop, each card keeps its own flag across
                // recompositions, tied to its slot in the list rather than to the product.
                val sensitiveVisible = remember { mutableStateOf(false) }

                // The effect is keyed on the current flag value. Its block logs a sponsored-item
                // event for this product, its index and listId.
                VisibleEffect(sensitiveVisible.value) {
                    FirebaseTracker
                        .logEvent(
                            ProductSponsoredItem(
                                product = product,
                                zeroIndex = index,
                                itemListId = listId,
                            ),
                        )
                }

                // Padding comes before the border, so the 240 dp slot leaves a 208 dp bordered
                // card (240 − 2 × 16), with 32 dp between neighbouring cards. The clip then trims
                // the card's content to the same 8 dp corners.
                Box(
                    modifier =
                        Modifier
                            .width(240.dp)
                            .padding(horizontal = 16.dp)
                            .border(
                                width = 1.dp,
                                color = CardBorder,
                                shape = RoundedCornerShape(8.dp),
                            ).clip(RoundedCornerShape(8.dp)),
                ) {
                    // The tracker watches width with percent = 50 and copies each change into
                    // sensitiveVisible. Opening a card logs a view event before calling
                    // onOpenProduct. The card's cart value is wrapped into a CartUpdate with
                    // product, index and listId. Wishlist interaction follows enabled, and the
                    // cart buttons receive the scroll-in-progress flag.
                    productGridEntryState(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .background(color = CardBackground)
                                .visibilityTracker(
                                    percent = 50,
                                    visibilityModifierType = Dimension2.WIDTH,
                                    onVisibilityChange = { sensitiveVisible.value = it },
                                ),
                        productUiState = productWithTypeState,
                        height = 48.dp,
                        showExtraPromotion = true,
                        cartButtonsOption = scrollState.isScrollInProgress,
                        wishlistEnabled = enabled,
                        onOpen = {
                            FirebaseTracker.logEvent(
                                ProductViewTypeItem(
                                    product = product,
                                    zeroIndex = index,
                                    itemListId = listId,
                                ),
                            )
                            onOpenProduct.invoke(product)
                        },
                        onUpdateCart = { onUpdateCart(CartUpdate(product, index, listId, it)) },
                        onToggleWishlist = { onToggleWishlist(product, index, listId) },
                        onQuantityWarning = onOrderWarning,
                        onFastlaneInfoClick = onFastlaneInfoClick,
                        onAddNote = { onAddNote(product) },
                        onClickUrl = onClickUrl,
                    )
                }
            }

            // Show-all item at the end of the carousel
            Column(
                modifier =
                    Modifier
                        .width(240.dp)
                        .fillMaxHeight()
                        .padding(horizontal = 16.dp)
                        .noRippleClickable(onAllPromotionsClick)
                        .border(
                            width = 2.dp,
                            color = AccentBorder,
                            shape = RoundedCornerShape(8.dp),
                        ).padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(space = 8.dp, alignment = Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The tile holding this text applies 16 dp of padding before its click and border
                // modifiers, so those outer gaps are not clickable. A second 16 dp inner padding
                // leaves 176 dp of centred text width (240 − 4 × 16).
                Text(
                    text = stringResource(R.string.product_promo_show_all_promotions),
                    color = Accent,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                )
                // The chevron is decorative; its null contentDescription leaves only the text for
                // accessibility services.
                Icon(
                    painter = painterResource(R.drawable.chevron_right_24dp),
                    contentDescription = null,
                )
            }
        }

        // This button is a second entry to the full promotions list that can be reached without
        // scrolling to the end of the row. It calls the same onAllPromotionsClick as the tile and
        // uses the same label.
        KVButtonSecondary(
            text = stringResource(R.string.product_promo_show_all_promotions),
            modifier =
                Modifier
                    .padding(16.dp),
            borderWidth = 1.dp,
            onClick = onAllPromotionsClick,
        )
    }
}
