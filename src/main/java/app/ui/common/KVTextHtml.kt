/*
 * Renders an HTML string as styled Compose text. It parses the string into an AnnotatedString once
 * per distinct input and cuts overflow with an ellipsis.
 */
package app.ui.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextOverflow

/**
 * Text given as HTML (bold, italics, line breaks, links). Links open through the platform's URI
 * handler when tapped. htmlText and value are other names for text.
 */
@Composable
fun KVTextHtml(
    text: String = "",
    modifier: Modifier = Modifier,
    style: TextStyle? = null,
    textStyle: TextStyle? = null,
    htmlText: String? = null,
    value: String? = null,
    maxLines: Int = Int.MAX_VALUE,
) {
    // The first non-null of htmlText, value and text wins, so text is used only when both others
    // are null.
    val html = htmlText ?: value ?: text
    // Parsed again only when the HTML changes.
    val annotated = remember(html) { AnnotatedString.fromHtml(html) }
    // style takes precedence over textStyle; with neither, the default TextStyle applies.
    Text(
        text = annotated,
        modifier = modifier,
        style = style ?: textStyle ?: TextStyle.Default,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
    )
}
