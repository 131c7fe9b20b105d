/*
 * Renders one delivery order group of an order as a rounded card. The text lines it shows depend
 * on the group's fulfilment channel, and below them it lists one tracking row for each package
 * that has a number. The composable reads the clipboard and context from composition locals. It
 * passes each tracking row a callback that copies that package's number and shows a short toast.
 * Null text fields render as empty strings instead of being left out, except the digital text,
 * which is dropped when null. Nothing is remembered, so each recomposition rebuilds everything
 * from the parameters.
 */
package app.ui.orders

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import ui.theme.ColorPalette
import ui.theme.IconSets
import checkout.DeliveryOrderEntryGroupUiModel
import checkout.FulfilmentChannel

/*
* Consignment details
* */
@Composable
fun OrderDetailConsignmentSummaryComposable(
    modifier: Modifier = Modifier,
    compact: Boolean = false,
    deliveryOrderGroup: DeliveryOrderEntryGroupUiModel,
) {
    // Clipboard and context are read here, in composable scope, because composition locals cannot
    // be read inside the plain copy lambda that later uses them.
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    // The caller's modifier comes before fillMaxWidth and the background, so any padding the
    // caller adds sits outside the card colour and its 8dp rounded corners.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(ColorPalette.cardBackground(), RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        // The 16dp inner padding applies to every text line and tracking row alike, and they stack
        // from the card's top-left corner in the order they are emitted.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A channel other than FP, TP or DIGITAL takes the empty else branch: no address or
            // status text is drawn, but the tracking rows below are still listed.
            when (deliveryOrderGroup.type) {
                FulfilmentChannel.FP -> {
                    // A pickup FP group shows a logo, the store address and a status line. Any
                    // other FP group shows recipient, address and subtitle instead.
                    if (deliveryOrderGroup.isPickup) {
                        // Color.Unspecified as the tint keeps the drawable's own colours rather
                        // than tinting it with the current content colour.
                        Icon(
                            painterResource(R.drawable.kr_outlined_logo),
                            "brisavio outlined logo",
                            tint = Color.Unspecified
                        )

                        // Store address
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp),
                            text = deliveryOrderGroup.address ?: "",
                            style = TextStyle(
                                color = ColorPalette.textColor(),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = IconSets.primaryIcons,
                                lineHeight = 20.sp
                            )
                        )

                        // Delivery text
                        if (deliveryOrderGroup.consignmentStatus == OrderStatus2.CANCELLED) {
                            // For a cancelled consignment, the fixed cancelled title replaces the
                            // delivery text, so deliveryText is ignored for cancelled pickups.
                            Text(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 16.dp),
                                text = stringResource(R.string.order_entry_order_cancelled_title),
                                style = TextStyle(
                                    color = ColorPalette.textColor(),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = IconSets.primaryIcons,
                                    lineHeight = 20.sp
                                )
                            )
                        } else {
                            // When deliveryText is null, an empty Text is still composed here and
                            // keeps its 16dp top padding.
                            Text(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 16.dp),
                                text = deliveryOrderGroup.deliveryText ?: "",
                                style = TextStyle(
                                    color = ColorPalette.textColor(),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = IconSets.primaryIcons,
                                    lineHeight = 20.sp
                                )
                            )
                        }
                    } else {
                        // The recipient is the first line of this branch, so it has no top
                        // padding.
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = deliveryOrderGroup.recipient ?: "",
                            style = TextStyle(
                                color = ColorPalette.textColor(),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = IconSets.primaryIcons,
                                lineHeight = 20.sp
                            )
                        )
                        // The 4dp gap keeps the address visually grouped with the recipient above
                        // it.
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 4.dp),
                            text = deliveryOrderGroup.address ?: "",
                            style = TextStyle(
                                color = ColorPalette.textColor(),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = IconSets.primaryIcons,
                                lineHeight = 20.sp
                            )
                        )
                        // The subtitle is separated from the address block by 16dp and drawn in
                        // medium weight, matching the pickup status line.
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp),
                            text = deliveryOrderGroup.subtitle ?: "",
                            style = TextStyle(
                                color = ColorPalette.textColor(),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = IconSets.primaryIcons,
                                lineHeight = 20.sp
                            )
                        )
                    }
                }

                FulfilmentChannel.TP -> {
                    // Compact mode shows marketplaceAddress, 4dp below the recipient. Full mode
                    // shows address with no gap between the two lines.
                    if (compact) {
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = deliveryOrderGroup.recipient ?: "",
                            style = TextStyle(
                                color = ColorPalette.textColor(),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = IconSets.primaryIcons,
                                lineHeight = 20.sp
                            )
                        )
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 4.dp),
                            text = deliveryOrderGroup.marketplaceAddress ?: "",
                            style = TextStyle(
                                color = ColorPalette.textColor(),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = IconSets.primaryIcons,
                                lineHeight = 20.sp
                            )
                        )
                    } else {
                        // The recipient line is styled the same as in the compact branch; only the
                        // second line differs between the two modes.
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = deliveryOrderGroup.recipient ?: "",
                            style = TextStyle(
                                color = ColorPalette.textColor(),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = IconSets.primaryIcons,
                                lineHeight = 20.sp
                            )
                        )
                        // Unlike the compact branch, this address line has no top padding and sits
                        // directly under the recipient.
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = deliveryOrderGroup.address ?: "",
                            style = TextStyle(
                                color = ColorPalette.textColor(),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = IconSets.primaryIcons,
                                lineHeight = 20.sp
                            )
                        )
                    }

                    // The subtitle is emitted after either branch, so TP groups show it in both
                    // compact and full modes.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                        text = deliveryOrderGroup.subtitle ?: "",
                        style = TextStyle(
                            color = ColorPalette.textColor(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = IconSets.primaryIcons,
                            lineHeight = 20.sp
                        )
                    )
                }

                FulfilmentChannel.DIGITAL -> {
                    // A digital group shows only digitalText, with the default text style instead
                    // of the shared TextStyle, and shows nothing at all when it is null.
                    deliveryOrderGroup.digitalText?.let { Text(modifier = Modifier.fillMaxWidth(), text = it) }
                }

                else -> {}
            }

            // Tracking number; a package without a number is skipped
            deliveryOrderGroup.packages?.forEachIndexed { index, packageModel ->
                val packageNumber = packageModel.packageNumber ?: return@forEachIndexed
                // The 16dp or 4dp gap is chosen from the index in the full package list, skipped
                // packages included. For packages [no number, "A"], "A" sits at index 1 and gets
                // only 4dp, even though it is the first row shown.
                OrderDetailTrackingNumberComposable(
                    Modifier.padding(top = if (index == 0) 16.dp else 4.dp),
                    packageNumber,
                    {

                        // The number is wrapped in an AnnotatedString because this clipboard API
                        // takes AnnotatedString, not a plain String.
                        clipboard.setText(AnnotatedString(packageNumber))
                        // The confirmation text is a fixed literal rather than a stringResource,
                        // so unlike the other labels in this card it does not follow the app's
                        // localised resources.
                        Toast.makeText(
                            context,
                            "Trackingnummer gekopieerd",
                            Toast.LENGTH_SHORT
                        ).show()

                    })
            }
        }
    }
}
