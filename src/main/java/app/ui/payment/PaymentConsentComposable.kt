/*
 * Shows a consent row with a bold title and a regular subtitle on the left and a switch on the
 * right. It holds no state of its own. The switch displays isChecked and hands every toggle
 * straight to onConsentSwitch. The caller must feed the new value back as isChecked, or the switch
 * will not change position.
 */
package app.ui.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun PaymentConsentComposable(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    isChecked: Boolean = false,
    onConsentSwitch: (Boolean) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the text column all the width the switch does not need. Long titles or
        // subtitles therefore wrap instead of pushing the switch out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = TextStyle(
                    color = ColorPalette.textColor(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 20.sp,
                )
            )
            Text(
                text = subtitle,
                modifier = Modifier.padding(top = 4.dp),
                style = TextStyle(
                    color = ColorPalette.textColor(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 20.sp,
                )
            )
        }
        // The 16dp start padding keeps a gap between the text and the switch. Only the checked
        // track and icon colours are changed; all other switch colours keep their SwitchDefaults
        // values.
        Switch(
            checked = isChecked,
            onCheckedChange = onConsentSwitch,
            modifier = Modifier.padding(start = 16.dp),
            colors = SwitchDefaults.colors(
                checkedTrackColor = ColorPalette.switchColor(),
                checkedIconColor = ColorPalette.switchColor(),
            )
        )
    }
}
