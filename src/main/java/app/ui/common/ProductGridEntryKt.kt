/*
 * Renders one product tile for a grid. productGridEntryState turns a ProductUiState into plain
 * strings, flags, quantities and a list of promo image URLs, then passes them to productGridEntry.
 * productGridEntry stacks the tile vertically: sponsored label, image with overlays, price,
 * badges, title, subtitle and cart controls. Every user action leaves through a callback, so the
 * caller owns cart and wishlist state. The only state held here is whether the guest welcome sheet
 * is open.
 */
package app.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.ui.popup.noRippleClickable as clickableNoRipple
import app.delivery.OrderWarning
import app.delivery.UiState
import app.ext.findImageUrl
import app.ext.formatOldValue
import app.ext.formatValue
import app.ext.getOldValueLabelText
import app.product.ProductMedicalInfo
import app.product.ProductUiState
import app.ui.enrollment.WelcomeSheet
import ui.theme.ColorPalette.labelText as labelColor
import ui.theme.ColorPalette.textPrimary as priceColor
import ui.theme.IconSets.primaryIcons as primaryFontFamily
import ui.theme.IconSets.secondaryIcons as secondaryFontFamily
import ui.theme.ColorPalette.titleColor
import cart.entry.FastlaneProductBadge
import com.gartetra.asw.consumer2.network.model.ImageFormat
import product.helpers.getTopPromotion
import product.helpers.topPromotion

/**
 * Apart from the welcome-sheet flag, this draws only what it is given, so changing what a tile
 * shows means changing its arguments.
 */
@Composable
fun productGridEntry(
  modifier: Modifier = Modifier,
  imageUrl: String?,
  title: String,
  subtitle: String,
  priceText: String?,
  cutPrice: String?,
  priceUnit: String?,
  height: Dp = 36.dp,
  quantity: Int,
  maxOrderQuantity: Int?,
  stockLevel: Int?,
  minOrderQuantity: Int,
  isInWishlist: Boolean,
  isLoggedUser: Boolean,
  hasWishlist: Boolean,
  isPharmacy: Boolean,
  isFastlane: Boolean,
  isOfflineNoteEnabled: Boolean,
  outOfStockLabel: String?,
  isMarketplace: Boolean,
  cartButtonsOption: Boolean,
  isSponsored: Boolean = false,
  promoRoundels: List<String>,
  cartProductType: BottomSheetType,
  medicalInfo: ProductMedicalInfo?,
  onOpen: () -> Unit,
  onUpdateCart: (UiState) -> Unit,
  onToggleWishlist: () -> Unit,
  onQuantityWarning: (OrderWarning) -> Unit,
  onFastlaneInfoClick: () -> Unit,
  onAddNote: () -> Unit,
  onClickUrl: (String) -> Unit
) {
  // Kept across recompositions. The wishlist button sets it for guests, and the sheet's dismiss
  // callback clears it.
  var showWelcomeSheet by remember { mutableStateOf(false) }
  // Maps an empty list to null so the overlay column is skipped entirely: [] draws nothing, while
  // two URLs draw two 48dp images.
  val roundels = promoRoundels.takeIf { it.isNotEmpty() }
  // A tap anywhere on the tile without its own click handler opens the product, and no ripple is
  // shown.
  Column(
    modifier.clickableNoRipple { onOpen() }.padding(horizontal = 16.dp).padding(bottom = 16.dp),
    Arrangement.spacedBy(8.dp)
  ) {
    // Drawn even when not sponsored, with an empty string, so the 16dp top padding and one 16sp
    // line are still reserved. That keeps sponsored and plain tiles lined up in a row.
    Text(
      if (isSponsored) stringResource(R.string.product_sponsored) else "",
      Modifier.padding(top = 16.dp).align(Alignment.CenterHorizontally),
      style = TextStyle(
        color = labelColor,
        fontSize = 13.sp,
        fontWeight = FontWeight(400),
        fontFamily = primaryFontFamily,
        textAlign = TextAlign.Center,
        lineHeight = 16.sp
      )
    )
    // Sponsored tiles get an extra 8dp gap below the label.
    Box(Modifier.padding(top = if (isSponsored) 8.dp else 0.dp)) {
      // Fit keeps the image's aspect ratio inside a full-width box that is 144dp tall.
      asyncImage(imageUrl, Modifier.fillMaxWidth().height(144.dp), contentScale = ContentScale.Fit)
      if (roundels != null) {
        // Roundels stack in the top-end corner, 4dp apart, over the product image.
        Column(
          Modifier.align(Alignment.TopEnd),
          Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
          Alignment.CenterHorizontally
        ) {
          for (roundel in roundels) {
            asyncImage(roundel, Modifier.size(48.dp))
          }
        }
      }
      // Set by productGridEntryState only when both the state and the feature flag allow the
      // wishlist.
      if (hasWishlist) {
        IconButton(
          onClick = {
            // Guests get the welcome sheet instead of a wishlist change
            if (isLoggedUser) {
              onToggleWishlist()
            } else {
              showWelcomeSheet = true
            }
          },
          modifier = Modifier.align(Alignment.TopStart).size(24.dp)
        ) {
          // A filled icon means the product is already in the wishlist. A tap flips it only
          // through onToggleWishlist, so the icon changes only after the caller updates
          // isInWishlist.
          Icon(
            painterResource(if (isInWishlist) R.drawable.ic_wishlist_filled else R.drawable.ic_wishlist),
            null,
            Modifier.size(24.dp),
            Color.Green
          )
        }
      }
    }
    // Receives the price strings as given, including null when the product has no price.
    priceTile(price = priceText, cutPrice = cutPrice, priceUnit = priceUnit)
    if (isMarketplace) {
      MarketplaceLabel()
    }
    if (isFastlane) {
      FastlaneProductBadge(Modifier.padding(end = 16.dp), onFastlaneInfoClick)
    }
    Text(
      title,
      overflow = TextOverflow.Ellipsis,
      maxLines = 3,
      style = TextStyle(
        color = titleColor,
        fontSize = 16.sp,
        fontWeight = FontWeight(700),
        fontFamily = secondaryFontFamily,
        lineHeight = 20.sp
      )
    )
    Text(
      subtitle,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      minLines = 1,
      style = TextStyle(
        color = labelColor,
        fontSize = 16.sp,
        fontWeight = FontWeight(400),
        fontFamily = secondaryFontFamily,
        lineHeight = 20.sp
      )
    )
    // Takes up any leftover column height, so the cart area sits at the bottom of the tile when
    // the grid cell is taller than its content.
    Spacer(Modifier.weight(1f))
    // With no price there is no stock label and no cart controls, so the tile can only be opened.
    if (priceText != null) {
      // A non-null label is shown here and also passed as isOutOfStock to the cart buttons below.
      if (outOfStockLabel != null) {
        Text(
          outOfStockLabel,
          style = TextStyle(
            color = priceColor,
            fontSize = 16.sp,
            fontWeight = FontWeight(700),
            fontFamily = secondaryFontFamily,
            lineHeight = 20.sp
          )
        )
      }
      // Arguments up to 0.dp are positional, so their order must match the CartButtons parameter
      // list. The button height comes from the caller and defaults to 36dp.
      CartButtons(
        Modifier.padding(top = 8.dp),
        quantity,
        maxOrderQuantity,
        minOrderQuantity,
        stockLevel,
        medicalInfo,
        cartButtonsOption,
        height,
        0.dp,
        showAddButton = true,
        showQuantitySelector = true,
        isCompact = false,
        isOutOfStock = outOfStockLabel != null,
        isOfflineNoteEnabled = isOfflineNoteEnabled,
        cartProductType = cartProductType,
        onUpdateCart = onUpdateCart,
        onQuantityWarning = onQuantityWarning,
        onAddNote = onAddNote,
        onClickUrl = onClickUrl
      )
    }
  }
  // Shown outside the Column, so it does not take space in the tile's layout.
  if (showWelcomeSheet) {
    WelcomeSheet(true) { showWelcomeSheet = false }
  }
}

@Composable
fun productGridEntryState(
  modifier: Modifier = Modifier,
  productUiState: ProductUiState,
  height: Dp = 36.dp,
  showExtraPromotion: Boolean,
  cartButtonsOption: Boolean,
  wishlistEnabled: Boolean,
  onOpen: () -> Unit,
  onUpdateCart: (UiState) -> Unit,
  onToggleWishlist: () -> Unit,
  onQuantityWarning: (OrderWarning) -> Unit,
  onFastlaneInfoClick: () -> Unit,
  onAddNote: () -> Unit,
  onClickUrl: (String) -> Unit
) {
  var product = productUiState.product
  var price = product.price
  var c = LocalContext.current

  var title = product.name ?: ""
  var subtitle: String = product.shortDescription ?: ""
  // Null when no PRODUCT-format image is found, and asyncImage receives it as is.
  var imageUrl: String? = product.findImageUrl(ImageFormat.PRODUCT)
  var maxOrderQuantity = productUiState.cartMaxOrderQuantity
  var minOrderQuantity = productUiState.cartMinOrderQuantity
  var quantity = productUiState.quantity
  // Null when the product carries no stock data.
  var stockLevel = product.stock?.stockLevel?.toInt()
  // Holds the formatted price, or null when price is null. That null later hides the cart
  // controls.
  var title_: String?
  if (price != null) {
    title_ = price.formatValue()
  } else {
    title_ = null
  }
  val priceText: String? = title_
  val cutPrice: String? = price.formatOldValue()
  // Needs the Context to build the localized unit label.
  var priceUnit = price.getOldValueLabelText(c)
  val isInWishlist = productUiState.inWishlist
  val isLoggedUser = productUiState.isLoggedUser
  // The wishlist button appears only if the product state allows it and the screen has it enabled.
  val hasWishlist = productUiState.hasWishlist && wishlistEnabled
  // Each nullable product flag counts as set only when it is exactly true, so null counts as
  // false.
  val isPharmacy = product.pharmacy == true
  val isMarketplace = product.marketplaceProduct == true
  val isOfflineNoteEnabled = productUiState.isOfflineNoteEnabled
  val outOfStockLabel = productUiState.outOfStockLabel
  var isSponsored = productUiState.isSponsored
  val isFastlane = product.fastlane == true
  // Order matters: the top promotion badge comes first, then the extra one. Nothing removes
  // duplicates, so the same URL found twice draws two roundels.
  var promoRoundels = mutableListOf<String>()

  product.topPromotion?.badge?.image?.url?.let { promoRoundels.add(it) }

  if (showExtraPromotion) {
    getTopPromotion(product)?.badge?.image?.url?.let { promoRoundels.add(it) }
  }
  // Arguments are positional and many share the String or Boolean type, so a swapped pair would
  // still compile. Keep this order in step with productGridEntry's parameters.
  productGridEntry(
    modifier, imageUrl, title, subtitle, priceText, cutPrice, priceUnit,
    height, quantity, maxOrderQuantity, stockLevel, minOrderQuantity, isInWishlist,
    isLoggedUser, hasWishlist, isPharmacy, isFastlane, isOfflineNoteEnabled,
    outOfStockLabel, isMarketplace, cartButtonsOption, isSponsored, promoRoundels,
    productUiState.cartProductType, productUiState.medicalInfo, { onOpen() }, onUpdateCart,
    onToggleWishlist, onQuantityWarning, onFastlaneInfoClick, onAddNote, onClickUrl
  )
}
