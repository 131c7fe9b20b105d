/*
 * Lays out a bold title and an HTML-rendered subtitle beside a toggle switch, across the full
 * width. The switch only shows the checked value it is given. A toggle calls onClick without the
 * new value, so the caller must update checked itself. A null title or subtitle is shown as empty
 * text rather than hiding the row.
 */
package form

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.capture.ToggleSwitch as AppSwitch
import app.ui.common.KVTextHtml as AppTextHtml
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun FormSwitch(
    checked: Boolean,
    title: String?,
    subtitle: String?,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A weight of 1 lets the text column take all the width the switch leaves, which keeps the
        // switch at the row's end.
        Column(modifier = Modifier.weight(1.0f)) {
            Text(
                title?:"",
                style = TextStyle(
                    fontSize = 21.sp,
                    lineHeight = 24.sp,
                    fontFamily = IconSets.getDefaultIcons(),
                    fontWeight = FontWeight(700),
                    color = ColorPalette.textColor()
                )
            )
            // The subtitle uses the same family and color as the title, but is smaller (16sp) and
            // regular weight (400).
            AppTextHtml(
                subtitle?:"",
                style = TextStyle(
                    fontSize = 16.sp,
                    lineHeight = 20.sp,
                    fontFamily = IconSets.getDefaultIcons(),
                    fontWeight = FontWeight(400),
                    color = ColorPalette.textColor()
                )
            )
        }
        // The Boolean from onCheckedChange is dropped, so the displayed state changes only when
        // the caller passes a new checked.
        AppSwitch(checked = checked, modifier = Modifier, onCheckedChange = { onClick() })
    }
}
