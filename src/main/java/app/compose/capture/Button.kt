/*
 * Wraps Material 3's Button with the primary colour as its fill and a bold 16sp label drawn in the
 * background colour. The content slot comes first in the row, then the label, padded 4dp on its
 * start side.
 */
package app.compose.capture

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.IconSets

/** The capture kit's filled button: [content] (an icon) followed by [text]. */
@Composable
fun Button(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit = {},
) {
    // Fully qualified, because inside this file the bare name would refer to this Button and
    // recurse.
    androidx.compose.material3.Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
    ) {
        content()
        // The 4dp start padding applies even when content is empty, so a text-only label sits
        // slightly off-centre.
        Text(
            text = text,
            modifier = Modifier.padding(start = 4.dp),
            color = MaterialTheme.colorScheme.background,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = IconSets.defaultIcons,
        )
    }
}
