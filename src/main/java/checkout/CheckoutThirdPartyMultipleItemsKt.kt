/*
 * Builds the checkout section for third-party marketplace deliveries: an optional banner, a title,
 * then either a notice or the marketplace address editor. After that it lists one block per
 * delivery group. Each block shows the group's items, an estimated delivery range when its
 * selected shipping option gives both day bounds, and a closing divider. Item and info clicks are
 * passed up with the group or its shop id, and address edits go through onAddressEdit. The section
 * keeps no state and reads only the passed uiState and group list.
 */
package checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import modifiers.extendHorizontally
import ui.theme.ColorPalette
import ui.theme.IconSets
import ui.cart.order.OrderItemsComposable

/**
 * onStoreSelected defaults to a no-op, so callers that leave it out get an info icon that does
 * nothing when tapped.
 */
@Composable
fun CheckoutThirdPartyMultipleItems(
    modifier: Modifier = Modifier,
    uiState: CheckoutUiState,
    showBanner: Boolean = true,
    showNotice: Boolean = true,
    thirdPartyDeliveryOrderEntryGroups: List<DeliveryOrderEntryGroupUiModel>,
    onProductsList: (DeliveryOrderEntryGroupUiModel) -> Unit,
    onAddressEdit: () -> Unit,
    onStoreSelected: (String) -> Unit = {}
) {

    // The column is padded at the start, top and end only, so its last divider ends the section
    // with no extra bottom space.
    Column(
        modifier = modifier
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        // The banner is skipped entirely when showBanner is false, and the title's top padding
        // below drops from 16.dp to 0.dp to match.
        if (showBanner) {
            // The banner gets extendHorizontally with the same 16.dp as the column's side padding.
            CheckoutBanner(
                modifier = Modifier
                    .extendHorizontally(16.dp)
                    .padding(top = 32.dp),
                text = stringResource(R.string.filler_text, )
            )
        }
        // The title uses the same 24.sp bold style as each group title below, so both read at one
        // level.
        Text(
            text = stringResource(R.string.checkout_filler),
            modifier = Modifier
                .padding(
                    top = if (showBanner) 16.dp else 0.dp,
                ),
            style = TextStyle(
                color = ColorPalette.textColor(),
                fontSize = 24.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.primaryIcons,
                lineHeight = 30.sp,
            )
        )
        // showNotice picks exactly one of two blocks: the notice text with a divider, or the
        // address editor; the two are never shown together.
        if (showNotice) {
            // Static notice text, 16.sp regular, placed 8.dp under the title.
            Text(
                text = stringResource(R.string.filler_checkout_msg),
                modifier = Modifier
                    .padding(
                        top = 8.dp,
                    ),
                style = TextStyle(
                    color = ColorPalette.textColor(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 20.sp,
                )
            )

            // This divider appears only in the notice case; the address-editor case has no
            // separator before the first group.
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                thickness = 1.dp,
                color = ColorPalette.dividerColor()
            )
        } else {

            // The name joins first and last name with orEmpty, so a null address or null parts
            // give partial text; for example, both missing gives a single space.
            CheckoutAddressChange(
                modifier = Modifier
                    .padding(top = 16.dp),
                name = "${uiState.marketplaceDeliveryAddress?.firstName.orEmpty()} ${uiState.marketplaceDeliveryAddress?.lastName.orEmpty()}",
                address = uiState.marketplaceDeliveryAddress,
                onAddressEdit = onAddressEdit
            )

        }


        // Group order on screen follows the list order, and an empty list shows only the header
        // part.
        thirdPartyDeliveryOrderEntryGroups.forEach { deliveryOrderEntryGroup ->
            OrderItemsComposable(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                showHeader = true,
                showTitle = true,
                showInfoIcon = true,
                titleStyle = TextStyle(
                    color = ColorPalette.textColor(),
                    fontSize = 24.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 30.sp,
                ),
                sellerTopPadding = 4.dp,
                entries = deliveryOrderEntryGroup.toEntryGroupItem(),
                onSellerClick = {
                    onProductsList.invoke(deliveryOrderEntryGroup)
                },
                onInfoClick = {
                    deliveryOrderEntryGroup.deliveryOrderEntryGroup.shopId?.let { onStoreSelected.invoke(it) }
                }

            )

            // Both bounds come from the group's selected shipping option, so no option selected
            // means both are null.
            val maxDeliveryDays =
                deliveryOrderEntryGroup.deliveryOrderEntryGroup.selectedShippingOption?.maxDeliveryDays
            val minDeliveryDays =
                deliveryOrderEntryGroup.deliveryOrderEntryGroup.selectedShippingOption?.minDeliveryDays

            // The estimate is shown only when both bounds exist; one missing bound hides the whole
            // delivery banner for that group.
            if (maxDeliveryDays != null && minDeliveryDays != null) {
                // buildAnnotatedString is inline, so the composable stringResource call inside its
                // lambda is allowed here.
                val message = buildAnnotatedString {
                    append(
                        stringResource(
                            R.string.delivery_date_msg,
                            if (minDeliveryDays != maxDeliveryDays) buildString {
                                append(minDeliveryDays)
                                append(" - ")
                                append(maxDeliveryDays)
                            } else buildString {
                                append(minDeliveryDays)
                            }
                        ))
                }

                // The formatted day range is the banner's title, and the fixed delivery-date
                // string is its body text.
                CheckoutBottomBannerInfo(
                    modifier = Modifier
                        .padding(top = 16.dp),
                    title = message,
                    text = stringResource(R.string.delivery_date),

                    )
            }
            // Each group, the last one included, ends with this divider 24.dp below its content.
            HorizontalDivider(
                modifier = Modifier
                    .padding(top = 24.dp),
                thickness = 1.dp,
                color = ColorPalette.dividerColor()
            )
        }

    }
}
