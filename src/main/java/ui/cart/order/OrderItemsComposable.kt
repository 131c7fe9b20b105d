/*
 * Draws one consignment card of an order in Compose. It can start with a header holding the title
 * and the seller row, then shows a bordered, tappable box with a horizontal strip of product
 * thumbnails and an item count. Action buttons follow, chosen by the fulfilment channel and the
 * consignment status. OrderItemsComposable reads everything from a single OrderEntriesUiModel and
 * passes each product's image URL to OrderProductComposable, which draws one thumbnail. No state
 * is kept here, and every callback comes from the caller.
 */
package ui.cart.order

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ext.productImageUrl
import app.ui.common.asyncImage as AsyncImage
import checkout.FulfilmentChannel
import app.ui.popup.noRippleClickable as clickableIcon
import androidx.compose.foundation.clickable as clickableArea
import ui.order.OrderEntriesUiModel
import app.ui.orders.OrderStatus2 as OrderStatus
import app.ui.orders.noBorderActionButton
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * The nullable callbacks are called with ?.invoke, so passing null leaves that tap without an
 * effect. showTitle and showInfoIcon only matter when showHeader is true, and sellerTopPadding
 * only moves the seller row.
 */
@Composable
internal fun OrderItemsComposable(
    modifier: Modifier = Modifier,
    showHeader: Boolean = false,
    showTitle: Boolean = true,
    showInfoIcon: Boolean = true,
    titleStyle: TextStyle = TextStyle(
        color = ColorPalette.primaryText(),
        fontSize = 16.sp,
        fontWeight = FontWeight(700),
        fontFamily = IconSets.primaryIcons(),
        lineHeight = 20.sp,
    ),
    sellerTopPadding: Dp = 0.dp,
    entries: OrderEntriesUiModel,
    onSellerClick: (() -> Unit)? = null,
    onFirstActionClick: (() -> Unit)? = null,
    onSecondActionClick: (() -> Unit)? = null,
    onInfoClick: () -> Unit = {},
) {
    Column(
        modifier = modifier,
    ) {
        // The title needs showHeader, a non-null title and showTitle together. The seller row is
        // independent of the title and appears whenever showHeader is true and seller is non-null.
        if (showHeader) {
            entries.title?.let {
                if (showTitle) {
                    Text(
                        modifier = Modifier.padding(top = 16.dp),
                        text = it,
                        style = titleStyle,
                    )
                }
            }
            entries.seller?.let {
                Row(
                    modifier = Modifier.padding(top = sellerTopPadding),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the seller name all the width the info icon leaves free, so
                    // a long name is cut to one ellipsized line instead of pushing the icon out of
                    // the row.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = it,
                        style = TextStyle(
                            color = ColorPalette.primaryText(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = IconSets.primaryIcons(),
                            lineHeight = 20.sp,
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    if (showInfoIcon) {
                        // Color.Unspecified as tint makes Icon draw the drawable in its own
                        // colours rather than tinting it.
                        Icon(
                            modifier = Modifier
                                .padding(top = 2.dp)
                                .clickableIcon {
                                    onInfoClick.invoke()
                                },
                            painter = painterResource(R.drawable.ic_info),
                            tint = Color.Unspecified,
                            contentDescription = "info icon",
                        )
                    }
                }
            }
        }

        // Modifier order matters here: clip comes before the clickable modifier so its touch
        // feedback stays inside the rounded 8dp corners, and the border is drawn with the same
        // shape. The whole product box, arrow row included, is the tap target for onSellerClick.
        Column(
            modifier = Modifier
                .padding(top = 16.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickableArea { onSellerClick?.invoke() }
                .border(1.dp, ColorPalette.borderColor(), RoundedCornerShape(8.dp)),
        ) {
            // The same list feeds both the thumbnail strip and the item count below, so the two
            // always agree.
            val productEntries = entries.entries
            LazyRow(
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The leading 16dp spacer lines the first thumbnail up with the 16dp inset of the
                // divider and footer. Each thumbnail adds 8dp end padding, so the trailing 8dp
                // spacer makes 16dp after the last one. With 3 products the row content is 16 + 3
                // × (80 + 8) + 8 = 288dp wide and scrolls if wider than the card.
                item { Spacer(modifier = Modifier.width(16.dp)) }
                // A product may be null, in which case a thumbnail is still drawn with a null
                // image URL.
                items(productEntries) {
                    OrderProductComposable(
                        modifier = Modifier.padding(end = 8.dp),
                        imageUrl = it.product?.productImageUrl(),
                    )
                }
                item { Spacer(modifier = Modifier.width(8.dp)) }
            }
            Divider(
                modifier = Modifier.padding(horizontal = 16.dp),
                thickness = 1.dp,
                color = ColorPalette.borderColor(),
            )
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 16.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The plural string is used only for counts above 1, so 0 and 1 both take
                // order_item_single. For example, 3 selects order_items_plural with 3 as its
                // format argument.
                val itemCount = productEntries.size
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(
                        if (itemCount > 1) R.string.order_items_plural else R.string.order_item_single,
                        itemCount,
                    ),
                    style = TextStyle(
                        color = ColorPalette.primaryText(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W700,
                        fontFamily = IconSets.primaryIcons(),
                        lineHeight = 20.sp,
                    ),
                )
                // The arrow has no click handler of its own; taps on it reach the enclosing box's
                // handler.
                Icon(
                    modifier = Modifier.size(16.dp),
                    painter = painterResource(R.drawable.ic_arrow_right),
                    contentDescription = "arrow icon",
                )
            }
        }
        // Action buttons are only offered while the consignment is still waiting
        if (entries.type == FulfilmentChannel.FP && entries.consignmentStatus == OrderStatus.WAITING) {
            // For FP consignments in WAITING status there is a single replace button, wired to
            // onSecondActionClick.
            Column(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .border(1.dp, ColorPalette.borderColor(), RoundedCornerShape(8.dp)),
            ) {
                noBorderActionButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.button_replace),
                    icon = painterResource(R.drawable.ic_replace),
                    onClick = { onSecondActionClick?.invoke() },
                )
            }
        } else if (entries.type == FulfilmentChannel.TP && entries.consignmentStatus == OrderStatus.WAITING) {
            // For TP consignments in WAITING status, cancel calls onFirstActionClick and replace
            // calls onSecondActionClick. Any other channel or status shows no button box.
            Column(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .border(1.dp, ColorPalette.borderColor(), RoundedCornerShape(8.dp)),
            ) {
                noBorderActionButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.button_cancel),
                    icon = painterResource(R.drawable.ic_replace),
                    onClick = { onFirstActionClick?.invoke() },
                )
                // This divider has no horizontal padding, so it spans the full width of the
                // bordered box between the two buttons.
                Divider(
                    thickness = 1.dp,
                    color = ColorPalette.borderColor(),
                )
                noBorderActionButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.button_replace),
                    icon = painterResource(R.drawable.ic_replace),
                    onClick = { onSecondActionClick?.invoke() },
                )
            }
        }
    }
}

/**
 * Draws one fixed 80dp product thumbnail with a 1dp border.
 */
@Composable
fun OrderProductComposable(
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
) {
    // The caller's modifier is applied first, so padding such as the strip's 8dp end padding sits
    // outside the border. The border then wraps the 80dp box exactly.
    Box(
        modifier = modifier
            .border(1.dp, ColorPalette.borderColor())
            .size(80.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // The image sits 4dp inside the border and fills the box's height. Crop scales it to cover
        // its bounds and trims whatever overflows, and CenterStart keeps any narrower image
        // against the start edge.
        AsyncImage(
            modifier = Modifier
                .padding(4.dp)
                .fillMaxHeight(),
            model = imageUrl,
            contentScale = ContentScale.Crop,
            contentDescription = "product image",
        )
    }
}
