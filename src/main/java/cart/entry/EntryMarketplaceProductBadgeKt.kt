/*
 * Renders the marketplace variant of the cart-entry badge: a black tag with 4dp rounded corners
 * carrying the marketplace_product_tag_text string in white bold single-line text, then a tinted
 * info icon beside it. Nothing is remembered between recompositions, and tapping the icon simply
 * invokes the onInfoClick supplied by the caller.
 */
package cart.entry

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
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
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun MarketplaceProductBadge(modifier: Modifier = Modifier, onInfoClick: () -> Unit) {
    // Only this outer Row receives the caller's modifier; the children are packed from the start
    // and centred vertically against each other.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .background(
                    Color.Black,
                    shape = RoundedCornerShape(4.dp)
                )
                .clip(RoundedCornerShape(4.dp)),
            contentAlignment = Alignment.Center
        ) {
            // Padding is applied inside the box, so the black background reaches 4dp past the
            // label on every side; maxLines 1 with Ellipsis truncates long text rather than
            // letting the tag grow taller.
            Text(
                modifier = Modifier.padding(4.dp),
                text = stringResource(R.string.marketplace_product_tag_text),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 16.sp,
                    textAlign = TextAlign.Center
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // Because padding comes after size, the icon keeps a 24dp outer slot but is drawn in 20 by
        // 24dp; clip and clickable follow the padding, so the rounded ripple and the hit area
        // cover only that drawn area.
        Icon(
            painter = painterResource(id = R.drawable.ic_info_chevron),
            contentDescription = "info icon",
            modifier = Modifier
                .size(24.dp)
                .padding(start = 4.dp)
                .clip(CircleShape)
                .clickable {
                    onInfoClick()
                },
            tint = ColorPalette.iconTint()
        )
    }
}
