/*
 * Turns an HTML string into tappable text whose URL links go to a caller callback, so the link is
 * handed over instead of being opened.
 */
package app.ui.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.fromHtml

/**
 * Text given as HTML whose links (<a href>) are tappable: a tap hands the link's URL to onClickLink
 * instead of opening it.
 */
@Composable
fun KVTextLink(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    onClickLink: (String) -> Unit = {},
) {
    val annotated = remember(text) {
        // Only LinkAnnotation.Url links reach onClickLink; link annotations of any other kind fail
        // the as? cast and are ignored.
        AnnotatedString.fromHtml(text, linkInteractionListener = { link -> (link as? LinkAnnotation.Url)?.let { onClickLink(it.url) } })
    }
    Text(text = annotated, modifier = modifier, style = style)
}
