/*
 * Renders a pickup-order detail screen in Jetpack Compose from an OrderDetailUiModel and its
 * OrderEntry items. PickupOrder is the entry point: it stacks the other composables in one
 * vertically scrolling column, from the order-code header down to the brand footer. Data only
 * flows downward, as plain parameters taken from the order model. The only state is two pieces of
 * local remembered UI state: the opening-hours toggle in PickupOrder and the entry-detail toggle
 * in OrderEntriesList. Several sections call ignoreHorizontalPadding(16.dp) to cancel the column's
 * 16dp side padding, so they can span the full screen width.
 */
package ui.cart.order

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.google.zxing.BarcodeFormat
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import com.gartetra.asw.consumer2.network.model.user.User
import app.compose.support.BarcodeImage
import app.compose.support.ignoreHorizontalPadding
import app.ext.productImageUrl
import app.compose.support.clickableItem as simpleClickable
import app.ui.common.asyncImage
import ui.order.OrderDetailUiModel
import ui.order.WeekdayOpeningUiModel
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Footer banner with a centred logo and text row, plus a decorative icon fixed to the bottom-right
 * corner. ConstraintLayout places the two pieces independently of each other.
 */
@Composable
fun BottomBrandBanner(modifier: Modifier = Modifier) {
    // heightIn comes before padding, so the minimum of 105dp includes the 40dp top padding, which
    // leaves at least 65dp for content. background comes first, so the padding area is painted as
    // well.
    ConstraintLayout(
        modifier = modifier
            .background(ColorPalette.bannerBackground())
            .fillMaxWidth()
            .heightIn(min = 105.dp)
            .padding(top = 40.dp)
    ) {
        val (content, footer) = createRefs()
        // The row is linked to both parent start and parent end, which centres it horizontally. It
        // is linked only at the top, so it does not push against the footer icon.
        Row(
            modifier = Modifier.constrainAs(content) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Color.Unspecified keeps the drawable's own colours instead of tinting it with the
            // current content colour.
            Icon(
                painter = painterResource(id = R.drawable.brand_outlined_logo),
                contentDescription = "examplestore outlined logo",
                tint = Color.Unspecified,
            )
            Text(
                text = stringResource(R.string.keepeek_medium),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = IconSets.primaryIcons(),
                    lineHeight = 20.sp
                )
            )
        }
        // The icon is pinned to the bottom and end only, so it stays in the lower-right corner
        // however wide the logo row is.
        Icon(
            painter = painterResource(id = R.drawable.footer),
            contentDescription = "footer",
            modifier = Modifier
                .size(80.dp)
                .constrainAs(footer) {
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                },
            tint = Color.Unspecified
        )
    }
}

/**
 * Header showing the order code in a white card beside a mascot image. A coloured band sits behind
 * the lower part, so the card and mascot appear to rise out of it.
 */
@Composable
fun OrderCode(modifier: Modifier = Modifier, orderCode: String) {
    ConstraintLayout(
        modifier = modifier
    ) {
        val (content, spacerLine, background) = createRefs()
        // The transparent divider works as an invisible 52dp spacer, since its thickness is its
        // height. The band below starts at its bottom edge, so the top 52dp of the header stays
        // uncoloured.
        HorizontalDivider(
            modifier = Modifier.constrainAs(spacerLine) {
                top.linkTo(parent.top)
            },
            thickness = 52.dp,
            color = Color.Transparent
        )
        // fillToConstraints stretches the band from the spacer's bottom to the parent's bottom.
        // For example, at the 180dp minimum height PickupOrder passes, the band is 180 − 52 =
        // 128dp tall.
        Column(
            modifier = Modifier.constrainAs(background) {
                top.linkTo(spacerLine.bottom)
                bottom.linkTo(parent.bottom)
                height = Dimension.fillToConstraints
                width = Dimension.matchParent
            }
        ) {
            Spacer(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.codeBackground())
            )
        }
        // The row is linked to the spacer's top, which is the parent's top, so it overlaps both
        // the clear strip and the band. The negative 8dp spacing packed toward End makes the
        // mascot overlap the card box by 8dp.
        Row(
            modifier = Modifier.constrainAs(content) {
                top.linkTo(spacerLine.top)
            },
            horizontalArrangement = Arrangement.spacedBy((-8).dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the card box all the width the mascot does not use.
            Box(modifier = Modifier.weight(1f)) {
                // Inside this Box, the card's zIndex of 1 places it under the speech-bubble image,
                // which has zIndex 2.
                Card(
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(start = 12.dp, end = 16.dp)
                        .zIndex(1f),
                    shape = RoundedCornerShape(24.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                    elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                ) {
                    Text(
                        text = orderCode,
                        modifier = Modifier.padding(16.dp),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // The bubble is rotated 195 degrees, aligned to the box's right edge and pushed
                // down by 32dp of padding. With zIndex 2 it is drawn above the card.
                Image(
                    painter = painterResource(R.drawable.speech_bubble),
                    contentDescription = "speech",
                    modifier = Modifier
                        .rotate(195f)
                        .align(Alignment.CenterEnd)
                        .padding(top = 32.dp)
                        .zIndex(2f),
                )
            }

            // zIndex(2f) in the Row draws the mascot over the card box where the negative spacing
            // makes them overlap. ContentScale.Crop fills the fixed 128×144dp area without
            // letterboxing.
            Image(
                painter = painterResource(R.drawable.koko_mascotte_2),
                contentDescription = "koko mascotte 2",
                modifier = Modifier
                    .offset(0.dp, 0.dp)
                    .height(144.dp)
                    .width(128.dp)
                    .zIndex(2f),
                contentScale = ContentScale.Crop
            )
        }
    }
}

/**
 * Card listing the pickup entries under a title and an item count. A toggle button switches every
 * row between product details and placeholder graphics.
 */
@Composable
fun OrderEntriesList(modifier: Modifier = Modifier, order: OrderDetailUiModel) {

    // Starts expanded. remember keeps the value across recompositions, but it resets when this
    // composable leaves the composition.
    var expanded by remember { mutableStateOf(true) }

    val entries = order.pickupEntries

    // The background and the clip share the same 16dp top-corner shape, so both the fill and the
    // children are cut to it. PickupOrder shifts this card up so it overlaps the loyalty card's
    // bottom.
    Column(
        modifier = modifier
            .background(
                Color.White, shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp
                )
            )
            .clip(
                RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp
                )
            )
            .fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f, fill = false) lets the title column shrink on narrow screens, so the
            // toggle button keeps its space. The column is not forced to full width.
            Column(modifier = Modifier.weight(1f, fill = false)) {
                Text(
                    text = stringResource(R.string.entries_count_title),
                    style = TextStyle(
                        color = ColorPalette.textPrimary(),
                        fontSize = 21.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = IconSets.primaryIcons(),
                        lineHeight = 24.sp
                    )
                )
                // The count comes from order.order.entries and falls back to 0 when that list is
                // null. For example, three entries are formatted into the string as 3.
                Text(
                    text = stringResource(R.string.entries_count, order.order.entries?.size ?: 0),
                    style = TextStyle(
                        color = ColorPalette.textPrimary(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = IconSets.primaryIcons(),
                        lineHeight = 20.sp
                    )
                )
            }
            // Each click flips expanded. That recomposes every PickupOrderEntry below with the new
            // showProduct value.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .simpleClickable {
                        expanded = expanded.not()
                    }
                    .border(1.dp, ColorPalette.divider(), RoundedCornerShape(8.dp))
            ) {
                // The arrow points down while entries are expanded and up while they are hidden.
                Icon(
                    painter = painterResource(if (expanded) R.drawable.ic_round_keyboard_arrow_down_24 else R.drawable.ic_round_keyboard_arrow_up_24),
                    contentDescription = "show entries icon",
                    modifier = Modifier
                        .padding(8.dp)
                )
            }
        }

        Column(
            modifier = Modifier.padding(top = 16.dp)
        ) {
            // Adds one row per pickup entry in list order. An empty list leaves only the header
            // and the 16dp top padding.
            for (entry in entries) {
                PickupOrderEntry(
                    entry = entry,
                    showProduct = expanded
                )
            }
        }
    }
}

/**
 * Shows the account name and the placement date as bold-label and value pairs, separated by fixed
 * vertical padding.
 */
@Composable
fun OrderInfo(modifier: Modifier = Modifier, userName: String, placedDateString: String) {
    Column(
        modifier = modifier
    ) {
        Text(
            text = stringResource(R.string.account),
            style = TextStyle(
                color = ColorPalette.textPrimary(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = IconSets.primaryIcons(),
                lineHeight = 20.sp
            )
        )

        Text(
            text = userName,
            modifier = Modifier.padding(top = 4.dp),
            style = TextStyle(
                color = ColorPalette.textPrimary(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = IconSets.primaryIcons(),
                lineHeight = 20.sp
            )
        )

        Text(
            text = stringResource(R.string.placedOn),
            modifier = Modifier.padding(top = 16.dp),
            style = TextStyle(
                color = ColorPalette.textPrimary(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = IconSets.primaryIcons(),
                lineHeight = 20.sp
            )
        )

        Text(
            text = placedDateString,
            modifier = Modifier.padding(top = 4.dp),
            style = TextStyle(
                color = ColorPalette.textPrimary(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = IconSets.primaryIcons(),
                lineHeight = 20.sp
            )
        )

        // ignoreHorizontalPadding(16.dp) stretches the divider across the 16dp side padding
        // PickupOrder applies, so the line spans the full width.
        HorizontalDivider(
            modifier = Modifier
                .ignoreHorizontalPadding(16.dp)
                .padding(top = 16.dp),
            thickness = 1.dp,
            color = ColorPalette.divider()
        )
    }
}

/**
 * Centred status line with a check icon and the paid label. PickupOrder shows it for every order
 * without checking any payment field.
 */
@Composable
fun OrderPaidBanner(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.check_circle_outline_24px),
                contentDescription = "done icon",
                modifier = Modifier.size(24.dp),
                tint = Color.Unspecified
            )
            Text(
                text = stringResource(R.string.status_paid),
                style = TextStyle(
                    color = ColorPalette.highlight(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = IconSets.primaryIcons(),
                    lineHeight = 20.sp
                )
            )
        }
    }
}

/**
 * Card that shows orderNumber three ways: as large text in a white box, as a CODE_128 barcode, and
 * as a spaced caption under the barcode. A bold label closes the card.
 */
@Composable
fun OrderPickupLoyalty(modifier: Modifier = Modifier, orderNumber: String) {
    // The clip is applied before the background, so the coloured fill and all children are cut to
    // the rounded top corners.
    Column(
        modifier = modifier
            .clip(
                RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp
                )
            )
            .background(
                ColorPalette.loyaltyBackground(), shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp
                )
            )
    ) {
        Text(
            text = stringResource(R.string.order_number),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 21.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = IconSets.primaryIcons(),
                lineHeight = 24.sp
            )
        )
        // The white rounded background is drawn, then the clip cuts the centred text to the same
        // 8dp corners.
        Box(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .fillMaxWidth()
                .background(Color.White, shape = RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = orderNumber,
                modifier = Modifier
                    .padding(8.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = ColorPalette.textPrimary(),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = IconSets.primaryIcons(),
                    lineHeight = 30.sp
                )
            )
        }
        // Box stacks its children, so the caption is drawn on top of the barcode image and aligned
        // to its bottom centre.
        Box(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
                .background(Color.White)
                .fillMaxWidth()
        ) {
            // BarcodeImage receives the order number, 112.dp, the CODE_128 format and an empty
            // trailing lambda.
            BarcodeImage(orderNumber, 112.dp, BarcodeFormat.CODE_128) { }
            // A letterSpacing of 12sp spreads the characters out under the barcode. This caption
            // uses IconSets.secondaryIcons() as its font family, while the other texts use
            // primaryIcons().
            Text(
                text = orderNumber,
                modifier = Modifier.align(Alignment.BottomCenter),
                style = TextStyle(
                    color = ColorPalette.textPrimary(),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = IconSets.secondaryIcons(),
                    letterSpacing = 12.sp,
                    lineHeight = 16.sp
                )
            )
        }
        Text(
            text = stringResource(R.string.kk_card),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = IconSets.primaryIcons(),
                lineHeight = 20.sp
            )
        )
        // This 40dp bottom space gives room for the overlap. PickupOrder moves OrderEntriesList up
        // by 16dp, so that card covers part of this space.
        Spacer(modifier = Modifier.height(40.dp))
    }
}

/**
 * The opt-in is needed because LocalOverscrollConfiguration is an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PickupOrder(modifier: Modifier = Modifier, order: OrderDetailUiModel, user: User? = null) {
    // Controls whether the weekly opening hours are shown. It starts collapsed, and clicking the
    // "open" row toggles it.
    val detailsShown = remember { mutableStateOf(false) }

    // Scrolling content without the overscroll effect
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        // The padding is applied outside verticalScroll, so the 16dp side inset belongs to the
        // viewport. Every full-width child cancels it with ignoreHorizontalPadding(16.dp) using
        // the same value.
        Column(
            modifier = modifier
                .padding(start = 16.dp, end = 16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // heightIn(min = 180.dp) gives the header enough height for its 52dp clear strip and
            // the band under the 144dp mascot.
            OrderCode(
                modifier = Modifier
                    .ignoreHorizontalPadding(16.dp)
                    .heightIn(min = 180.dp),
                orderCode = order.orderCode
            )
            OrderInfo(
                modifier = Modifier.fillMaxWidth(),
                userName = order.userName,
                placedDateString = order.placedDateTime,
            )
            StoreAddress(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth(),
                storeAddress = order.deliveryAddressText
            )

            // The opening-hours header and toggle appear only when at least one weekday is
            // present. An empty list hides the whole section.
            if (order.openingDays.isNotEmpty()) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Row(
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .fillMaxWidth()
                            .clickable {
                                // Flipping detailsShown both starts the AnimatedVisibility below
                                // and rotates the chevron.
                                detailsShown.value = !detailsShown.value
                            },
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // closingHourToday is passed as a format argument to the "open" string.
                        // weight(1f, fill = false) lets long text wrap before it reaches the
                        // chevron.
                        Text(
                            text = stringResource(R.string.open, order.closingHourToday),
                            modifier = Modifier
                                .padding(end = 16.dp)
                                .weight(1f, fill = false),
                            style = TextStyle(
                                color = ColorPalette.textPrimary(),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = IconSets.primaryIcons(),
                                lineHeight = 20.sp
                            )
                        )
                        // The chevron is rotated 180 degrees while the details are shown, and left
                        // at 0 degrees while they are hidden.
                        Icon(
                            painter = painterResource(R.drawable.ic_chevron_down),
                            contentDescription = "down icon",
                            modifier = Modifier
                                .size(16.dp)
                                .rotate(if (detailsShown.value) 180f else 0f)
                        )
                    }
                    // AnimatedVisibility animates StoreOpenInfo in and out. StoreOpenInfo uses its
                    // defaults here, so the current-day highlight and the info box both appear.
                    AnimatedVisibility(visible = detailsShown.value) {
                        StoreOpenInfo(
                            openings = order.openingDays
                        )
                    }
                }
            }

            // The loyalty card receives order.orderCode as its order number, the same value the
            // header shows.
            OrderPickupLoyalty(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .ignoreHorizontalPadding(16.dp),
                orderNumber = order.orderCode
            )
            // offset moves only where the card is drawn, not the space it takes in the layout. The
            // card therefore overlaps the loyalty card's bottom spacer by 16dp, and 16dp of empty
            // space opens below it. Because it is composed later, it draws over the loyalty card.
            OrderEntriesList(
                modifier = Modifier
                    .ignoreHorizontalPadding(16.dp)
                    .offset(y = (-16).dp)
                    .fillMaxWidth(),
                order = order
            )
            OrderPaidBanner(
                modifier = Modifier.padding(top = 16.dp)
            )
            // ignoreHorizontalPadding lets the footer background span the full screen width below
            // the paid banner.
            BottomBrandBanner(
                modifier = Modifier
                    .padding(top = 32.dp)
                    .ignoreHorizontalPadding(16.dp)
            )
        }
    }
}

/**
 * One entry row: the quantity, then either the product image, name and short description, or
 * placeholder graphics when showProduct is false. Both branches keep a 70dp image slot, and a
 * divider ends the row.
 */
@Composable
fun PickupOrderEntry(modifier: Modifier = Modifier, entry: OrderEntry, showProduct: Boolean = true) {

    Column(
        modifier = modifier
    ) {
        val product = entry.product
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The quantity is followed by "x"; for example, a quantity of 2 renders as "2x".
            Text(
                text = "${entry.quantity}x",
                style = TextStyle(
                    color = ColorPalette.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = IconSets.primaryIcons(),
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            )
            if (showProduct) {
                // When product is null, the safe call passes null to asyncImage instead of an
                // image URL.
                asyncImage(
                    product?.productImageUrl(),
                    Modifier
                        .padding(start = 8.dp, end = 8.dp)
                        .size(70.dp)
                )
            } else {
                // In place of the product image, the placeholder drawable takes the same 70dp
                // square, so the row keeps its image slot.
                Icon(
                    painter = painterResource(id = R.drawable.invisible_secret),
                    contentDescription = "invisible product",
                    modifier = Modifier
                        .padding(start = 16.dp, end = 8.dp)
                        .size(70.dp),
                    tint = Color.Unspecified
                )
            }
            if (showProduct) {
                Column(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .weight(1f, fill = false)
                ) {
                    // If the product or its name is null, an empty string is shown instead, so the
                    // text slot is kept.
                    Text(
                        text = product?.name ?: "",
                        style = TextStyle(
                            color = ColorPalette.textPrimary(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = IconSets.primaryIcons(),
                            lineHeight = 20.sp
                        )
                    )

                    // The short description falls back to an empty string in the same way.
                    Text(
                        text = product?.shortDescription ?: "",
                        modifier = Modifier.padding(top = 4.dp),
                        style = TextStyle(
                            color = ColorPalette.textSecondary(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = IconSets.primaryIcons(),
                            lineHeight = 20.sp
                        )
                    )
                }
            } else {
                // The placeholder drawable stands in for the name and description text when
                // details are hidden.
                Icon(
                    painter = painterResource(id = R.drawable.product_data_placeholder),
                    contentDescription = "product data",
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .height(64.dp),
                    tint = Color.Unspecified
                )
            }
        }

        HorizontalDivider(
            modifier = Modifier
                .padding(top = 16.dp),
            thickness = 1.dp,
            color = ColorPalette.divider()
        )
    }

}

/**
 * Store section with a title, a brand logo and the store address text. It ends with a full-width
 * divider.
 */
@Composable
fun StoreAddress(modifier: Modifier = Modifier, storeAddress: String) {
    Column(
        modifier = modifier
    ) {
        Text(
            text = stringResource(R.string.newOrder_storeAddressTitle),
            style = TextStyle(
                color = ColorPalette.textPrimary(),
                fontSize = 21.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = IconSets.primaryIcons(),
                lineHeight = 24.sp
            )
        )

        // ContentScale.FillHeight scales the logo to the fixed 20dp height, and its width follows
        // from the aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.brand_new_logo),
            contentDescription = "examplestore logo",
            modifier = Modifier
                .padding(top = 16.dp)
                .height(20.dp),
            contentScale = ContentScale.FillHeight
        )

        Text(
            text = storeAddress,
            modifier = Modifier.padding(top = 8.dp),
            style = TextStyle(
                color = ColorPalette.textPrimary(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = IconSets.primaryIcons(),
                lineHeight = 20.sp
            )
        )
        // The padding is applied first, so the divider gets its top gap and then stretches past
        // the parent's 16dp side padding.
        HorizontalDivider(
            modifier = Modifier
                .padding(top = 16.dp)
                .ignoreHorizontalPadding(16.dp),
            thickness = 1.dp,
            color = ColorPalette.divider()
        )
    }
}

/**
 * Lists one row per weekday with its day name and formatted hours. isSecondary turns off the
 * highlight colour and the info box. isHighlighted makes the hours bold on every row.
 */
@Composable
fun StoreOpenInfo(
    modifier: Modifier = Modifier,
    openings: List<WeekdayOpeningUiModel>,
    isSecondary: Boolean = false,
    isHighlighted: Boolean = false,
) {
    Column(modifier = modifier) {
        // Rows follow the order of openings, and each row is separated by 8dp of top padding.
        for (opening in openings) {
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The day name is bold for the current day whatever the flags say. It gets the
                // highlight colour only when it is also not past and the view is not secondary.
                // For example, a current day with isPast true is bold but in the primary colour.
                Text(
                    text = opening.openingHours.weekDay ?: "",
                    modifier = Modifier.weight(1f, fill = false),
                    style = TextStyle(
                        color = if (opening.isCurrent && !opening.isPast && !isSecondary) ColorPalette.highlight() else ColorPalette.textPrimary(),
                        fontSize = 16.sp,
                        fontWeight = if (opening.isCurrent) FontWeight.Bold else FontWeight.Normal,
                        fontFamily = IconSets.primaryIcons(),
                        lineHeight = 20.sp
                    )
                )
                // LocalContext.current is read during composition and passed to
                // formatOpeningHours. The hours are bold when the day is current or isHighlighted
                // is true, and normal only when both are false.
                Text(
                    text = opening.formatOpeningHours(LocalContext.current),
                    style = TextStyle(
                        color = if (opening.isCurrent && !opening.isPast && !isSecondary) ColorPalette.highlight() else ColorPalette.textPrimary(),
                        fontSize = 16.sp,
                        fontWeight = if (!opening.isCurrent && !isHighlighted) FontWeight.Normal else FontWeight.Bold,
                        fontFamily = IconSets.primaryIcons(),
                        lineHeight = 20.sp
                    )
                )
            }
        }
        // The info box about opening-hour changes appears only in the primary form; callers
        // passing isSecondary = true get just the rows.
        if (!isSecondary) {
            Box(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .background(
                        ColorPalette.infoBackground(),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .clip(RoundedCornerShape(8.dp))
                    .fillMaxWidth()
            ) {
                // maxLines = 1 with ellipsis keeps the notice to a single line, and longer
                // translations are cut off with "…".
                Text(
                    text = stringResource(R.string.openingHourChangesInfo),
                    modifier = Modifier
                        .padding(8.dp)
                        .fillMaxWidth(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = ColorPalette.textPrimary(),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = IconSets.primaryIcons(),
                        textAlign = TextAlign.Center,
                        lineHeight = 16.sp
                    )
                )
            }
        }
    }
}
