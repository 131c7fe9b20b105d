/*
 * Builds one annotated string from TextPart pieces, styling link parts and tagging each with its
 * position in the list, then shows it with ClickableText. A tap gives a character offset; the link
 * annotation at that offset yields the part's index, and that part's onClick runs. Taps on plain
 * text do nothing.
 */
package app.compose.support

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle

/** How a [TextPart] is shown as a link, and what a tap on it does. */
data class LinkStyle(
    val underline: Boolean = true,
    val color: Color = Color.Unspecified,
    val onClick: () -> Unit = {},
)

/** One piece of a [CheckoutType] text; a piece with a [linkStyle] is a tappable link. */
data class TextPart(
    val text: String,
    val linkStyle: LinkStyle? = null,
)

/** Draws [texts] in order as one text; taps on a link part run its [LinkStyle.onClick]. */
@Suppress("DEPRECATION")
@Composable
fun CheckoutType(
    texts: List<TextPart>,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
) {
    val annotated = buildAnnotatedString {
        texts.forEachIndexed { index, part ->
            val link = part.linkStyle
            if (link == null) {
                append(part.text)
            } else {
                // The annotation stores the part's list index as text, which the click handler
                // turns back into an Int; the third part, for example, stores "2".
                pushStringAnnotation(LINK_TAG, index.toString())
                withStyle(
                    SpanStyle(
                        color = link.color,
                        textDecoration = if (link.underline) TextDecoration.Underline else null,
                    ),
                ) { append(part.text) }
                // pop closes the annotation pushed above, so it covers only this part's text;
                // without it, later parts would carry the same tag.
                pop()
            }
        }
    }
    // The annotation lookup uses the same offset as start and end, returning the link annotation
    // that spans the tapped character, if there is one.
    ClickableText(text = annotated, modifier = modifier, style = style) { offset ->
        annotated.getStringAnnotations(LINK_TAG, offset, offset).firstOrNull()?.let { annotation ->
            texts[annotation.item.toInt()].linkStyle?.onClick?.invoke()
        }
    }
}

/**
 * Shared by the push and the lookup, so only these link annotations are matched.
 */
private const val LINK_TAG = "link"
