/*
 * Renders a fixed, bold, centered button label in the theme's background color, using the imported
 * appFontFamily.
 */
package app.compose.capture

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.IconSets.primaryIcons as appFontFamily

@Composable
internal fun ButtonTextContent(
    rowScope: RowScope
) {
    // The 20.sp line height over 16.sp text, plus 2.dp of vertical padding, sets the label's
    // height. The text is a literal, not a string resource.
    Text(
        text = "Selecteer alternatief",
        modifier = Modifier.padding(vertical = 2.dp),
        color = MaterialTheme.colorScheme.background,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = appFontFamily,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp
    )
}
