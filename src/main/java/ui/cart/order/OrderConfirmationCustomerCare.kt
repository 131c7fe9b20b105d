/*
 * Builds a bordered, rounded customer-care card with three parts: a help heading beside an
 * illustration, a divider, and a tappable help-center row. OrderConfirmationCustomerCareComposable
 * places a styled title above that card and hands its onClick straight down. The bottom row of
 * CustomerCareComposable is therefore the only interactive area. Every colour is read from
 * ColorPalette, so the card follows whatever values that palette returns.
 */
package ui.cart.order

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.popup.noRippleClickable
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * onClick is attached only to the bottom help-center row, so taps on the heading, illustration or
 * divider do nothing.
 */
@Composable
fun CustomerCareComposable(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier comes first in the chain. Padding is applied before the border, so the
    // 16 dp top gap sits outside the outline and the border wraps only the card content.
    Column(
        modifier = modifier
            .padding(top = 16.dp)
            .border(
                width = 1.dp,
                color = ColorPalette.borderColor(),
                shape = RoundedCornerShape(8.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f, fill = false) lets the text column use at most the width left after the
            // 64 dp icon and its 16 dp start padding, without stretching it. Long strings then
            // wrap instead of pushing the icon off the row.
            Column(
                modifier = Modifier.weight(1f, fill = false)
            ) {
                Text(
                    text = stringResource(R.string.need_any_help_title),
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 20.sp,
                        fontFamily = IconSets.primaryIcons,
                        fontWeight = FontWeight(700),
                        color = ColorPalette.primaryTextColor(),
                    )
                )
                Text(
                    text = stringResource(R.string.contact_off_the_page_title),
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 20.sp,
                        fontFamily = IconSets.primaryIcons,
                        fontWeight = FontWeight(400),
                        color = ColorPalette.primaryTextColor(),
                    )
                )
            }
            // Color.Unspecified keeps the illustration's original colours instead of tinting it.
            Icon(
                painter = painterResource(id = R.drawable.customer_care_chat_icon),
                contentDescription = "employee image",
                modifier = Modifier
                    .padding(start = 16.dp)
                    .size(64.dp),
                tint = Color.Unspecified
            )
        }
        // The 16 dp horizontal padding insets the divider to line up with the row content above
        // and below.
        Divider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 1.dp,
            color = ColorPalette.borderColor()
        )
        // noRippleClickable comes before padding, so the whole padded row, including its 16 dp
        // margins, is the tap target. Moving it after the padding would shrink the target to the
        // inner content.
        Row(
            modifier = Modifier
                .noRippleClickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the label all width left after the 16 dp arrow, keeping the arrow
            // pinned to the end.
            Text(
                text = stringResource(R.string.help_center_title),
                modifier = Modifier.weight(weight = 1f),
                style = TextStyle(
                    fontSize = 16.sp,
                    lineHeight = 20.sp,
                    fontFamily = IconSets.primaryIcons,
                    fontWeight = FontWeight.Bold,
                    color = ColorPalette.primaryTextColor(),
                )
            )
            // No tint is passed here, so the arrow uses Icon's default content-colour tint.
            Icon(
                painter = painterResource(id = R.drawable.ic_grey_arrow),
                contentDescription = "arrow icon",
                modifier = Modifier
                    .size(16.dp)
            )
        }
    }
}

/**
 * The default textStyle is a 21 sp bold title. Overriding it changes only this heading, because
 * the card below uses its own fixed styles.
 */
@Composable
fun OrderConfirmationCustomerCareComposable(
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle(
        fontSize = 21.sp,
        lineHeight = 24.sp,
        fontFamily = IconSets.primaryIcons,
        fontWeight = FontWeight(700),
        color = ColorPalette.primaryTextColor(),
    ),
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.order_cusomter_care_title),
            style = textStyle
        )
        // The caller's modifier is not forwarded, so the card gets only its own top padding and
        // border.
        CustomerCareComposable(onClick = onClick)
    }
}
