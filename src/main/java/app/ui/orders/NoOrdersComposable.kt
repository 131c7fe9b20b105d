/*
 * Provides two centred empty-state screens, each stacking an icon, a bold headline and a lighter
 * subline taken from string resources. Both share the same column setup and text styles. They
 * differ only in the drawable, the strings and the gap above the subline: 4dp in the first and
 * 0.5dp in the second. In each one the caller's modifier comes before fillMaxSize and padding.
 */
package app.ui.orders

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Empty-state layout built on no_purchase_icon and the no_offence_purchase strings.
 */
@Composable
fun NoOfflinePurchaseComposable(modifier: Modifier = Modifier) {
    // The column fills its parent and is then padded by 16dp. The centre arrangement puts the
    // whole group in the middle of the remaining height, and CenterHorizontally centres each
    // child.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An Unspecified tint keeps the drawable's own colours, and no size is set here.
        Icon(
            painter = painterResource(R.drawable.no_purchase_icon),
            contentDescription = "no purchase icon",
            tint = Color.Unspecified
        )

        // The headline is 21sp at weight 700. TextAlign.Center is still needed because the column
        // only centres the text box, not the wrapped lines inside it.
        Text(
            text = stringResource(R.string.no_offence_purchase),
            modifier = Modifier.padding(top = 24.dp),
            style = TextStyle(
                color = ColorPalette.textColor(),
                fontSize = 21.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.getPrimaryIcons(),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        )

        // The subline is 16sp at weight 400 and sits 4dp under the headline.
        Text(
            text = stringResource(R.string.no_offence_purchase_sub),
            modifier = Modifier.padding(top = 4.dp),
            style = TextStyle(
                color = ColorPalette.textColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                fontFamily = IconSets.getPrimaryIcons(),
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        )
    }
}

/**
 * Mirrors the layout above but uses no_purchase_online_icon and the no_came_purchase strings.
 */
@Composable
fun NoOnlinePurchaseComposable(modifier: Modifier = Modifier) {
    // Uses the same arrangement and padding as the other screen, so a change to one usually needs
    // matching in the other.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The content description is the same text the other screen uses.
        Icon(
            painter = painterResource(R.drawable.no_purchase_online_icon),
            contentDescription = "no purchase icon",
            tint = Color.Unspecified
        )

        // The headline style matches the other screen's headline exactly.
        Text(
            text = stringResource(R.string.no_came_purchase),
            modifier = Modifier.padding(top = 24.dp),
            style = TextStyle(
                color = ColorPalette.textColor(),
                fontSize = 21.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.getPrimaryIcons(),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        )

        // The 0.5dp top padding leaves the subline almost touching the headline, unlike the 4dp
        // gap in the other screen.
        Text(
            text = stringResource(R.string.no_came_purchase_sub),
            modifier = Modifier.padding(top = 0.5.dp),
            style = TextStyle(
                color = ColorPalette.textColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                fontFamily = IconSets.getPrimaryIcons(),
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        )
    }
}
