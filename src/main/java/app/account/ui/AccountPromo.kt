/*
 * Draws a rounded promo card with a text column on the left (an optional title, an optional
 * subtitle and an optional action button) and an optional remote image pinned to the right, partly
 * over the card edge. Tapping the column or the button calls onClick. The close icon is drawn only
 * when showClose is true and calls onDismiss. The image and both text rows share one width figure,
 * 112dp, so changing the image size means changing the text end padding too.
 */
package app.account.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.support.clickableItem as customClickable
import app.compose.support.compactIf as visibleIf
import app.ui.common.KVButtonPrimary as PrimaryButton
import app.ui.common.asyncImage
import ui.theme.IconSets as AppFonts
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun AccountPromo(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    text: String? = null,
    imageUrl: String? = null,
    showClose: Boolean = false,
    onClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // This outer box uses the same 8dp corner clip as the card, so anything reaching the corners,
    // the image included, is cut to that shape.
    Box(
        modifier = modifier.clip(RoundedCornerShape(8.dp))
    ) {
        // The card fills the outer box and stops 16dp short of the end, so the
        // end-aligned image in the outer box can stick out past the card edge.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(end = 16.dp)
                .background(ColorPalette.cardBackground(), RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .border(1.dp, ColorPalette.border(), RoundedCornerShape(8.dp))
        ) {
            // The column is centered with 16dp padding, and the whole column is a tap target for
            // the same onClick the button uses.
            Column(
                modifier = Modifier
                    .customClickable { onClick() }
                    .align(Alignment.Center)
                    .padding(horizontal = 16.dp, vertical = 16.dp)
            ) {
                // The title appears only when it is non-null and shows at most two ellipsized
                // lines. Its 112dp end padding matches the image size, so the text stops short of
                // the image.
                title?.run {
                    Text(
                        text = title,
                        modifier = Modifier
                            .padding(end = 112.dp) // keep space for the image
                            .fillMaxWidth(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = TextStyle(
                            color = ColorPalette.textColor(),
                            fontSize = 21.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppFonts.primary(),
                            lineHeight = 26.sp
                        )
                    )
                }
                // Because minLines and maxLines are both 2, a one-line subtitle still reserves two
                // 20sp lines of height, which keeps the button at the same vertical spot.
                subtitle?.run {
                    Text(
                        text = subtitle,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 0.5.dp)
                            .padding(end = 112.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        minLines = 2,
                        style = TextStyle(
                            color = ColorPalette.textColor(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppFonts.primary(),
                            lineHeight = 20.sp
                        )
                    )
                }
                // A null text becomes an empty label, and visibleIf receives false for both null
                // and empty text, so both cases are handled alike.
                PrimaryButton(
                    text = text ?: "",
                    textStyle = TextStyle(
                        color = Color.Unspecified,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = AppFonts.secondary()
                    ),
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .visibleIf(!text.isNullOrEmpty()),
                    backgroundColor = ColorPalette.buttonBackground(),
                    // button icon drawable
                    painter = painterResource(2131165582),
                    height = 36.dp,
                    horizontalPadding = 16.dp,
                    onClick = onClick
                )
            }
            // The icon is sized to 26dp and then given 8dp top and end padding, so the icon and
            // its click area are the inner 18dp square at the card's top-end corner.
            if (showClose) {
                Icon(
                    painter = painterResource(IconSets.ic_close),
                    contentDescription = "close",
                    modifier = Modifier
                        .size(26.dp)
                        .padding(top = 8.dp, end = 8.dp)
                        .align(Alignment.TopEnd)
                        .clickable(onClick = onDismiss),
                    tint = Color.Unspecified
                )
            }
        }
        // The image is declared after the card in the same box, so it is drawn on top of the card,
        // vertically centered at the far end.
        imageUrl?.run {
            val imageModifier = Modifier
                .size(112.dp)
                .padding(end = 8.dp)
                .align(Alignment.CenterEnd)
            // When the close icon is present, a 20dp top padding lowers the picture below it. The
            // box stays 112dp, so Crop fills a 104 by 92dp area instead of 104 by 112dp.
            asyncImage(
                model = imageUrl,
                modifier = if (showClose) imageModifier.padding(top = 20.dp) else imageModifier,
                contentScale = ContentScale.Crop,
                contentDescription = "advantage end image"
            )
        }
    }
}
