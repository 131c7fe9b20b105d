/*
 * Draws a tappable rounded card for a missing offer, showing a title, an optional subtitle, an
 * optional forward arrow and an angle graphic laid over the card's right edge. When subtitle is
 * empty the card shows one smaller title of up to two lines; otherwise it shows a bold one-line
 * title with the subtitle below it. Taps anywhere on the card are forwarded to onClick.
 */
package cart.entry

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.support.onTap
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun EntryMissingOffer(
    modifier: Modifier = Modifier,
    hideProceedIcon: Boolean = false,
    title: String,
    subtitle: String,
    onClick: () -> Unit
) {

    // The Box lets the angle icon, declared after the Row, be drawn on top of the card and aligned
    // to the Box's right edge independently of the Row's layout.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Modifier order matters here: padding comes first, so the background is inset 4dp inside
        // the caller's bounds, and clip comes after background, so it bounds only the content and
        // tap handling added later, using the same 8dp shape.
        Row(
            modifier = Modifier
                .padding(4.dp)
                .background(
                    ColorPalette.missedBackground(),
                    shape = RoundedCornerShape(8.dp)
                )
                .clip(RoundedCornerShape(8.dp))
                .onTap {
                    // The lambda is wrapped instead of passed directly, so the onClick captured in
                    // this composition is the one invoked.
                    onClick()
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column all the width the arrow leaves, so the arrow stays
            // at the right edge; when the arrow is hidden, the column takes the full row.
            Column(
                modifier = Modifier
                    .weight(
                        weight = 1f
                    )
                    .padding(16.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // An empty subtitle selects the compact layout, for example title "Add a drink"
                // with subtitle "" renders one 16sp text wrapping to at most two lines with an
                // ellipsis.
                if (subtitle.isEmpty()) {
                    Text(
                        text = title,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = TextStyle(
                            color = ColorPalette.textPrimary(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = IconSets.primaryIcons,
                            lineHeight = 20.sp,
                        ),
                    )
                } else {
                    // No overflow is set here, so a title longer than one line is cut at the line
                    // end rather than ellipsized.
                    Text(
                        text = title,
                        maxLines = 1,
                        style = TextStyle(
                            color = ColorPalette.textPrimary(),
                            fontSize = 21.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = IconSets.primaryIcons,
                            lineHeight = 24.sp,
                        ),
                    )
                    // The 2dp top padding separates the subtitle from the 24sp-line title; the
                    // subtitle keeps the same two-line ellipsis limit as the compact title.
                    Text(
                        modifier = Modifier.padding(top = 2.dp),
                        text = subtitle,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = TextStyle(
                            color = ColorPalette.textPrimary(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = IconSets.primaryIcons,
                            lineHeight = 20.sp,
                        ),
                    )
                }
            }
            // hideProceedIcon defaults to false, so the arrow is shown unless the caller opts out.
            if (!hideProceedIcon) {
                Icon(
                    painter = painterResource(R.drawable.arrow_foward_24),
                    contentDescription = "proceed icon",
                    modifier = Modifier.padding(end = 16.dp),
                    tint = Color.Unspecified
                )
            }
        }
        // Drawn after the Row, this icon sits above the card, vertically centred on the Box's end
        // edge; tint Unspecified keeps the drawable's own colours.
        Icon(
            painter = painterResource(
                R.drawable.angle_shape
            ),
            contentDescription = "angle icon",
            modifier = Modifier
                .width(4.dp)
                .align(
                    Alignment.CenterEnd
                )
                .padding(
                    start = 32.dp
                ),
            tint = Color.Unspecified
        )
    }
}
