/*
 * Lays out an offers section as a top-aligned, start-aligned Column: an optional bold heading,
 * then an optional smaller description, then caller content. The heading is an annotated string
 * that can end with an inline icon placeholder. Text swaps the placeholder for the composable in
 * the inline content map whose key matches.
 */
package app.account.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets as Fonts

@Composable
fun KVOffersContainer(
    modifier: Modifier = Modifier,
    title: String? = null,
    description: String? = null,
    showIcon: Boolean = false,
    content: @Composable (ColumnScope.() -> Unit) = KVOffersComposables.offersLambda1,
) {
    // This one key string is used both for the placeholder and for the map entry, so the two must
    // stay equal or Text has no composable to put in the placeholder.
    val inlineContent = "inlineContent"
    val text = buildAnnotatedString {
        append(title)
        if (showIcon) {
            //icon
            appendInlineContent(inlineContent, "[icon]")
        }
    }
    // Reserves a box 2em wide and 16sp tall, centred on the text line, for offersLambda2's icon.
    // The map is passed even when showIcon is false; then no placeholder refers to it.
    val inlineContentMap = mapOf(
        Pair(inlineContent, InlineTextContent(
            Placeholder(
                2.em, 16.sp, PlaceholderVerticalAlign.Center
            ),
            KVOffersComposables.offersLambda2
        ))
    )

    Column(
        modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // The heading and the description are each skipped when null or empty. With neither
        // present, only the content is drawn.
        if (!title.isNullOrEmpty()) {
            Text(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp),
                text = text,
                inlineContent = inlineContentMap,
                style = TextStyle(
                    fontSize = 21.sp,
                    lineHeight = 24.sp,
                    fontFamily = Fonts.fontFamily(),
                    fontWeight = FontWeight.W700,
                    color = ColorPalette.primaryText()
                )
            )
        }

        if (!description.isNullOrEmpty()) {
            Text(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = description,
                style = TextStyle(
                    fontSize = 13.sp,
                    lineHeight = 16.sp,
                    fontFamily = Fonts.fontFamily(),
                    fontWeight = FontWeight.W400,
                    color = ColorPalette.primaryText()
                )
            )
        }
        // Caller content comes last in the Column scope, below the text. The default offersLambda1
        // adds nothing.
        content()
    }
}
