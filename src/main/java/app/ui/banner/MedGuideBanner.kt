/*
 * Compose banner that shows a headline, body text and button on a full-width coloured box, with an
 * icon pinned to the bottom-right corner. Taps on the box and on the button both call onClick.
 * Nothing is drawn when MarketResolver reports a restricted market. Text defaults come from string
 * resources and colours from ColorPalette, so callers override only what differs.
 */
package app.ui.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import app.ui.common.kvButton as AppButton
import app.compose.support.clickableItem
import app.di.MarketResolver
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun MedGuideBanner(
    modifier: Modifier = Modifier,
    headline: String = stringResource(id = R.string.medical_banner_headline),
    body: String = stringResource(id = R.string.medical_banner_body),
    buttonLabel: String = stringResource(id = R.string.medical_banner_button),
    titleColor: Color = ColorPalette.textPrimary,
    buttonTextColor: Color = ColorPalette.textPrimary,
    backgroundColor: Color = ColorPalette.surface,
    buttonColor: Color = ColorPalette.primary,
    icon: Painter = painterResource(id = R.drawable.ic_medical_banner),
    onClick: () -> Unit
) {
    // Default parameters are already evaluated before this check, so their resources are still
    // loaded. The early return comes before any layout, so the banner takes no space.
    if (MarketResolver.isRestrictedMarket()) {
        return
    }

    // The caller's modifier is applied before the background, so any padding it adds lies outside
    // the coloured area.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .clickableItem { onClick() }
    ) {
        // The 90dp end padding leaves room on the right for the icon aligned to BottomEnd, so the
        // text wraps before reaching it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart)
                .padding(start = 16.dp, end = 90.dp)
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Headline and body both use titleColor, so there is no separate body colour to set.
            Text(text = headline, style = TextStyle(
                color = titleColor,
                fontSize = 16.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.getDefaultIcons(),
                lineHeight = 20.sp,
            ))

            Text(text = body, style = TextStyle(
                color = titleColor,
                fontSize = 13.sp,
                fontWeight = FontWeight(400),
                fontFamily = IconSets.getDefaultIcons(),
                lineHeight = 16.sp,
            ))

            // The button text uses the headline's size and weight but takes buttonTextColor.
            AppButton(
                text = buttonLabel,
                textStyle = TextStyle(
                    color = buttonTextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.getDefaultIcons(),
                    lineHeight = 20.sp,
                ),
                containerColor = buttonColor,
                height = 36.dp,
                horizontalPadding = 16.dp,
                onClick = onClick
            )
        }

        // With a null contentDescription, accessibility services treat the icon as decorative.
        // Because it comes after the Column, it is drawn above the Column where they overlap.
        Image(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.align(Alignment.BottomEnd)
        )
    }
}
