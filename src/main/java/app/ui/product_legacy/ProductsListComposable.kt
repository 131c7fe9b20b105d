/*
 * Renders order products with Jetpack Compose: each screen-level composable lays out optional
 * header text and a divider, then a LazyColumn of ProductComposable rows. ProductComposable draws
 * one entry with its quantity, image, name, optional description and a single price form, which it
 * picks from flags on the entry. MissingProductsComposable splits entries into an available
 * section and a missing section, each with a count heading; only missing rows carry the
 * not-available label. ProductsOverviewComposable walks a list of entry groups and hands each
 * group to ProductOverviewComposable, enabling headers, titles and info icons only when there is
 * more than one group. Nothing here holds state: every composable derives its output from its
 * parameters on each composition.
 */
package app.ui.product_legacy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ext.productImageUrl
import app.order.ui.OnlineOrderEntryUiModel
import app.order.ui.toOrderEntryUiModel
import app.ui.common.standardPrice as entryBasePrice
import app.ui.common.standardPrice
import app.ui.common.asyncImage
import app.ui.common.KVTextHtml as styledText
import app.compose.support.clickableItem as customClickable
import ui.order.OrderEntriesUiModel
import ui.theme.ColorPalette
import ui.theme.IconSets.primaryIcons as appFontFamily

/**
 * Header block first, then one lazy list with up to two sections; a section is emitted only when
 * its list is non-empty, so with both lists empty just the optional texts and the divider remain.
 */
@Composable
fun MissingProductsComposable(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    availableProducts: List<OnlineOrderEntryUiModel>,
    missingProducts: List<OnlineOrderEntryUiModel>,
) {
    Column(
        modifier = modifier,
    ) {
        // A null title emits nothing, so no empty space is reserved above the subtitle.
        title?.let {
            Text(
                text = it,
                style = TextStyle(
                    color = ColorPalette.primaryText,
                    fontSize = 24.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = appFontFamily,
                    lineHeight = 30.sp,
                ),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
            )
        }
        subtitle?.let {
            // The subtitle goes through styledText, not plain Text as in ProductsListComposable,
            // and gets 16dp top padding to sit below the title.
            styledText(
                text = it,
                style = TextStyle(
                    color = ColorPalette.primaryText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = appFontFamily,
                    lineHeight = 20.sp,
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp),
            )
        }
        // The 16dp top padding separates the header texts from the scrolling list; the divider
        // stays outside the LazyColumn, so it does not scroll.
        Divider(
            color = ColorPalette.divider,
            thickness = 1.dp,
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
        )
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
        ) {
            if (availableProducts.isNotEmpty()) {
                // The heading passes the list size as the format argument, so three available
                // entries format the string with 3.
                item {
                    Text(
                        text = stringResource(id = R.string.availableProductsItems, availableProducts.size),
                        style = TextStyle(
                            color = ColorPalette.primaryText,
                            fontSize = 21.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = appFontFamily,
                            lineHeight = 24.sp,
                        ),
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(16.dp),
                    )
                }
                // No key is given, so rows are identified by their position in the list.
                items(availableProducts) { entry ->
                    ProductComposable(
                        orderEntry = entry,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }

            // The missing section lives in the same LazyColumn as the available one, so both
            // scroll together and missing items always follow available ones.
            if (missingProducts.isNotEmpty()) {
                item {
                    Text(
                        text = stringResource(id = R.string.nonAvailableProductsItems, missingProducts.size),
                        style = TextStyle(
                            color = ColorPalette.primaryText,
                            fontSize = 21.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = appFontFamily,
                            lineHeight = 24.sp,
                        ),
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(16.dp),
                    )
                }
                // showLabel = true is the only difference from available rows: it adds the
                // not-available text under the price.
                items(missingProducts) { entry ->
                    ProductComposable(
                        orderEntry = entry,
                        modifier = Modifier.fillMaxWidth(),
                        showLabel = true
                    )
                }
            }
        }
    }
}

/**
 * Lays out one entry as a row (quantity, 80dp image, text column) followed by a full-width
 * divider; showLabel appends the not-available text at the bottom of the text column.
 */
@Composable
fun ProductComposable(
    modifier: Modifier = Modifier,
    orderEntry: OnlineOrderEntryUiModel,
    showLabel: Boolean = false,
) {
    Column(
        modifier = modifier,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = modifier
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .fillMaxWidth(),
        ) {

            // Quantity renders with an "x" suffix, e.g. a quantity of 2 shows "2x".
            Text(
                text = "${orderEntry.quantity}x",
                style = TextStyle(
                    color = ColorPalette.primaryText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = appFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                ),
            )
            // Any null along orderEntry, product or the image URL falls back to an empty string,
            // so asyncImage always receives a non-null value.
            asyncImage(
                url = orderEntry.orderEntry?.product?.productImageUrl() ?: "",
                modifier = Modifier.size(80.dp),
                contentScale = ContentScale.Fit,
            )
            // weight(1f, fill = false) lets the text column take at most the width left after the
            // quantity and image, so long names wrap instead of pushing the row wider.
            Column(
                modifier = Modifier.weight(1f, fill = false),
            ) {

                Text(
                    text = orderEntry.productName,
                    style = TextStyle(
                        color = ColorPalette.primaryText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = appFontFamily,
                        lineHeight = 20.sp,
                    ),
                )
                // The description line appears only when the nested product exposes a non-null
                // shortDescription.
                orderEntry.orderEntry?.product?.shortDescription?.let {
                    Text(
                        text = it,
                        style = TextStyle(
                            color = ColorPalette.secondaryText,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = appFontFamily,
                            lineHeight = 20.sp,
                        ),
                    )
                }

                // The price branches have a fixed precedence: a discounted price wins over points,
                // and points win over the standard price, so an entry with both flags shows only
                // the discounted form. entryBasePrice and standardPrice are the same imported
                // function under two names; only this branch also passes the formatted base price
                // as text.
                if (orderEntry.hasDiscountedPrice) {
                    // Pricing - base
                    entryBasePrice(
                        price = orderEntry.priceText,
                        text = orderEntry.formattedBasePrice,
                        modifier = Modifier.padding(top = 8.dp),
                    )
                } else {
                    if (orderEntry.hasRedeemablePoints) {
                        // The points total is drawn at 21sp and the points word at 14sp, with a
                        // plain space between them and the same color on both, e.g. 150 renders as
                        // "150" followed by the smaller points label.
                        Text(
                            text = buildAnnotatedString {
                                // Each withStyle span sets its own font size, which overrides the
                                // 21sp given in the Text style below for that segment.
                                withStyle(
                                    style = SpanStyle(
                                        color = ColorPalette.pointsText,
                                        fontSize = 21.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        fontFamily = appFontFamily,
                                    )
                                ) {
                                    append(orderEntry.orderEntry?.redeemLoyaltyPointsForProduct.toString())
                                }
                                append(" ")
                                withStyle(
                                    style = SpanStyle(
                                        color = ColorPalette.pointsText,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        fontFamily = appFontFamily,
                                    )
                                ) {
                                    append(stringResource(id = R.string.points))
                                }
                            },
                            style = TextStyle(fontSize = 21.sp, textAlign = TextAlign.Start),
                        )
                    } else {
                        // Unlike the points text, both price composables get 8dp top padding; the
                        // points text uses none.
                        standardPrice(
                            price = orderEntry.priceText,
                            modifier = Modifier.padding(top = 8.dp),
                        )
                    }
                }

                // Only MissingProductsComposable passes true here; every other caller relies on
                // the default false.
                if (showLabel) {
                    Text(
                        modifier = Modifier.padding(top = 8.dp),
                        text = stringResource(id = R.string.notAvailableLabel),
                        style = TextStyle(
                            color = ColorPalette.accentText,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = appFontFamily,
                            textAlign = TextAlign.Center,
                            lineHeight = 20.sp,
                        ),
                    )
                }
            }
        }
        // Each row ends with its own divider, including the last row in a list.
        Divider(
            color = ColorPalette.divider,
            thickness = 1.dp,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Draws one group of entries: an optional header (title and a seller row with an optional info
 * icon), then a lazy list of rows built by converting each entry with toOrderEntryUiModel. The
 * header shows only when showHeader is true, and inside it the title also needs showTitle and a
 * non-null entries.title; topPadding affects only the seller row.
 */
@Composable
fun ProductOverviewComposable(
    modifier: Modifier = Modifier,
    entries: OrderEntriesUiModel,
    titleStyle: TextStyle = TextStyle(
        color = ColorPalette.primaryText,
        fontSize = 16.sp,
        fontWeight = FontWeight(700),
        fontFamily = appFontFamily,
        lineHeight = 20.sp,
    ),
    showHeader: Boolean = false,
    showTitle: Boolean = true,
    showInfoIcon: Boolean = true,
    topPadding: Dp = 0.dp,
    onInfoClick: () -> Unit = {},
) {
    Column(
        modifier = modifier,
    ) {
        if (showHeader) {
            if (showTitle && entries.title != null) {
                Text(
                    text = entries.title,
                    style = titleStyle,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                )
            }

            // The seller row appears whenever seller is non-null, even if it is empty, because the
            // null check is its only condition.
            entries.seller?.let { label ->
                Row(
                    modifier = Modifier.padding(top = topPadding, start = 16.dp, end = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f, fill = false) with maxLines = 1 and ellipsis shortens a long
                    // seller name, so the info icon keeps its place at the end of the row.
                    Text(
                        modifier = Modifier.weight(1f, fill = false),
                        text = label,
                        style = TextStyle(
                            color = ColorPalette.primaryText,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = appFontFamily,
                            lineHeight = 20.sp,
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )

                    if (showInfoIcon) {
                        // Color.Unspecified applies no tint, so the drawable keeps its own colors;
                        // a click on the icon calls onInfoClick.
                        Icon(
                            painter = painterResource(id = app.compose.R.drawable.ic_icon_info),
                            contentDescription = "info icon",
                            tint = Color.Unspecified,
                            modifier = Modifier
                                .padding(top = 2.dp)
                                .customClickable(onClick = { onInfoClick() }),
                        )
                    }

                }
            }

        }
        // The 16dp top padding spaces the rows from the header, or from the top edge when no
        // header is shown.
        LazyColumn(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
        ) {
            // The mapping runs inside composition, so a new list of UI models is built each time
            // this recomposes.
            items(entries.entries.map { it.toOrderEntryUiModel() }) { entry ->
                ProductComposable(
                    orderEntry = entry,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Header block of title, subtitle and a seller sentence built from footer, then a divider and a
 * lazy list of rows; none of these rows shows the not-available label.
 */
@Composable
fun ProductsListComposable(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    footer: String? = null,
    entries: List<OnlineOrderEntryUiModel>,
    onItemClick: (String) -> Unit = {},
) {

    Column(
        modifier = modifier,
    ) {
        title?.let {
            Text(
                text = it,
                style = TextStyle(
                    color = ColorPalette.primaryText,
                    fontSize = 24.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = appFontFamily,
                    lineHeight = 30.sp,
                ),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
            )
        }
        subtitle?.let {
            // The subtitle's 4dp top padding keeps it closer to the title than in
            // MissingProductsComposable, which uses 16dp.
            Text(
                text = it,
                style = TextStyle(
                    color = ColorPalette.primaryText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = appFontFamily,
                    lineHeight = 20.sp,
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 4.dp, end = 16.dp),
            )
        }
        footer?.let {
            // The sentence is assembled as the sellerMarketplace string, a space, the footer value
            // in bold, a space, then the soldby string; e.g. a footer of "Shop A" puts a bold
            // "Shop A" between those two strings.
            val annotatedString = buildAnnotatedString {
                append(stringResource(id = R.string.sellerMarketplace) + " ")
                withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(it)
                }
                append(" " + stringResource(id = R.string.soldby))
            }

            Text(
                text = annotatedString,
                style = TextStyle(
                    color = ColorPalette.primaryText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = appFontFamily,
                    lineHeight = 20.sp,
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp),
            )
        }
        // The divider sits outside the LazyColumn, so it stays in place while rows scroll.
        Divider(
            color = ColorPalette.divider,
            thickness = 1.dp,
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
        )
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
        ) {
            items(entries) { entry ->
                ProductComposable(
                    orderEntry = entry,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Shows an optional title and a padded divider, then one ProductOverviewComposable per group in
 * entries, in list order; a click on a group's info icon passes that group's shopId to
 * onLinkClick.
 */
@Composable
fun ProductsOverviewComposable(
    modifier: Modifier = Modifier,
    title: String? = null,
    entries: List<OrderEntriesUiModel>,
    onLinkClick: (String) -> Unit = {},
) {
    Column(
        modifier = modifier,
    ) {
        title?.let {
            Text(
                text = it,
                style = TextStyle(
                    color = ColorPalette.primaryText,
                    fontSize = 24.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = appFontFamily,
                    lineHeight = 30.sp,
                ),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
            )
        }

        // Unlike the other list screens, this divider is inset 16dp on both sides.
        Divider(
            color = ColorPalette.divider,
            thickness = 1.dp,
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .fillMaxWidth(),
        )
        // All groups share the same header and title settings, since both depend only on the
        // number of groups: with one group no header is shown, with two or more every group shows
        // one.
        entries.forEach { entry ->
            val multipleShopsInOrder: Boolean = entries.size > 1
            val showHeader: Boolean = entries.size > 1
            // The icon needs a seller that is neither null nor empty, more than one group, and
            // showTooltip on the group; e.g. with two groups and one seller of "", that group's
            // row shows the empty label but no icon.
            val showInfoIcon =
                !entry.seller.isNullOrEmpty() && multipleShopsInOrder && entry.showTooltip
            val showTitle = multipleShopsInOrder
            ProductOverviewComposable(
                modifier = Modifier
                    .fillMaxWidth(),
                entries = entry,
                showHeader = showHeader,
                topPadding = 4.dp,
                showTitle = showTitle,
                showInfoIcon = showInfoIcon,
                onInfoClick = {
                    onLinkClick(entry.shopId ?: "")
                },
            )
        }
    }
}
