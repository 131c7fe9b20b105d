/*
 * Renders one product row in a list: an image with an optional wishlist toggle, badges, title,
 * promotion label, price and optional note, with cart quantity controls drawn over the row's right
 * side when a price exists. The public overload that takes a ProductUiState flattens it into plain
 * values and forwards them to the overload that takes explicit fields. That overload measures the
 * product info once and gives the cart controls the same height. ProductInfo keeps local state
 * that opens a sign-in sheet for guests. ProductPromoInfoText keeps local state for a popup that
 * shows the promotion text beside its label.
 */
package app.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import app.R
import app.ui.popup.noRippleClickable
import app.compose.support.toColorLong
import app.delivery.QuantityUpdate
import app.delivery.CartUpdate
import app.delivery.OrderWarning
import app.ext.formatValue
import app.ext.findImageUrl as imageUrl
import org.jsoup.Jsoup as HtmlParser
import app.delivery.QuantityUpdate as ProductCartState
import app.product.ProductUiState
import app.ui.enrollment.WelcomeSheet
import product.helpers.topPromotion
import cart.entry.FastlaneProductBadge as FastlaneBadge
import ui.theme.ColorPalette
import ui.theme.IconSets as Fonts
import app.units.pxToDp
import com.gartetra.asw.consumer2.network.model.ImageFormat

/**
 * Adapts a ProductUiState to the field-based overload. Cart quantity is read-only here: the row is
 * never shown as updating, has no note and no cart state. Each QuantityUpdate from the controls is
 * wrapped as CartUpdate(product, null, null, update) before it reaches onUpdateCart. The wishlist
 * icon appears only when the state has a wishlist and isOpen is true, so passing isOpen = false
 * hides it even for logged-in users.
 */
@Composable
fun ProductListEntry(
    modifier: Modifier = Modifier,
    productUiState: ProductUiState,
    isOpen: Boolean = true,
    showTopBar: Boolean,
    onOpen: () -> Unit,
    onUpdateCart: (CartUpdate) -> Unit,
    onToggleWishlist: () -> Unit,
    onQuantityWarning: (OrderWarning) -> Unit,
    onFastlaneInfoClick: () -> Unit,
    onAddNote: () -> Unit,
    onClickUrl: (String) -> Unit,
) {
    val product = productUiState.product
    // The promotion text is parsed as HTML and reduced to plain text, and then one trailing
    // asterisk is dropped. For example, "<b>2 for 1</b>*" becomes "2 for 1". Each badge colour
    // falls back to the palette's promo colour when the promotion, its badge or its hex code is
    // missing.
    ProductListEntry(
        modifier = modifier,
        title = product.name.orEmpty(),
        subtitle = product.shortDescription.orEmpty(),
        imageUrl = product.imageUrl(ImageFormat.PRODUCT),
        maxQuantity = productUiState.cartMaxOrderQuantity,
        minQuantity = productUiState.cartMinOrderQuantity,
        quantity = productUiState.quantity,
        stockLevel = product.stock?.stockLevel?.toInt(),
        priceText = product.price?.formatValue(),
        isMarketplace = product.marketplaceProduct == true,
        isPharmacy = product.pharmacy == true,
        isInWishlist = productUiState.inWishlist,
        isLoggedIn = productUiState.isLoggedUser,
        showWishlist = productUiState.hasWishlist && isOpen,
        isSponsored = productUiState.isSponsored,
        isFastlane = product.fastlane == true,
        headline = product.topPromotion?.badge?.headline,
        promoTitle = product.topPromotion?.title,
        promoDescription = product.topPromotion?.longDescription
            ?.let { HtmlParser.parse(it).text() }
            ?.removeSuffix("*"),
        badgeTextColor = product.topPromotion?.badge?.textColorHexCode?.toColorLong() ?: ColorPalette.promoText(),
        badgeBackground = product.topPromotion?.badge?.backgroundColorHexCode?.toColorLong() ?: ColorPalette.promoBackground(),
        isUpdatingCart = false,
        note = null,
        cartProductType = productUiState.cartProductType,
        cartState = null,
        showTopBar = showTopBar,
        onOpen = onOpen,
        onUpdateCart = { onUpdateCart(CartUpdate(product, null, null, it)) },
        onToggleWishlist = onToggleWishlist,
        onQuantityWarning = onQuantityWarning,
        onFastlaneInfoClick = onFastlaneInfoClick,
        onAddNote = onAddNote,
        onClickUrl = onClickUrl,
    )
}

/**
 * Field-based row used by the adapter above and callable directly. A null priceText marks the
 * product as unavailable. In that case ProductInfo shows an unavailable label and no price, and
 * the cart controls are not composed. quantity, minQuantity, maxQuantity and stockLevel are passed
 * to ProductCartActions unchanged. This overload does not check them against each other.
 */
@Composable
fun ProductListEntry(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    title: String,
    subtitle: String,
    priceText: String?,
    quantity: Int,
    maxQuantity: Int?,
    minQuantity: Int,
    stockLevel: Int?,
    isMarketplace: Boolean,
    isInWishlist: Boolean,
    isLoggedIn: Boolean,
    showWishlist: Boolean = true,
    isFastlane: Boolean,
    isPharmacy: Boolean,
    showTopBar: Boolean,
    isSponsored: Boolean = false,
    isUpdatingCart: Boolean,
    note: String?,
    headline: String?,
    promoTitle: String?,
    promoDescription: String? = null,
    badgeTextColor: Color = ColorPalette.promoText(),
    badgeBackground: Color = ColorPalette.promoBackground(),
    cartProductType: CartProductType,
    cartState: ProductCartState?,
    onOpen: () -> Unit,
    onUpdateCart: (QuantityUpdate) -> Unit,
    onToggleWishlist: () -> Unit,
    onQuantityWarning: (OrderWarning) -> Unit,
    onFastlaneInfoClick: () -> Unit,
    onAddNote: () -> Unit,
    onClickUrl: (String) -> Unit,
) {
    // First measured size of the product info, used to give the cart controls the same height
    val promoSize = remember { mutableStateOf<IntSize?>(null) }
    // The surface background fills the whole entry, including the padding around the product info.
    // A full-width divider closes the entry underneath.
    Column(modifier = modifier.background(ColorPalette.surface())) {
        // ProductInfo and the cart controls share this Box, so the controls are drawn on top of
        // the info's right edge rather than placed beside it.
        Box {
            // The size is recorded before the 16.dp padding is applied, so the stored size
            // includes that padding on every side. Tapping anywhere on the info area without a
            // ripple calls onOpen. Taps on the wishlist button, the fastlane badge and the
            // promotion icon are handled by those elements.
            ProductInfo(
                modifier = Modifier
                    .fillMaxWidth()
                    .noRippleClickable { onOpen() }
                    .onGloballyPositioned {
                        // Only the first non-null size is kept. If the info's height changes
                        // later, for example when a note or promotion appears, the cart controls
                        // keep the height from the first layout.
                        if (promoSize.value == null) {
                            promoSize.value = it.size
                        }
                    }
                    .padding(16.dp),
                imageUrl = imageUrl,
                title = title,
                subtitle = subtitle,
                headline = headline,
                promoTitle = promoTitle,
                textColor = badgeTextColor,
                backgroundColor = badgeBackground,
                promoDescription = promoDescription,
                priceText = priceText,
                isSponsored = isSponsored,
                isMarketplace = isMarketplace,
                isPharmacy = isPharmacy,
                isFastlane = isFastlane,
                isInWishlist = isInWishlist,
                isLoggedIn = isLoggedIn,
                showWishlist = showWishlist,
                note = note,
                onToggleWishlist = onToggleWishlist,
                onInfoClick = onFastlaneInfoClick,
            )
            // The cart controls are omitted exactly when ProductInfo shows the unavailable label.
            // Until the first measurement arrives, the controls are composed without a fixed
            // height. After that, they take the info's pixel height converted by pxToDp and are
            // centred vertically at the end of the Box.
            if (priceText != null) {
                ProductCartActions(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .let { alignedModifier ->
                            promoSize.value?.height?.let { alignedModifier.height(it.pxToDp()) } ?: alignedModifier
                        },
                    quantity = quantity,
                    maxQuantity = maxQuantity,
                    minQuantity = minQuantity,
                    stockLevel = stockLevel,
                    cartState = cartState,
                    showTopBar = showTopBar,
                    horizontalPadding = 16.dp,
                    buttonSize = 32.dp,
                    isExpanded = false,
                    isCompact = false,
                    alignEnd = true,
                    hasNote = note != null,
                    isUpdating = isUpdatingCart,
                    cartProductType = cartProductType,
                    showQuantityWarning = true,
                    onUpdateCart = onUpdateCart,
                    onQuantityWarning = onQuantityWarning,
                    onAddNote = onAddNote,
                    onClickUrl = onClickUrl,
                )
            }
        }
        Divider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = ColorPalette.divider(),
        )
    }
}

/**
 * Lays out an optional sponsored caption, then an 80.dp image beside a text column, then the
 * sign-in sheet when it is open. detailsOpen lives only as long as this composable, so the sheet's
 * open state is lost if the row leaves composition.
 */
@Composable
private fun ProductInfo(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    title: String,
    subtitle: String,
    headline: String?,
    promoTitle: String?,
    textColor: Color,
    backgroundColor: Color,
    promoDescription: String?,
    priceText: String?,
    isSponsored: Boolean,
    isMarketplace: Boolean,
    isPharmacy: Boolean,
    isFastlane: Boolean,
    isInWishlist: Boolean,
    isLoggedIn: Boolean,
    showWishlist: Boolean = true,
    note: String?,
    onToggleWishlist: () -> Unit,
    onInfoClick: () -> Unit,
) {
    val detailsOpen = remember { mutableStateOf(false) }

    Column(modifier = modifier) {
        // The sponsored caption sits above the image row, so sponsored entries are taller. That
        // extra height is included in the size measured by ProductListEntry.
        if (isSponsored) {
            Text(
                text = stringResource(R.string.sponsored),
                modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
                style = TextStyle(
                    color = ColorPalette.secondaryText(),
                    fontSize = 13.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = Fonts.display(),
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp,
                ),
            )
        }
        // The same value sizes the image box and is passed to ProductPromoInfoText as
        // popupPadding. That insets the promotion popup on each side by the image's width.
        val imageSize = 80.dp
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The wishlist button is layered over the image's top-left corner inside the image
            // box, so it takes no space in the row.
            Box(modifier = Modifier.size(imageSize)) {
                ProductImage(imageUrl, Modifier.matchParentSize())
                if (showWishlist) {
                    // A guest tap only opens the sheet; it never calls onToggleWishlist. The icon
                    // shows the filled drawable when isInWishlist is true and the outline drawable
                    // otherwise. It has no content description.
                    IconButton(
                        onClick = {
                            // Guests are asked to sign in before using the wishlist
                            if (isLoggedIn) {
                                onToggleWishlist()
                            } else {
                                detailsOpen.value = true
                            }
                        },
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .size(24.dp),
                    ) {
                        Icon(
                            painter = painterResource(if (isInWishlist) R.drawable.ic_wishlist_filled else R.drawable.ic_wishlist),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = Color.Green,
                        )
                    }
                }
            }
            // The text column takes all width left after the image and the 16.dp gap. Its 32.dp
            // end padding keeps the text a little away from the right edge, where ProductListEntry
            // draws the cart controls.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 32.dp),
            ) {
                // Status badges stack in a fixed order: unavailable, marketplace, then fastlane.
                // Each adds 8.dp below itself, so any combination of them can appear together.
                if (priceText == null) {
                    UnavailableLabel(Modifier.padding(bottom = 8.dp))
                }
                if (isMarketplace) {
                    MarketplaceBadge(Modifier.padding(bottom = 8.dp))
                }
                if (isFastlane) {
                    FastlaneBadge(Modifier.padding(end = 16.dp, bottom = 8.dp), onInfoClick)
                }
                Text(
                    text = title,
                    style = TextStyle(
                        color = ColorPalette.promoText(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = Fonts.body(),
                        lineHeight = 20.sp,
                    ),
                )
                Text(
                    text = subtitle,
                    style = TextStyle(
                        color = ColorPalette.secondaryText(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = Fonts.body(),
                        lineHeight = 20.sp,
                    ),
                )
                // Passed even when headline is null; in that case ProductPromoInfoText composes
                // nothing and adds no top padding.
                ProductPromoInfoText(
                    modifier = Modifier.padding(top = 8.dp),
                    text = headline,
                    textColor = textColor,
                    backgroundColor = backgroundColor,
                    promoTitle = promoTitle,
                    promoDescription = promoDescription,
                    popupPadding = imageSize,
                )
                // Price and note appear only for available products. A note is therefore never
                // shown for a product without a price, even if one is supplied.
                if (priceText != null) {
                    PriceText(
                        modifier = Modifier.padding(top = 8.dp),
                        price = priceText,
                        fontSize = 26.sp,
                        originalPrice = null,
                    )
                    if (note != null) {
                        Text(
                            text = note,
                            modifier = Modifier.padding(top = 8.dp),
                            style = TextStyle(
                                color = ColorPalette.highlight(),
                                fontSize = 16.sp,
                                fontWeight = FontWeight(700),
                                fontFamily = Fonts.body(),
                                lineHeight = 20.sp,
                            ),
                        )
                    }
                }
            }
        }
        // The sheet is opened only by a guest's wishlist tap. Its dismiss callback clears the
        // flag, which removes the sheet on the next recomposition.
        if (detailsOpen.value) {
            WelcomeSheet(true) { detailsOpen.value = false }
        }
    }
}

/**
 * Shows the promotion headline as an uppercased label. When there is a description, it adds an
 * info icon that opens a popup with the promotion title and description. With a null text, nothing
 * is composed, and the popup stays closed even if showInfo was set earlier. The label's position
 * is recorded on every layout so the popup can be placed level with it.
 */
@Composable
fun ProductPromoInfoText(
    modifier: Modifier = Modifier,
    text: String?,
    textColor: Color,
    backgroundColor: Color,
    promoTitle: String?,
    promoDescription: String?,
    popupPadding: Dp,
) {
    val showInfo = remember { mutableStateOf(false) }
    // Position of the label, used to place the info popup
    val infoPosition = remember { mutableStateOf<Offset?>(null) }
    // Only the Row carries the modifier, so padding passed by the caller applies only when a label
    // is shown.
    if (text != null) {
        Row(
            modifier = modifier.onGloballyPositioned { infoPosition.value = it.positionInParent() },
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            PromoLabel(
                text = text.uppercase(),
                textColor = textColor,
                backgroundColor = backgroundColor,
                borderColor = textColor,
            )
            // Without a description there is nothing to show in the popup, so no icon is offered
            // and showInfo can never become true through this row.
            if (promoDescription != null) {
                Icon(
                    painter = painterResource(R.drawable.ic_info),
                    contentDescription = "info",
                    modifier = Modifier.noRippleClickable { showInfo.value = true },
                    tint = ColorPalette.promoText(),
                )
            }
        }
    }
    // All three conditions must hold. The text check keeps the popup closed once the label has
    // gone. The description check lets the description Text below use a non-null value.
    if (showInfo.value && text != null && promoDescription != null) {
        // Vertical offset is the label's y position within its parent, truncated to whole pixels:
        // 152.7 becomes 152. Before the label has been laid out, the offset is 0. The horizontal
        // offset is always 0.
        Popup(offset = IntOffset(0, infoPosition.value?.y?.toInt() ?: 0)) {
            // Padding order matters. The outer horizontal and 24.dp top padding stay transparent
            // around the card, then the clip and background form the rounded card, and the last
            // 16.dp padding sits inside it.
            Column(
                modifier = Modifier
                    .padding(horizontal = popupPadding)
                    .padding(top = 24.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(ColorPalette.surface())
                    .padding(16.dp),
            ) {
                // The title takes the remaining width so the close icon stays at the end. A
                // missing title is shown as empty text, which keeps the close icon in place.
                Row(horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(
                        text = promoTitle ?: "",
                        modifier = Modifier.weight(1f),
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = Fonts.display(),
                            lineHeight = 20.sp,
                        ),
                    )
                    // Closing resets showInfo. The info icon in the label row can open the popup
                    // again.
                    Icon(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = "",
                        modifier = Modifier.clickable { showInfo.value = false },
                    )
                }
                Text(
                    text = promoDescription,
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = Fonts.detail(),
                        lineHeight = 20.sp,
                    ),
                )
            }
        }
    }
}
