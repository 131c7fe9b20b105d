/*
 * Draws a card with an optional bold heading above it, a rounded, bordered panel holding a title,
 * optional styled body text and an optional full-width button, and an image pinned to the panel's
 * right end. The outer Box stacks the image over the panel rather than placing it beside the text,
 * so the text and button keep clear of it through textEndPadding and buttonEndPadding. Each
 * optional part is composed only when its argument is non-null, while the title Text is composed
 * in every case.
 */
package ui.cart.order

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.IconSets.primaryIcons as appFontFamily
import ui.theme.ColorPalette.infoBackground as backgroundLight
import ui.theme.ColorPalette.border as borderLight
import ui.theme.ColorPalette.disabledBackground as buttonDisabled
import ui.theme.ColorPalette.primaryButton as buttonPrimary
import ui.theme.ColorPalette.textPrimary as textDark
import app.ui.common.kvButtonResizeableText

/**
 * With the defaults, the title and body end 132 dp (8 dp panel end padding plus 124 dp
 * textEndPadding) from the outer right edge. The image slot takes the last 127 dp, and 16 dp of
 * that is start padding, so the painter gets 111 dp before any endImageOffset. The panel is also
 * at least imageSize tall, which keeps a full-size image from overflowing it vertically.
 */
@Composable
fun OrderConfirmationBanner(
    modifier: Modifier = Modifier,
    topText: String? = null,
    text: String? = null,
    annotatedText: AnnotatedString? = null,
    buttonText: String? = null,
    backgroundColor: Color = backgroundLight,
    endImageOffset: Dp? = null,
    textEndPadding: Dp = 124.dp,
    imageSize: Dp = 127.dp,
    imageBottomPadding: Dp? = null,
    buttonEndPadding: Dp? = null,
    endImage: Painter,
    enabled: Boolean = true,
    onButtonClick: () -> Unit,
) {
    Column(modifier = modifier) {
        // The heading sits in the outer Column above the clipped Box, so neither the panel's
        // rounded clip nor its border touches it.
        topText?.let {
            Text(
                text = it,
                modifier = Modifier.padding(start = 8.dp),
                style =
                    TextStyle(
                        color = textDark,
                        fontSize = 21.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = appFontFamily,
                        lineHeight = 24.sp,
                    ),
            )
        }
        // This clip uses the same 8 dp corners as the panel and cuts off anything drawn past the
        // Box bounds, including an image pushed out by endImageOffset. propagateMinConstraints =
        // false lets each child measure at its own size instead of being stretched to the Box's
        // minimum.
        Box(
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(8.dp)),
            propagateMinConstraints = false,
        ) {
            // The caller's `modifier` is applied only on the outer Column, so the card starts from
            // a fresh Modifier.
            Box(
                modifier =
                    Modifier.heightIn(min = imageSize)
                        .padding(top = 8.dp, end = 8.dp)
                        .background(
                            color = backgroundColor,
                            shape = RoundedCornerShape(8.dp),
                        )
                        .clip(RoundedCornerShape(8.dp))
                        .border(
                            width = 1.dp,
                            color = borderLight,
                            shape = RoundedCornerShape(8.dp),
                        ),
            ) {
                // Only start and top padding are set here. When a button is shown, its 16 dp
                // bottom padding supplies the bottom margin. Without a button, the text's bottom
                // spacing comes from the panel's imageSize minimum height and this centering.
                Column(
                    modifier =
                        Modifier.padding(start = 16.dp, top = 16.dp)
                            .align(Alignment.Center),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A null text becomes an empty string, so this Text is still laid out and the
                    // body and button always start below it.
                    Text(
                        modifier =
                            Modifier.padding(end = textEndPadding)
                                .fillMaxWidth(),
                        text = text ?: "",
                        style =
                            TextStyle(
                                color = textDark,
                                fontSize = 21.sp,
                                fontWeight = FontWeight.ExtraBold,
                                fontFamily = appFontFamily,
                                lineHeight = 26.sp,
                            ),
                    )
                    // The end padding comes before fillMaxWidth, so the text fills only the width
                    // left of the image. The trailing 8 dp top padding spaces the body from the
                    // title.
                    annotatedText?.let {
                        Text(
                            text = it,
                            modifier =
                                Modifier.padding(end = textEndPadding)
                                    .fillMaxWidth()
                                    .padding(top = 8.dp),
                            style =
                                TextStyle(
                                    color = textDark,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = appFontFamily,
                                    lineHeight = 20.sp,
                                ),
                        )
                    }

                    // buttonText is a function parameter, so it is smart-cast to non-null inside
                    // this let and passed directly. The button is fixed at 36 dp tall, and its
                    // minFontSize of 12 sp is set against the 16 sp style below. A null
                    // buttonEndPadding becomes 0 dp, so the button runs under the image slot
                    // unless the caller reserves space.
                    buttonText?.let {
                        val buttonStyle =
                            TextStyle(
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight(700),
                                fontFamily = appFontFamily,
                                lineHeight = 20.sp,
                            )
                        // The button stays clickable whatever `enabled` is; `enabled` only picks
                        // the colors and icon and, in the click lambda, gates forwarding, so
                        // `enabled = false` shows the `buttonDisabled` look and swallows clicks.
                        kvButtonResizeableText(
                            buttonText,
                            buttonStyle,
                            Modifier.fillMaxWidth()
                                .padding(top = 8.dp, end = buttonEndPadding ?: 0.dp, bottom = 16.dp)
                                .height(36.dp),
                            backgroundColor = if (enabled) buttonPrimary else buttonDisabled,
                            icon = painterResource(if (enabled) 2131165429 else 2131165424),
                            enable = true,
                            minFontSize = 12.sp,
                        ) {
                            // The click is only forwarded while the flag is set
                            if (enabled) onButtonClick()
                        }
                    }
                }
            }

            // The image is composed after the panel, so it draws on top of it in the Box. A
            // positive endImageOffset shifts it right, toward the clip edge. imageBottomPadding,
            // when given, shrinks the slot from below and so lifts the image. unbounded
            // wrapContentWidth lets the painter be wider than the slot while staying horizontally
            // centred in it.
            Image(
                painter = endImage,
                contentDescription = "advantage end image",
                modifier =
                    Modifier.offset(x = endImageOffset ?: 0.dp)
                        .size(imageSize)
                        .padding(start = 16.dp)
                        .let { if (imageBottomPadding != null) it.padding(bottom = imageBottomPadding) else it }
                        .align(Alignment.CenterEnd)
                        .wrapContentWidth(Alignment.CenterHorizontally, unbounded = true),
            )
        }
    }
}
