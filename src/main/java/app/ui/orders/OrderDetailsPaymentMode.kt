/*
 * Shows the payment method section of an order: a fixed heading, then, if the payment mode has a
 * name, a line naming it, followed by its logo when one is present. The logo address goes through
 * KVUtils.buildImageUrl with the current context before AsyncImage loads it at 24dp.
 */
package app.ui.orders

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartetra.asw.consumer2.network.model.order.payment.PaymentMode
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.KVUtils
import app.ui.common.asyncImage as AsyncImage
import ui.theme.IconSets.primaryIcons as AppFontFamily
import ui.theme.ColorPalette.primaryTextColor as PrimaryTextColor

@Composable
fun OrderDetailsPaymentMode(
    modifier: Modifier = Modifier,
    paymentMode: PaymentMode,
) {
    // The caller's modifier applies to the whole section, heading included.
    Column(modifier = modifier) {
        Text(
            text = stringResource(R.string.payment_method),
            style =
                TextStyle(
                    color = PrimaryTextColor,
                    fontSize = 21.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = AppFontFamily,
                    lineHeight = 24.sp,
                ),
        )
        // Without a name only the heading is drawn, and the logo is skipped too, even if the
        // payment mode has one.
        paymentMode.name?.let { paymentName ->
            Row(
                modifier = Modifier.padding(top = 10.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // paymentName fills the format argument of the payment_with string.
                Text(
                    text = stringResource(R.string.payment_with, paymentName),
                    style =
                        TextStyle(
                            color = PrimaryTextColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = AppFontFamily,
                            lineHeight = 20.sp,
                        ),
                )
                // A missing logo or logo url leaves the text alone in the row. Otherwise the image
                // sits 8dp after the text, as spacedBy sets.
                paymentMode.logo?.url?.let { url ->
                    AsyncImage(
                        model = KVUtils.buildImageUrl(LocalContext.current, url),
                        modifier = Modifier.size(24.dp),
                        contentScale = ContentScale.Fit,
                        contentDescription = "payment mode icon + ${paymentMode.name}",
                    )
                }
            }
        }
    }
}
