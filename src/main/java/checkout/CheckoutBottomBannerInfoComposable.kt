/*
 * Shows an information card with a bold title and an optional smaller secondary line underneath.
 * The card sits on a rounded surface-coloured background, with a 16dp gap above it.
 */
package checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun CheckoutBottomBannerInfo(
    modifier: Modifier = Modifier,
    title: AnnotatedString,
    text: String? = null,
) {
    // Padding is applied before background. The 16dp top gap therefore lies outside the coloured
    // rounded card, acting as spacing from whatever is above rather than as inner space.
    Box(
        modifier = modifier
            .padding(top = 16.dp)
            .fillMaxWidth()
            .background(ColorPalette.surface, RoundedCornerShape(8.dp))
    ) {
        Column(
            modifier = Modifier
                .padding(16.dp),
        ) {
            // The title is an AnnotatedString, so callers can mix styles inside it. This TextStyle
            // sets only the base 16sp bold look.
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle(
                    fontSize = 16.sp,
                    fontFamily = IconSets.primaryIcons,
                    fontWeight = FontWeight(700),
                    color = ColorPalette.textPrimary,
                    lineHeight = 20.sp
                ),
            )
            // The second line is added only when text is non-null. An empty string still adds an
            // empty Text with its 4dp top padding.
            text?.let {
                Text(
                    text = text,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .fillMaxWidth(),
                    style = TextStyle(
                        fontSize = 13.sp,
                        fontFamily = IconSets.primaryIcons,
                        fontWeight = FontWeight(400),
                        color = ColorPalette.textSecondary,
                        lineHeight = 16.sp
                    )
                )
            }
        }
    }
}
