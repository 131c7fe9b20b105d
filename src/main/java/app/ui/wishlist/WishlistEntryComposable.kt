/*
 * Renders one wishlist product through the shared ProductListEntry and looks up the live cart to
 * show how many of it the cart holds. Product fields are mapped onto the row's inputs. Fixed
 * values mark the row as wishlisted and logged in, with no top bar, no note and no cart update
 * running. Every user action is passed straight through as a callback, and the composable changes
 * no state of its own.
 */
package app.ui.wishlist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.delivery.OrderWarning
import app.delivery.QuantityUpdate
import app.ext.collectAsStateWithLifecycle
import app.ext.findImageUrl as imageUrl
import app.ext.formatValue
import app.product.item.ProductSponsoredItem
import app.repository.CartRepository
import app.ui.common.BottomSheetType
import app.ui.common.ProductListEntry
import com.gartetra.asw.consumer2.network.model.ImageFormat
import org.koin.compose.koinInject
import product.helpers.topPromotion

/**
 * One wishlist row: the product with its cart controls (quantity of the product in the current
 * cart) and a filled wishlist heart that removes the entry.
 */
@Composable
internal fun WishlistEntryComposable(
    modifier: Modifier = Modifier,
    item: ProductSponsoredItem,
    isScrolling: Boolean,
    onClick: () -> Unit,
    onQuantityChange: (QuantityUpdate) -> Unit,
    onRemove: () -> Unit,
    onOrderWarning: (OrderWarning) -> Unit,
    onShowTooltip: () -> Unit,
    onAddNote: () -> Unit,
    onClickUrl: (String) -> Unit,
) {
    val product = item.product
    // The cart repository is injected and its flow collected in each row, so every row recomposes
    // when the cart changes, apart from changes to the wishlist itself.
    val cartState by koinInject<CartRepository>().cartStateFlow.collectAsStateWithLifecycle()
    // The cart entry is matched by product code, and a product not in the cart shows quantity 0.
    val entry = cartState.cart?.entries?.firstOrNull { it.product?.code == product.code }
    // A max of 0 means no maximum. A min of 0 or null becomes 1, e.g. minOrderQuantity 0 gives
    // minQuantity 1.
    ProductListEntry(
        modifier = modifier,
        imageUrl = product.imageUrl(ImageFormat.PRODUCT),
        title = product.name.orEmpty(),
        subtitle = product.shortDescription.orEmpty(),
        priceText = product.price?.formatValue(),
        quantity = entry?.quantity ?: 0,
        maxQuantity = product.maxOrderQuantity?.takeIf { it != 0 },
        minQuantity = product.minOrderQuantity?.takeIf { it != 0 } ?: 1,
        stockLevel = product.stock?.stockLevel?.toInt(),
        isMarketplace = product.marketplaceProduct == true,
        isInWishlist = true,
        isLoggedIn = true,
        isFastlane = product.fastlane == true,
        isPharmacy = product.pharmacy == true,
        showTopBar = false,
        isSponsored = item.isSponsored == true,
        isUpdatingCart = false,
        note = null,
        headline = product.topPromotion?.badge?.headline,
        promoTitle = product.topPromotion?.title,
        cartProductType = when {
            // A loyalty product wins over multi-buy, whatever its multi-buy fields say.
            product.isLoyaltyProduct == true -> BottomSheetType.LOYALTY
            // Multi-buy needs both the flag and at least one multi-buy value; the flag alone falls
            // through to NORMAL.
            product.multiBuy == true && product.multiBuyValues.orEmpty().isNotEmpty() -> BottomSheetType.MULTI_BUY
            else -> BottomSheetType.NORMAL
        },
        cartState = null,
        onOpen = onClick,
        onUpdateCart = onQuantityChange,
        onToggleWishlist = onRemove,
        onQuantityWarning = onOrderWarning,
        onFastlaneInfoClick = onShowTooltip,
        onAddNote = onAddNote,
        onClickUrl = onClickUrl,
    )
}
