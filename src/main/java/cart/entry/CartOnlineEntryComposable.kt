/*
 * Renders one online cart entry: an optional selection checkbox, the product image, a text column
 * (badges, name, description, promotion, and a price or points line) and a quantity circle,
 * followed by missed-promotion and digital-product messages and a divider. A single
 * ConstraintLayout positions all of these through shared references, and a surrounding Box draws
 * the wishlist icon on top when quantity editing is off. The caller owns the data and receives
 * every user action through the callback parameters; the composable keeps only local UI state. On
 * fastlane entries, tapping the quantity circle opens a quantity-selector overlay that closes
 * itself after three seconds using a timer coroutine whose parent Job can be replaced.
 */
package cart.entry

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import app.ui.popup.noRippleClickable as clickableWithoutRipple
import app.ext.productImageUrl
import app.order.ui.OnlineOrderEntryUiModel
import app.ui.common.asyncImage as AsyncImage
import app.ui.common.standardPrice as DigitalPointsRow
import app.ui.common.standardPrice as ProductPrice
import cart.entry.EntrySelectorComposable as CartEntryCheckbox
import cart.entry.EntryMissingOffer as EntryMissedPromotions
import cart.entry.EntryDigitalProductBannerComposable as EntryInfoMessage
import cart.entry.EntryQuantitySelectorComposable as EntryQuantitySelector
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.theme.IconSets.primaryIcons as AppFontFamily
import ui.theme.ColorPalette.dividerColor as DividerColor
import ui.theme.ColorPalette.pointsText as PointsColor
import ui.theme.ColorPalette.textPrimary as TextPrimary
import ui.theme.ColorPalette.textSecondary as TextSecondary
import app.ids2.R

/**
 * Stateless toward the caller apart from local overlay state. Every change (check, quantity,
 * removal, wishlist, info taps, missed promotion) is reported through the lambdas.
 * isQuantityEnabled switches between two modes: the checkbox with strikethrough and old-price
 * styling, or the wishlist icon.
 */
@Composable
fun CartOnlineEntryComposable(
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    orderEntry: OnlineOrderEntryUiModel,
    maxQuantity: Int? = null,
    isLoyaltyChecked: Boolean = false,
    showSeparator: Boolean = false,
    isQuantityEnabled: Boolean = false,
    showWishlist: Boolean = false,
    showRemove: Boolean = false,
    isFastlane: Boolean = false,
    isMarketplace: Boolean = false,
    onRemoveProduct: () -> Unit,
    onMaxQuantityConstraintViolated: () -> Unit,
    onPointsConstraintViolated: () -> Unit,
    onShowProductRemoveModal: () -> Unit,
    onQuantitySelected: (OnlineOrderEntryUiModel, Int) -> Unit,
    onCheck: (Boolean) -> Unit,
    onMarketplaceInfoClick: () -> Unit,
    onFastlaneInfoClick: () -> Unit,
    onAddToWishlist: () -> Unit,
    onMissingPromotionClick: (String) -> Unit,
) {
    var mutableQuantity by remember { mutableIntStateOf(orderEntry.quantity) }
    // This scope is tied to the composition, so pending hide timers launched through it are
    // cancelled when the entry leaves the screen.
    val scope = rememberCoroutineScope()
    // Acts as the parent of every hide timer, so cancelling this one Job stops all timers that are
    // still waiting.
    var hideRemoveJob by remember { mutableStateOf(Job()) }

    Column(
        modifier = modifier
    ) {
        // The Box lets the wishlist icon at the bottom of this function sit on top of the
        // ConstraintLayout at TopStart, without taking part in its constraints.
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                // Each reference names one child below. Children link to one another's edges
                // through these references, so renaming or removing one breaks the constraints
                // that point at it.
                val (
                    checkboxRef,
                    imageRef,
                    infoRef,
                    quantityRef,
                    removeRef,
                    missedPromotionsRef,
                    infoMessageRef,
                    dividerRef,
                ) = createRefs()
                // Controls whether the quantity-selector overlay and its tap-to-close area are
                // shown. It is remembered per entry composition and starts closed.
                var showProductRemove by remember { mutableStateOf(false) }

                // This runs during composition, so while either flag is true the overlay is forced
                // closed on every recomposition, even right after a tap opens it.
                if (isLoyaltyChecked || showSeparator) {
                    showProductRemove = false
                }

                // Hide the remove controls again after 3 seconds
                SideEffect {
                    if (showProductRemove) {
                        scope.launch {
                            // Passing hideRemoveJob as context makes the timer its child rather
                            // than a child of the outer coroutine. Cancelling hideRemoveJob
                            // therefore stops the timer.
                            launch(hideRemoveJob) {
                                delay(3000)
                                showProductRemove = false
                            }
                        }
                    }
                }

                CartEntryCheckbox(
                    Modifier.constrainAs(checkboxRef) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // Gone collapses the checkbox, and the image then falls back to its 16.dp
                        // goneMargin from the checkbox anchor.
                        visibility = if (isQuantityEnabled) Visibility.Visible else Visibility.Gone
                    },
                    orderEntry.isSelected,
                    onCheckedChange = onCheck,
                )

                // Product image
                AsyncImage(
                    productImageUrl = orderEntry.orderEntry?.product?.productImageUrl(),
                    modifier = Modifier
                        .constrainAs(imageRef) {
                            top.linkTo(parent.top, 16.dp)
                            start.linkTo(checkboxRef.end, goneMargin = 16.dp)
                        }
                        .size(80.dp),
                    contentScale = ContentScale.Crop,
                )

                // fillToConstraints stretches the column to the space between the image end and
                // the quantity circle, with 16.dp on each side. Long names then ellipsize instead
                // of pushing the circle aside.
                Column(
                    modifier = Modifier.constrainAs(infoRef) {
                        start.linkTo(imageRef.end, 16.dp)
                        top.linkTo(parent.top, 16.dp)
                        end.linkTo(quantityRef.start, 16.dp)
                        width = Dimension.fillToConstraints
                    }
                ) {
                    // The fastlane and marketplace badges are independent, so an entry flagged as
                    // both shows both, stacked.
                    if (orderEntry.fastlane) {
                        FastlaneProductBadge(
                            Modifier.padding(end = 16.dp),
                            onFastlaneInfoClick
                        )
                    }
                    if (orderEntry.marketplace) {
                        MarketplaceProductBadge(
                            Modifier.padding(end = 16.dp),
                            onMarketplaceInfoClick
                        )
                    }

                    // The strikethrough uses the same condition as isOldPrice in the price branch
                    // below, so the name and price are crossed out together.
                    Text(
                        text = orderEntry.orderEntry?.product?.name ?: "",
                        modifier = Modifier.padding(end = 16.dp),
                        textDecoration = if (isQuantityEnabled && orderEntry.isSelected) TextDecoration.LineThrough else null,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = TextStyle(
                            color = TextPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppFontFamily,
                            lineHeight = 20.sp,
                        ),
                    )
                    // The description line is omitted entirely when the nested entry, product or
                    // short description is null.
                    orderEntry.orderEntry?.product?.shortDescription?.let { shortDescription ->
                        Text(
                            text = shortDescription,
                            style = TextStyle(
                                color = TextSecondary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = AppFontFamily,
                                lineHeight = 20.sp,
                            ),
                        )
                    }

                    // Shown when there is a promo URL or a non-empty badge headline. The text
                    // argument prefers the URL. For example, promoUrl "" with badgeHeadline "X"
                    // passes "X". The next argument is true when there is a URL or no missed offer
                    // messages. The last is true when title, or message if title is empty, has
                    // text.
                    if (
                        orderEntry.promoUrl.isNotEmpty() || !orderEntry.badgeHeadline.isNullOrEmpty()
                    ) {
                        EntryPromotion(
                            modifier = Modifier
                                .padding(top = 8.dp),
                            orderEntry,
                            orderEntry.promoUrl.ifEmpty {
                                orderEntry.badgeHeadline ?: ""
                            },
                            orderEntry.promoUrl.isNotEmpty() ||
                                orderEntry.orderEntry?.missedOfferMessages.isNullOrEmpty(),
                            orderEntry.title.ifEmpty { orderEntry.message }.isNotEmpty(),
                        )
                    }

                    // Exactly one of three lines is shown, checked in order: redeemable points,
                    // then a loyalty product, then the regular price. DigitalPointsRow and
                    // ProductPrice are imported from the same standardPrice function.
                    if (orderEntry.hasRedeemablePoints) {
                        DigitalPointsRow(
                            Modifier.padding(top = 8.dp),
                            orderEntry.cartHeadline,
                            null,
                            suffix = stringResource(R.string.points)
                        )
                    } else if (orderEntry.isLoyaltyProduct) {
                        // A single Text built from two spans: the point count at 21.sp, a space,
                        // then the points label at 14.sp, both in the points color.
                        Text(
                            text = buildAnnotatedString {
                                withStyle(
                                    SpanStyle(
                                        color = PointsColor,
                                        fontSize = 21.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        fontFamily = AppFontFamily,
                                    )
                                ) {
                                    append(orderEntry.orderEntry?.redeemLoyaltyPointsForProduct.toString())
                                }
                                append(" ")
                                withStyle(
                                    SpanStyle(
                                        color = PointsColor,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        fontFamily = AppFontFamily,
                                    )
                                ) {
                                    append(stringResource(R.string.points))
                                }
                            },
                            style = TextStyle(
                                fontSize = 21.sp,
                                textAlign = TextAlign.Start,
                            ),
                        )
                    } else {
                        // isOldPrice follows the same selected-and-editable rule as the name
                        // strikethrough above.
                        ProductPrice(
                            Modifier.padding(top = 8.dp),
                            orderEntry.formattedBasePrice,
                            isOldPrice = orderEntry.isSelected && isQuantityEnabled,
                            label = null,
                        )
                    }
                }

                // The tap-to-open handler is attached only for fastlane entries with showRemove
                // off. In every other case the circle only displays the quantity. The box is
                // centred vertically on the image's top and bottom.
                Box(
                    modifier = (
                        if (isFastlane && !showRemove) {
                            Modifier.clickableWithoutRipple { showProductRemove = true }
                        } else {
                            Modifier
                        }
                        )
                        .clip(CircleShape)
                        .constrainAs(quantityRef) {
                            top.linkTo(imageRef.top)
                            end.linkTo(parent.end, 16.dp)
                            bottom.linkTo(imageRef.bottom)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // The text shows orderEntry.quantity, not the local mutableQuantity, so the
                    // number only changes once the caller supplies an updated entry.
                    Text(
                        text = orderEntry.quantity.toString(),
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(12.dp),
                        style = TextStyle(
                            color = TextPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppFontFamily,
                            textAlign = TextAlign.Center,
                            lineHeight = 20.sp,
                        ),
                    )
                    // Box draws later children above earlier ones, so the circle drawable sits
                    // over the number. Color.Unspecified keeps the drawable's own colors.
                    Icon(
                        painterResource(R.drawable.circle),
                        contentDescription = "circle",
                        tint = Color.Unspecified
                    )
                }

                EntryMissedPromotions(
                    Modifier
                        .padding(horizontal = 16.dp)
                        .constrainAs(missedPromotionsRef) {
                            // The 32.dp inset applies only when the checkbox column is visible,
                            // which keeps the message aligned past it.
                            start.linkTo(parent.start, (if (isQuantityEnabled) 32 else 0).dp)
                            end.linkTo(parent.end)
                            top.linkTo(infoRef.bottom, 16.dp)
                            // Hidden when the nested entry is null or has no missed offer
                            // messages.
                            visibility = if (!orderEntry.orderEntry?.missedOfferMessages.isNullOrEmpty()) {
                                Visibility.Visible
                            } else {
                                Visibility.Gone
                            }
                            width = Dimension.fillToConstraints
                        },
                    selected,
                    orderEntry.firstMessage,
                    orderEntry.secondMessage,
                    {
                        // Taps are ignored while the entry is selected. Otherwise the first sorted
                        // missed offer's promotion code is sent, or an empty string when there is
                        // none.
                        if (!selected) onMissingPromotionClick(orderEntry.sortedMissedOffers?.firstOrNull()?.promotionCode?.toString() ?: "")
                    },
                )

                EntryInfoMessage(
                    Modifier
                        .padding(horizontal = 16.dp)
                        .constrainAs(infoMessageRef) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            top.linkTo(infoRef.bottom, 16.dp)
                            // Shown only for digital products. It anchors to the same point below
                            // the info column as the missed-promotions block.
                            visibility = if (orderEntry.digitalProduct) Visibility.Visible else Visibility.Gone
                        }
                        .fillMaxWidth()
                )

                // The row covers the full width from the top of the entry down to the bottom of
                // the info column, so the open overlay covers the image and text area.
                Row(
                    modifier = Modifier.constrainAs(removeRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(infoRef.bottom)
                        end.linkTo(parent.end)
                        start.linkTo(parent.start)
                        height = Dimension.fillToConstraints
                        width = Dimension.fillToConstraints
                    }
                ) {
                    // Left half of the overlay. The transparent box catches taps outside the
                    // selector and closes it.
                    AnimatedVisibility(
                        visible = showProductRemove,
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Transparent)
                                .clickable { showProductRemove = false }
                        )
                    }
                    // Right half, with the same weight as the left. In a 360 dp wide row, each
                    // half takes 180 dp.
                    AnimatedVisibility(
                        visible = showProductRemove,
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                    ) {
                        EntryQuantitySelector(
                            Modifier
                                .fillMaxSize()
                                .graphicsLayer { shadowElevation = 8.dp.toPx() },
                            orderEntry,
                            maxQuantity,
                            { quantity ->
                                mutableQuantity = quantity
                                // After a quantity is picked, the caller is told first and then
                                // the overlay closes, without waiting for the timer.
                                onQuantitySelected(orderEntry, quantity)
                                showProductRemove = false
                            },
                            {
                                // Called by the selector to keep the overlay open: it cancels
                                // every pending hide timer.
                                hideRemoveJob.cancel()
                                // A fresh Job is needed because coroutines launched with an
                                // already-cancelled parent are cancelled at once. Without it,
                                // later timers would never run.
                                hideRemoveJob = Job()
                            },
                            onRemoveProduct,
                            isMarketplace,
                            onMaxQuantityConstraintViolated = onMaxQuantityConstraintViolated,
                            onPointsConstraintViolated = onPointsConstraintViolated,
                            onShowProductRemoveModal = onShowProductRemoveModal,
                        )
                    }
                }

                HorizontalDivider(
                    Modifier
                        .padding(top = 16.dp)
                        .constrainAs(dividerRef) {
                            // The divider follows whichever block is actually shown under the info
                            // column. It uses the same missed-offer check as the visibility rule
                            // of the missed-promotions block.
                            if (!orderEntry.orderEntry?.missedOfferMessages.isNullOrEmpty()) {
                                top.linkTo(missedPromotionsRef.bottom, 16.dp)
                            } else {
                                top.linkTo(infoMessageRef.bottom, 16.dp)
                            }
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            width = Dimension.fillToConstraints
                        },
                    thickness = 1.dp,
                    color = DividerColor,
                )
            }

            // The wishlist icon and the checkbox are shown in opposite modes: the icon appears
            // only when quantity editing is off.
            if (!isQuantityEnabled) {
                Icon(
                    painterResource(
                        if (showWishlist) {
                            // showWishlist picks the checked or unchecked drawable. It does not
                            // decide whether the icon is shown.
                            R.drawable.ic_check
                        } else {
                            R.drawable.ic_uncheck
                        },
                    ),
                    contentDescription = "wishlist icon",
                    modifier = Modifier
                        .clickable {
                            // While showRemove is true, taps on the icon do nothing.
                            if (!showRemove) onAddToWishlist()
                        }
                        .align(Alignment.TopStart)
                        .padding(start = 16.dp, top = 16.dp),
                    tint = Color.Unspecified
                )
            }
        }
    }
}
