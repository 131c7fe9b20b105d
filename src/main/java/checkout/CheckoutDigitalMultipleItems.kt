/*
 * Shows the digital-delivery part of checkout: an optional banner, then, for each delivery group,
 * its item list, an e-mail block and a divider. Each group's entries come from toEntryGroupItem,
 * and tapping the seller header passes that whole group to onProductsList. The e-mail shown comes
 * from uiState, so it is the same under every group. showBanner controls both the banner and the
 * column's top padding, so turning it off also removes 32dp of top space.
 */
package checkout

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.support.ignoreHorizontalPadding
import ui.cart.order.OrderItemsComposable
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
internal fun CheckoutDigitalMultipleItems(
    modifier: Modifier = Modifier,
    uiState: CheckoutUiState,
    showBanner: Boolean = true,
    digitalDeliveryOrderEntryGroups: List<DeliveryOrderEntryGroupUiModel>,
    onProductsList: (DeliveryOrderEntryGroupUiModel) -> Unit
) {
    // Sides get 16dp each. The top gets 32dp with the banner and 0dp without, so the first group
    // starts at the top when showBanner is false.
    Column(
        modifier = modifier.padding(
            start = 16.dp,
            top = if (showBanner) 32.dp else 0.dp,
            end = 16.dp
        )
    ) {
        if (showBanner) {
            // The banner is given ignoreHorizontalPadding with the same 16dp that the column
            // applies on each side.
            CheckoutBanner(
                modifier = Modifier.ignoreHorizontalPadding(16.dp),
                text = stringResource(id = R.string.select_payment__how_to_pick_up)
            )
        }
        // Draws one block per group, in list order. An empty list leaves only the banner, or
        // nothing when showBanner is false. Inside, `it` is the current group, and onSellerClick
        // captures it. Both action callbacks are null.
        digitalDeliveryOrderEntryGroups.forEach {
            OrderItemsComposable(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                showHeader = true,
                showTitle = true,
                showInfoIcon = false,
                titleStyle = TextStyle(
                    color = ColorPalette.textColor(),
                    fontWeight = FontWeight.Bold,
                    fontSize = 24.sp,
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 30.sp
                ),
                sellerTopPadding = 4.dp,
                entries = it.toEntryGroupItem(),
                onSellerClick = { onProductsList(it) },
                onFirstActionClick = null,
                onSecondActionClick = null
            )
            // Label line followed by the user's e-mail address
            CheckoutBottomBannerInfo(
                modifier = Modifier.padding(top = 16.dp),
                title = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = ColorPalette.textColor(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W400
                        )
                    ) {
                        append(stringResource(R.string.email))
                    }
                    // The newline puts the e-mail on its own line below the label. The label uses
                    // weight 400 and the address uses weight 700.
                    append("\n")
                    withStyle(
                        style = SpanStyle(
                            color = ColorPalette.textColor(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W700
                        )
                    ) {
                        // A null e-mail shows as an empty bold line and does not fail.
                        append(uiState.userEmail.orEmpty())
                    }
                }
            )
            // A divider follows every group, including the last one.
            HorizontalDivider(
                modifier = Modifier.padding(top = 24.dp),
                thickness = 1.dp,
                color = ColorPalette.dividerColor()
            )
        }
    }
}
