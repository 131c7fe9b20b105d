/*
 * Renders a horizontally scrolling row of fixed-width product cards built from ProductUiState
 * items, with an optional title above, an optional rank badge on each card and an optional button
 * below. Each card's entry reports its visibility into a per-card state flag. VisibleEffect, given
 * that flag, logs a ProductSponsoredItem event with the product, its zero-based index and listId.
 * Card callbacks are adapted here so the caller's cart, open, wishlist-tracking and note handlers
 * receive the product together with its index and list. Nothing at all is drawn for an empty list.
 */
package ui.gandalf.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.FirebaseTracker
import app.compose.support.Dimension2
import app.compose.support.visibilityTracker as onVisibilityChanged
import app.product.item.ProductSponsoredItem
import app.product.item.ProductViewTypeItem
import app.product.ProductUiState
import app.delivery.CartUpdate
import app.delivery.OrderWarning
import app.navigation.Destination
import app.ui.common.productGridEntryState
import app.ui.common.kvButton
import ui.theme.ColorPalette
import ui.theme.IconSets
import com.gartetra.asw.consumer2.network.model.product.Product

@Composable
fun ProductsCarousel(
    modifier: Modifier = Modifier,
    products: List<ProductUiState>,
    title: String? = null,
    subtitle: String? = null,
    listId: Destination,
    showPosition: Boolean = true,
    showFavorite: Boolean = true,
    onUpdateCart: (CartUpdate) -> Unit,
    onTrackProductClick: (product: Product, position: Int, list: Destination) -> Unit = { _, _, _ -> },
    onOpenProduct: (Product) -> Unit,
    onOrderWarning: (OrderWarning) -> Unit,
    onShowNote: () -> Unit = {},
    onAddNote: (product: Product) -> Unit,
    onClickUrl: (String) -> Unit,
    onRetry: () -> Unit = { },
) {
    // Returning before any remember call means an empty list shows neither title, row nor subtitle
    // button.
    if (products.isEmpty()) return
    val scrollState = rememberScrollState()

    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = modifier
    ) {
        // The non-null, non-blank check guards the title, so the title!! below cannot throw. An
        // empty or whitespace-only title leaves no gap, because the Text and its 16dp padding are
        // skipped together.
        if (title.isNullOrBlank().not()) {
            Text(
                text = title!!,
                style = TextStyle(
                    fontFamily = IconSets.headingFont,
                    fontWeight = FontWeight(700),
                    color = ColorPalette.textPrimary,
                    fontSize = 21.sp,
                    lineHeight = 24.sp
                ),
                modifier = Modifier.padding(16.dp)
            )
        }
        // Fixing the row's height to the intrinsic maximum makes it as tall as the tallest card.
        // The entries' fillMaxHeight then stretches every shorter card to that height, so all
        // borders line up.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .height(IntrinsicSize.Max)
                .horizontalScroll(scrollState)
        ) {
            products.forEachIndexed { index, item ->
                val product = item.product
                // Each card gets its own remembered flag, tied to its position in this loop. It
                // starts false until the visibility modifier on the entry writes a value.
                val visibleRef = remember { mutableStateOf(false) }
                VisibleEffect(visibleRef.value) {
                    // The tracking event uses the zero-based index, while the badge below shows
                    // index + 1.
                    FirebaseTracker.logEvent(ProductSponsoredItem(product, index, listId))
                }
                // Padding comes before the border, so the outer 16dp on each side of the fixed
                // 240dp slot stay empty. The rounded border wraps the inner 208dp, and adjacent
                // cards end up 32dp apart.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .width(240.dp)
                        .padding(horizontal = 16.dp)
                        .border(
                            width = 1.dp,
                            color = ColorPalette.cardBorder,
                            shape = RoundedCornerShape(10.dp)
                        )
                ) {
                    // The visibility modifier, called with 50 and Dimension2.WIDTH, writes its
                    // result into this card's flag. Each callback wraps the captured product, its
                    // index and listId. Opening logs a ProductViewTypeItem before calling
                    // onOpenProduct, quantity changes become a CartUpdate, the wishlist toggle
                    // goes to onTrackProductClick, and the note callback gets the product.
                    productGridEntryState(
                        modifier = Modifier
                            .onVisibilityChanged(50, Dimension2.WIDTH) { visibleRef.value = it }
                            .fillMaxHeight(),
                        productUiState = item,
                        showExtraPromotion = false,
                        cartButtonsOption = true,
                        wishlistEnabled = showFavorite,
                        onOpen = {
                            FirebaseTracker.logEvent(
                                ProductViewTypeItem(
                                    product,
                                    index,
                                    listId
                                )
                            )
                            onOpenProduct(product)
                        },
                        onUpdateCart = { qty ->
                            onUpdateCart(CartUpdate(product, index, listId, qty))
                        },
                        onToggleWishlist = {
                            onTrackProductClick(product, index, listId)
                        },
                        onClickUrl = onClickUrl,
                        onQuantityWarning = onOrderWarning,
                        onFastlaneInfoClick = onShowNote,
                        onAddNote = {
                            onAddNote(product)
                        }
                    )

                    // Declared after the entry inside the TopStart Box, the badge is drawn over
                    // the card's top-left corner.
                    if (showPosition) {
                        // Ranks are one-based, so the third product (index 2) shows 3. The lift
                        // works out as 40 / 8 = 5dp, an offset of -5dp. Only the top-left and
                        // bottom-right corners of the badge background are rounded.
                        Text(
                            text = (index + 1).toString(),
                            style = TextStyle(
                                fontFamily = IconSets.numberFont,
                                fontWeight = FontWeight(800),
                                color = ColorPalette.textPrimary,
                                fontSize = 40.sp
                            ),
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .widthIn(min = 48.dp)
                                .background(
                                    color = ColorPalette.badgeBackground,
                                    shape = RoundedCornerShape(10.dp, 0.dp, 10.dp, 0.dp)
                                )
                                // Lifts the badge by an eighth of its font size
                                .offset(y = (40.sp.value.dp / 8) * -1)
                                .padding(horizontal = 8.dp)
                        )
                    }
                }
            }
        }
        // The subtitle is shown not as text but as a 36dp-high button below the row. Tapping it
        // calls onRetry, which defaults to doing nothing.
        if (subtitle.isNullOrBlank().not()) {
            kvButton(
                text = subtitle!!,
                style = TextStyle(
                    fontFamily = IconSets.headingFont,
                    fontWeight = FontWeight(700),
                    color = ColorPalette.buttonText,
                    fontSize = 16.sp,
                    lineHeight = 20.sp
                ),
                modifier = Modifier.padding(horizontal = 16.dp),
                backgroundColor = ColorPalette.buttonBackground,
                borderColor = ColorPalette.buttonBorder,
                icon = painterResource(2131165582),
                iconTint = ColorPalette.buttonIcon,
                height = 36.dp,
                iconSize = 16.dp,
                onClick = onRetry
            )
        }
    }
}
