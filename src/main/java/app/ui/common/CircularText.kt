/*
 * Centres text in a filled shape of backgroundColor that is at least 24 dp across.
 */
package app.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/** [text] (a count, say) centred in a filled circle of [backgroundColor]. */
@Composable
fun CircularText(
    modifier: Modifier = Modifier,
    text: String,
    backgroundColor: Color,
    style: TextStyle,
    maxLines: Int = 1,
) {
    // The background comes before the 4 dp padding, so the fill covers the padding. CircleShape
    // fully rounds the ends, so text wider than the minimum makes a pill rather than a circle.
    Box(
        modifier = modifier.defaultMinSize(minWidth = 24.dp, minHeight = 24.dp).background(backgroundColor, CircleShape).padding(4.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, style = style, maxLines = maxLines)
    }
}
