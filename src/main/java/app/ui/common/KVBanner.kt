/*
 * Draws a rounded, bordered banner card that stacks an optional small image, a title, a body and
 * an action button along its start side, with a cropped image laid over its end side. Each text
 * piece is optional: a null text is shown as an empty string, a null max-lines value means no line
 * limit, and a null style falls back to a built-in default style. The card itself and its button
 * both call the same onClick.
 */
package app.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.support.clickableWith
import app.ui.common.kvButton as appButton
import app.compose.support.enabledIf
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * contentWidth sets only the width of the end image; title and body always keep a fixed 132.dp end
 * padding, so the default of 132.dp matches the room they leave for that image.
 */
@Composable
fun KVBanner(
    modifier: Modifier = Modifier,
    title: String? = null,
    body: String? = null,
    buttonText: String? = null,
    titleMaxLines: Int? = null,
    bodyMaxLines: Int? = null,
    image: String? = null,
    showImage: Boolean = true,
    backgroundImage: String? = null,
    backgroundColor: Color = ColorPalette.bannerBackground,
    titleStyle: TextStyle? = null,
    bodyStyle: TextStyle? = null,
    buttonStyle: TextStyle? = null,
    contentWidth: Dp = 132.dp,
    onClick: () -> Unit
) {
    // The outer box clips everything to the 8.dp rounded shape, so the end image's corners are cut
    // as well. Its two children draw in order, so the end image, added after the card, paints on
    // top of it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        // Modifier order matters here: padding comes before background, click handling and border,
        // so the card's colour, tap area and 1.dp outline all sit 16.dp inside the outer box on
        // each side, not at its edges.
        Box(
            Modifier.fillMaxSize().padding(horizontal = 16.dp)
                .background(backgroundColor, RoundedCornerShape(8.dp))
                .clickableWith(onClick)
                .clip(RoundedCornerShape(8.dp))
                .border(1.dp, ColorPalette.bannerBorder, RoundedCornerShape(8.dp))
        ) {

            // The column has top, start and bottom padding but none at the end, so text width is
            // held back only by the 132.dp end padding on the title and body.
            Column(modifier = Modifier.align(Alignment.CenterStart).padding(top = 16.dp, start = 16.dp, bottom = 16.dp)) {
                // Image on the top of the banner
                if (showImage) {
                    // Whether this slot is drawn depends only on showImage, not on whether image
                    // is null. Its height is fixed at 32.dp, and widthIn caps its width at 64.dp.
                    asyncImage(
                        image,
                        Modifier.height(32.dp).widthIn(max = 64.dp),
                        contentScale = ContentScale.Crop,
                        contentDescription = "end image"
                    )
                }

                // Title on the banner
                Text(
                    title ?: "",
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp, end = 132.dp),
                    maxLines = titleMaxLines ?: Int.MAX_VALUE,
                    style = titleStyle ?: TextStyle(
                        fontSize = 21.sp,
                        lineHeight = 26.sp,
                        color = ColorPalette.textPrimary,
                        fontWeight = FontWeight.W800,
                        fontFamily = IconSets.primaryIcons,
                    ),
                    overflow = TextOverflow.Ellipsis
                )

                // Body on the banner
                Text(
                    body ?: "",
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp).padding(end = 132.dp),
                    maxLines = bodyMaxLines ?: Int.MAX_VALUE,
                    style = bodyStyle ?: TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 20.sp,
                        color = ColorPalette.textPrimary,
                        fontWeight = FontWeight.W400,
                        fontFamily = IconSets.primaryIcons
                    ),
                    overflow = TextOverflow.Ellipsis
                )

                // Button on the banner at the bottom
                appButton(
                    buttonText ?: "",
                    buttonStyle ?: TextStyle(
                        fontSize = 16.sp,
                        fontFamily = IconSets.secondaryIcons,
                        fontWeight = FontWeight(700), color = Color.White,
                    ),
                    Modifier.padding(top = 16.dp).enabledIf(!buttonText.isNullOrEmpty()),
                    onClick = onClick,
                    backgroundColor = ColorPalette.buttonBackground,
                    height = 36.dp,
                    horizontalPadding = 16.dp,
                    suffixPainter = painterResource(R.drawable.ic_triangle_right),
                    suffixTint = Color.White
                )
            }
        }

        // Image at the end of the banner
        asyncImage(
            backgroundImage,
            Modifier.padding(end = 8.dp).width(contentWidth).align(Alignment.CenterEnd),
            contentScale = ContentScale.Crop
        )
    }
}
