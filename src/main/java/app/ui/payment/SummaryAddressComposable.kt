/*
 * Renders the payment summary for one delivery group: an optional title and seller line, then a
 * rounded card whose contents depend on two choices. The outer choice is the checkout type held in
 * PaymentUiState (PICKUP or DELIVERY). The inner choice is the group's fulfilment channel (FP, TP
 * or DIGITAL). FP rows read their texts from the shared uiState, TP rows read them from the group
 * itself plus the caller's subtitle, and DIGITAL rows show only the caller's digitalText. Nothing
 * is remembered between recompositions, and each optional value is simply skipped when null.
 */
package app.ui.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.support.clickAction as popupClickable
import checkout.CheckoutDeliveryType
import checkout.DeliveryOrderEntryGroupUiModel
import checkout.FulfilmentChannel
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Stateless composable that draws only from its arguments. titleStyle and sellerStyle affect only
 * the heading and seller rows, while every row inside the card uses its own fixed style. Passing
 * onShopClick turns on the info icon next to the seller; leaving it null hides the icon
 * altogether.
 */
@Composable
fun SummaryAddressComposable(
    modifier: Modifier = Modifier,
    deliveryOrderGroup: DeliveryOrderEntryGroupUiModel,
    uiState: PaymentUiState,
    showTitle: Boolean = true,
    subtitle: String? = null,
    digitalText: AnnotatedString? = null,
    titleStyle: TextStyle = TextStyle(
        color = ColorPalette.textPrimary,
        fontSize = 21.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = IconSets.primaryIcons,
        lineHeight = 24.sp
    ),
    sellerStyle: TextStyle = TextStyle(
        color = ColorPalette.textPrimary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = IconSets.primaryIcons,
        lineHeight = 20.sp
    ),
    onShopClick: ((String) -> Unit)? = null
) {
    // This 16dp top padding adds to the title's own 16dp, so a shown title starts 32dp below the
    // content above it. Without a title, the card's own 16dp stacks on this one instead.
    Column(
        modifier = modifier
            .padding(top = 16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The heading needs both a non-null title and showTitle set to true. If either check
        // fails, the seller row is skipped as well, even when a seller is present.
        deliveryOrderGroup.title?.let { title ->
            if (showTitle) {
                Text(
                    text = title,
                    modifier = Modifier.padding(top = 16.dp),
                    style = titleStyle
                )
                // The seller row is only shown together with the title
                deliveryOrderGroup.seller?.let { seller ->
                    Row(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The seller text uses sellerStyle, which by default matches the 16sp
                        // normal-weight style of the card rows.
                        Text(text = seller, style = sellerStyle)
                        // This null check decides whether the icon is drawn. It also lets
                        // onShopClick be called directly inside the click lambda below without
                        // another check.
                        if (onShopClick != null) {
                            // tint is Color.Unspecified so the drawable keeps its own colours
                            // instead of being tinted.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_info_circle),
                                contentDescription = "info icon",
                                modifier = Modifier
                                    .padding(start = 8.dp, top = 2.dp)
                                    .popupClickable {
                                        // The shop id comes from the nested
                                        // deliveryOrderEntryGroup, not from the seller text. When
                                        // that id is null, a tap does nothing and onShopClick is
                                        // never called.
                                        deliveryOrderGroup.deliveryOrderEntryGroup.shopId?.let { shopId ->
                                            onShopClick(shopId)
                                        }
                                    },
                                tint = Color.Unspecified
                            )
                        }

                    }
                }
            }
        }
        // Padding is applied before background, so the 16dp top gap stays outside the rounded
        // surface-coloured card and the background covers only the area below it.
        Box(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .background(ColorPalette.surface, RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // These 16dp on every side are the card's inner margins. The first row of each branch
            // has no top padding of its own, so it sits directly on this margin.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Only PICKUP and DELIVERY put content in the card. Any other checkout type falls
                // into the empty else branch, which still draws the card but with nothing except
                // its 32dp of vertical padding.
                when (uiState.checkoutType) {
                    CheckoutDeliveryType.PICKUP -> {
                        when (deliveryOrderGroup.type) {
                            // Under pickup, the FP group leads with the 20dp logo icon, followed
                            // by the address and the delivery text from uiState. Each of those two
                            // rows is left out when null.
                            FulfilmentChannel.FP -> {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_avantaje_100),
                                    contentDescription = "logo",
                                    modifier = Modifier.size(20.dp),
                                    tint = Color.Unspecified
                                )

                                // firstPartyAddress and firstPartyDeliveryText come from uiState,
                                // not from deliveryOrderGroup. As a result, FP groups rendered
                                // with the same uiState all show the same address and text.
                                uiState.firstPartyAddress?.let { address ->
                                    Text(
                                        text = address,
                                        modifier = Modifier.padding(top = 8.dp),
                                        style = TextStyle(
                                            color = ColorPalette.textPrimary,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = IconSets.primaryIcons,
                                            lineHeight = 20.sp
                                        )
                                    )
                                }

                                uiState.firstPartyDeliveryText?.let { text ->
                                    Text(
                                        text = text,
                                        modifier = Modifier.padding(top = 16.dp),
                                        style = TextStyle(
                                            color = ColorPalette.textPrimary,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = IconSets.primaryIcons,
                                            lineHeight = 20.sp
                                        )
                                    )
                                }
                            }

                            // The TP rows are built from the group itself: first the recipient,
                            // then the caller's subtitle, then the lead time. The DELIVERY branch
                            // repeats this sequence unchanged.
                            FulfilmentChannel.TP -> {
                                deliveryOrderGroup.recipient?.let {
                                    Text(
                                        text = it,
                                        modifier = Modifier.fillMaxWidth(),
                                        style = TextStyle(
                                            color = ColorPalette.textPrimary,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = IconSets.primaryIcons,
                                            lineHeight = 20.sp
                                        )
                                    )
                                }
                                // subtitle is supplied by the caller rather than read from the
                                // group, and it is drawn 8dp below the recipient. When recipient
                                // is null, the subtitle becomes the card's first row but still
                                // keeps its 8dp top gap.
                                subtitle?.let {
                                    Text(
                                        text = it,
                                        modifier = Modifier.padding(top = 8.dp),
                                        style = TextStyle(
                                            color = ColorPalette.textPrimary,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = IconSets.primaryIcons,
                                            lineHeight = 20.sp
                                        )
                                    )
                                }

                                // leadTimeToShip is converted with toInt() and passed as the only
                                // format argument of shipping_lead_time_message_pickup. When it is
                                // null, the whole row is omitted and no fallback text is shown.
                                deliveryOrderGroup.deliveryOrderEntryGroup.leadTimeToShip?.let {
                                    Text(
                                        text = stringResource(
                                            R.string.shipping_lead_time_message_pickup,
                                            it.toInt()
                                        ),
                                        modifier = Modifier.padding(top = 16.dp),
                                        style = TextStyle(
                                            color = ColorPalette.textPrimary,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = IconSets.primaryIcons,
                                            lineHeight = 20.sp
                                        )
                                    )
                                }
                            }
                            // digitalText is drawn with Text's default style rather than the 16sp
                            // styles used elsewhere, so any styling comes from the
                            // AnnotatedString's own spans. In this branch it has no top padding,
                            // unlike the DELIVERY branch, which adds 8dp.
                            FulfilmentChannel.DIGITAL -> {
                                digitalText?.let {
                                    Text(text = it)
                                }
                            }
                            else -> {}
                        }
                    }

                    CheckoutDeliveryType.DELIVERY -> {
                        when (deliveryOrderGroup.type) {
                            // Under delivery, the FP group opens with a bold recipient line
                            // instead of the logo. The address and delivery text then follow
                            // exactly as in the pickup branch.
                            FulfilmentChannel.FP -> {
                                // The empty-string fallback means this Text is always composed,
                                // even when firstPartyRecipient is null. It therefore still takes
                                // one line of height at the top of the card.
                                Text(
                                    modifier = Modifier.fillMaxWidth(),
                                    text = uiState.firstPartyRecipient ?: "",
                                    style = TextStyle(
                                        color = ColorPalette.textPrimary,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Bold,
                                        fontFamily = IconSets.primaryIcons,
                                        lineHeight = 20.sp
                                    )
                                )

                                // The address sits 8dp below the recipient line, and the delivery
                                // text below it is separated by a wider 16dp gap.
                                uiState.firstPartyAddress?.let { address ->
                                    Text(
                                        text = address,
                                        modifier = Modifier.padding(top = 8.dp),
                                        style = TextStyle(
                                            color = ColorPalette.textPrimary,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = IconSets.primaryIcons,
                                            lineHeight = 20.sp
                                        )
                                    )
                                }

                                uiState.firstPartyDeliveryText?.let { text ->
                                    Text(
                                        text = text,
                                        modifier = Modifier.padding(top = 16.dp),
                                        style = TextStyle(
                                            color = ColorPalette.textPrimary,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = IconSets.primaryIcons,
                                            lineHeight = 20.sp
                                        )
                                    )
                                }
                            }

                            // These are the same three rows as the pickup TP branch, in the same
                            // order and with the same spacing.
                            FulfilmentChannel.TP -> {
                                deliveryOrderGroup.recipient?.let {
                                    Text(
                                        text = it,
                                        modifier = Modifier.fillMaxWidth(),
                                        style = TextStyle(
                                            color = ColorPalette.textPrimary,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = IconSets.primaryIcons,
                                            lineHeight = 20.sp
                                        )
                                    )
                                }

                                subtitle?.let {
                                    Text(
                                        text = it,
                                        modifier = Modifier.padding(top = 8.dp),
                                        style = TextStyle(
                                            color = ColorPalette.textPrimary,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = IconSets.primaryIcons,
                                            lineHeight = 20.sp
                                        )
                                    )
                                }

                                // This row uses shipping_lead_time_message_pickup, the same
                                // resource as the pickup branch. Both checkout types therefore
                                // show identical text for a given lead time; for example, a value
                                // of 3 formats the same string in either case.
                                deliveryOrderGroup.deliveryOrderEntryGroup.leadTimeToShip?.let {
                                    Text(
                                        text = stringResource(
                                            R.string.shipping_lead_time_message_pickup,
                                            it.toInt()
                                        ),
                                        modifier = Modifier.padding(top = 16.dp),
                                        style = TextStyle(
                                            color = ColorPalette.textPrimary,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = IconSets.primaryIcons,
                                            lineHeight = 20.sp
                                        )
                                    )
                                }
                            }
                            // This matches the pickup DIGITAL branch except for the 8dp top
                            // padding. Channels other than FP, TP and DIGITAL reach the empty else
                            // branch and leave the card blank.
                            FulfilmentChannel.DIGITAL -> {
                                digitalText?.let { Text(text = it, modifier = Modifier.padding(top = 8.dp)) }
                            }
                            else -> {}
                        }
                    }

                    else -> {}

                }
            }
        }
    }
}
