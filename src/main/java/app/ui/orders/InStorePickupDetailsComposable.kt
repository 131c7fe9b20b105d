/*
 * Draws a full-width card with an 8dp rounded outline that shows a logo above the store address
 * passed in. The caller's modifier is applied first, so the width, clip and border calls below are
 * added after whatever the caller set.
 */
package app.ui.orders

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * The address is the only data input, and nothing here reads state, so the card redraws only when
 * the address or modifier changes.
 */
@Composable
fun InStorePickupComposable(modifier: Modifier = Modifier, storeAddress: String) {
    // Clip and border share the same 8dp corner shape, so the content and the outline round alike.
    Box(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .border(
                1.dp, ColorPalette.borderColor(), RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        // The 16dp padding on every side comes before fillMaxWidth, so the content spans the
        // card's width minus 32dp.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
                .fillMaxWidth()
        ) {
            // An Unspecified tint keeps the drawable's own colours, and the width is pinned to
            // 84dp.
            Icon(
                painter = painterResource(R.drawable.brand_logo_outline),
                contentDescription = "acme outlined logo",
                modifier = Modifier.width(84.dp),
                tint = Color.Unspecified
            )
            // The address is shown exactly as passed, with no trimming or fallback text, and wraps
            // across the full inner width.
            Text(
                text = storeAddress,
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                style = TextStyle(
                    color = ColorPalette.textColor(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = IconSets.getPrimaryIcons(),
                    lineHeight = 20.sp
                )
            )
        }
    }
}
