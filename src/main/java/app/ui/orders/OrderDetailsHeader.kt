/*
 * Draws the top bar of the order details screen: a back icon, an optional title and, when allowed,
 * a link that opens the order's confirmation link. The caller owns every input: visible animates
 * the title in and out, showOpenInvoice gates the link, and the link appears only when uiState
 * carries a non-empty orderConfirmationLink. Clicks go back to the caller through onBack and
 * onOpenInvoice; the composable holds no state of its own.
 */
package app.ui.orders

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import nl.brisavio.customer.app.R
import app.ui.popup.noRippleClickable as clickableWithoutRipple
import app.compose.support.singleClickable as singleClick
import ui.theme.IconSets.primaryIcons as AppFontFamily
import ui.theme.ColorPalette.linkColor as LinkTextColor
import ui.theme.ColorPalette.primaryTextColor as PrimaryTextColor

@Composable
fun OrderDetailsHeader(
    modifier: Modifier = Modifier,
    uiState: OrderDetailsUiState,
    titleRes: Int,
    visible: Boolean = false,
    showOpenInvoice: Boolean,
    onOpenInvoice: (String) -> Unit,
    onBack: () -> Unit,
) {
    // The caller's modifier comes first, then 16dp on every side, then the status bar inset inside
    // that padding, so the top gap is the inset plus 16dp.
    Column(
        modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
            .fillMaxWidth()
            .statusBarsPadding(),
    ) {
        // SpaceBetween puts the first child at the start and the last at the end, with the middle
        // child between them. Both branches below keep the row at three children, so the title
        // slot stays in the middle.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The circle clip comes before the click modifier, so anything the click modifier
            // draws is clipped to a circle.
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = "back icon",
                modifier = Modifier.clip(CircleShape).singleClick { onBack() },
                tint = Color.White,
            )
            // This wrapper Column stays in the row even while AnimatedVisibility hides the title,
            // which keeps the three-child layout.
            Column {
                AnimatedVisibility(visible = visible) {
                    // The title is held to one line, and a long title is cut with an ellipsis.
                    Text(
                        text = stringResource(titleRes),
                        overflow =
                            TextOverflow.Ellipsis,
                        maxLines = 1,
                        style =
                            TextStyle(
                                color = PrimaryTextColor,
                                fontSize = 16.sp,
                                fontWeight = FontWeight(700),
                                fontFamily = AppFontFamily,
                                textAlign = TextAlign.Center,
                                lineHeight = 20.sp,
                            ),
                    )
                }
            }
            // This is null when there is no order or no link. isNullOrEmpty below smart-casts it
            // to String, so onOpenInvoice gets a non-null value. For example, showOpenInvoice set
            // to true with an empty link still takes the spacer branch.
            val orderUrl = uiState.order?.orderConfirmationLink
            if (showOpenInvoice && !orderUrl.isNullOrEmpty()) {
                Text(
                    text = stringResource(R.string.view_invoice),
                    modifier = Modifier.clickableWithoutRipple { onOpenInvoice(orderUrl) },
                    style =
                        TextStyle(
                            color = LinkTextColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = AppFontFamily,
                            lineHeight = 20.sp,
                        ),
                )
            } else {
                // Takes the place of the invoice link when it is not shown
                Spacer(modifier = Modifier.weight(1f, fill = false))
            }
        }
    }
}
