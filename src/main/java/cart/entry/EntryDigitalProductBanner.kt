/*
 * Draws a rounded banner with the digital-products cart text and a small upward pointer in the
 * same colour, centred on its top edge. An outer centring box stacks the padded banner and the
 * pointer icon, so the icon can be aligned to the top centre on its own.
 */
package cart.entry

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets
import nl.brisavio.customer.R

@Composable
fun EntryDigitalProductBannerComposable(
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The 4dp padding comes before the background, leaving a 4dp uncoloured strip above the
        // shape; the pointer icon is 4dp tall, so at TopCenter it fills exactly that strip and
        // meets the banner edge.
        Box(
            Modifier
                .padding(4.dp)
                .background(
                    color = ColorPalette.bannerBackground(),
                    shape = RoundedCornerShape(8.dp)
                )
                .clip(RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center
        ) {
            // The 16dp text padding lies inside the coloured shape, so the colour extends 16dp
            // past the text on every side.
            Text(
                text = stringResource(R.string.cart_banner_digital_products),
                modifier = Modifier.padding(16.dp),
                style = TextStyle(
                    color = ColorPalette.textPrimary(),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 16.sp
                )
            )
        }
        // Pointer drawn in the banner colour above the banner
        Icon(
            painter = painterResource(id = R.drawable.angle_up),
            contentDescription = "angle icon",
            modifier = Modifier
                .height(4.dp)
                .align(Alignment.TopCenter),
            tint = ColorPalette.bannerBackground()
        )
    }
}
