/*
 * Draws a full-width form row with an optional bold label above body text on the left and a
 * Toggler on the right; changes go to onCheckedChange.
 */
package nl.brisavio.customer.app.ui.form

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
import app.ui.common.Toggler
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun KVFormToggler(
    checked: Boolean,
    text: String,
    modifier: Modifier = Modifier,
    label: String? = null,
    onCheckedChange: (Boolean) -> Unit = {},
) {
    // Blank text, including an empty string, renders nothing, even when a label is given.
    if (text.isBlank()) return
    // The 32dp spacing keeps the toggle apart from the text column.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(32.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the text all the width left after the Toggler, so long text wraps
        // instead of pushing the switch out.
        Column(
            modifier = Modifier.weight(1f),
        ) {
            if (label != null) {
                Text(
                    text = label,
                    style =
                        TextStyle(
                            fontSize = 21.sp,
                            lineHeight = 24.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = IconSets.defaultIcons,
                            color = ColorPalette.colorCharcoal,
                        ),
                )
            }
            Text(
                text = text,
                style =
                    TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 20.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = IconSets.defaultIcons,
                        color = ColorPalette.colorCharcoal,
                    ),
            )
        }
        // The default onCheckedChange does nothing, so without a handler the new value reaches no
        // one.
        Toggler(checked, onCheckChange = onCheckedChange)
    }
}
