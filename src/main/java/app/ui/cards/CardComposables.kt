/*
 * Holds a reusable composable body for a card. It is a column with a bold title and a subtitle,
 * and part of that subtitle is highlighted in the accent colour. All text comes from string
 * resources and colours come from ColorPalette, so the content follows the app's locale and theme.
 */
package app.ui.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * The content is a shared value rather than a function, so callers can pass it directly wherever a
 * ColumnScope content lambda is expected.
 */
object CardComposables {
    /**
     * The lambda is marked composable because stringResource and the palette lookups may only be
     * called during composition.
     */
    val cardContent: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier
                .padding(20.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title uses 21sp bold text with a 24sp line height.
            Text(
                text = stringResource(R.string.card_title),
                style = TextStyle(
                    color = ColorPalette.textColor(),
                    fontSize = 21.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 24.sp
                )
            )
            // The subtitle is assembled as an annotated string so that two resource strings,
            // joined by a space, can carry different styles within one Text.
            val annotatedString = buildAnnotatedString {
                append(stringResource(R.string.card_subtitle_part1))
                append(" ")
                // Only the second part gets the accent colour and W700 weight. The first part
                // keeps the plain style set on the Text below.
                withStyle(
                    style = SpanStyle(
                        color = ColorPalette.accentColor(),
                        fontWeight = FontWeight.W700
                    )
                ) {
                    append(stringResource(R.string.card_subtitle_part2))
                }
            }
            // The base style gives 16sp regular text. Span styles inside the annotated string take
            // precedence over it for the highlighted part.
            Text(
                text = annotatedString,
                style = TextStyle(
                    color = ColorPalette.textColor(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 20.sp
                )
            )
        }
    }
}
