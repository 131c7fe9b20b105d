/*
 * Renders a CMS main banner as a tappable, cropped image 218 dp tall, with an optional centred
 * headline and subtitle over its bottom edge. MainBanner maps the component's mobile background
 * URL, its texts and its colour names onto BannerLayout, which knows nothing of the component and
 * only draws. Colour names become colours through colorFromName, and a missing colour falls back
 * to the palette's default text colour. A tap hands a link out only when the component has one.
 */
package ui.gandalf.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.ui.popup.noRippleClickable as clickableWithoutRipple
import app.compose.support.colorFromName
import app.ui.common.asyncImage
import com.gartetra.aswgandalf.model.GandalfMainBannerComponent
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun MainBanner(
    modifier: Modifier = Modifier,
    component: GandalfMainBannerComponent,
    onClick: (String) -> Unit
) {
    BannerLayout(
        modifier = modifier,
        imageUrl = component.backgroundMedia?.mobile?.url,
        headline = component.headline,
        subtitle = component.subtitle,
        subtitleColor = component.colorText?.let { colorFromName(it) },
        headlineColor = component.headerColor?.let { colorFromName(it) },
        onClick = {
            val url = component.localizedUrlLink ?: component.urlLink
            if (url != null) {
                // The localized link is preferred over urlLink; when both are null the tap is
                // swallowed and the caller's onClick never runs.
                onClick(url)
            }
        }
    )
}

@Composable
fun BannerLayout(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    headline: String?,
    subtitle: String?,
    subtitleColor: Color?,
    headlineColor: Color?,
    onClick: () -> Unit
) {
    // Image and text together form one tap target with no ripple feedback, and the image is drawn
    // first so the text column sits on top of it.
    Box(modifier = modifier.clickableWithoutRipple { onClick() }, contentAlignment = Alignment.TopStart) {
        asyncImage(
            data = imageUrl,
            modifier = Modifier.height(218.dp),
            contentScale = ContentScale.Crop
        )
        // Aligned to the box's bottom centre with 16 dp padding, so the text overlays the lower
        // part of the image instead of stacking below it.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each text is emitted only when it is non-null, so no empty space is reserved for an
            // absent headline or subtitle.
            headline?.let {
                Text(
                    text = headline,
                    style =
                        TextStyle(
                            fontSize = 21.sp,
                            fontWeight = FontWeight.ExtraBold,
                            color = headlineColor ?: ColorPalette.defaultTextColor,
                            lineHeight = 26.sp,
                            fontFamily = IconSets.defaultIcons,
                            textAlign = TextAlign.Center
                        )
                )
            }
            subtitle?.let {
                Text(
                    text = subtitle,
                    style =
                        TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            color = subtitleColor ?: ColorPalette.defaultTextColor,
                            letterSpacing = 0.32.em,
                            lineHeight = 24.sp,
                            fontFamily = IconSets.defaultIcons,
                            textAlign = TextAlign.Center
                        )
                )
            }
        }
    }
}
