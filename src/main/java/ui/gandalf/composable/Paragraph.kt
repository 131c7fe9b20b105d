/*
 * Renders a CMS paragraph as HTML over a background colour, with colour names turned into colours
 * and palette defaults used when they are absent; links tapped in the text go to onOpenUrl.
 */
package ui.gandalf.composable

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.compose.support.colorFromName
import app.compose.support.RenderHtml
import com.gartetra.aswgandalf.model.GandalfCMSParagraphComponent
import ui.theme.ColorPalette

@Composable
fun Paragraph(
    modifier: Modifier = Modifier,
    component: GandalfCMSParagraphComponent,
    onOpenUrl: (String) -> Unit
) {
    // content wins over plainText even when both are set, and plainText is still rendered as HTML;
    // the header colour name sets the body text colour.
    ParagraphText(
        modifier = modifier,
        text = component.content ?: component.plainText,
        textColor = component.headerColor?.let { colorFromName(it) } ?: ColorPalette.defaultHeaderColor,
        backgroundColor = component.backgroundColor?.let { colorFromName(it) } ?: ColorPalette.defaultBackgroundColor,
        onOpenUrl = onOpenUrl
    )
}

@Composable
fun ParagraphText(
    modifier: Modifier = Modifier,
    text: String?,
    textColor: Color,
    backgroundColor: Color,
    onOpenUrl: (String) -> Unit
) {
    // With no text at all nothing is drawn, not even the background.
    text?.let {
        it.RenderHtml(
            modifier = modifier.background(backgroundColor),
            color = textColor,
            hyperlinkColor = ColorPalette.defaultLinkColor,
            openUrl = { url -> onOpenUrl(url) }
        )
    }
}
