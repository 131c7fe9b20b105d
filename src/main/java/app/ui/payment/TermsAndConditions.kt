/*
 * Draws a terms and conditions row: a toggle icon on the left and a title with an HTML-capable
 * subtitle on the right. The composable holds no state of its own; the caller supplies checked and
 * must pass a new value after onCheck for the icon to change.
 */
package app.ui.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.KVTextHtml
import app.compose.support.clickAction
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * @param modifier Optional modifier for the foundation. Default = Modifier.
 * @param title The required title for the user.
 * @param subtitle The subtitle to show below the title.
 * @param checked If the checkbox is checked. Default = false.
 * @param onCheck The callback to executed on checkbox click.
 * @param onToggle Not used by this composable.
 */
@Composable
fun PaymentTermsAndConditionsComposable(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    checked: Boolean = false,
    onCheck: () -> Unit,
    onToggle: (String) -> Unit = { _ -> }
) {
    // Children sit left to right with an 8dp gap and are centred vertically, so a multi-line
    // subtitle keeps the toggle centred against the whole text block.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The drawable is chosen from checked on each composition, on when true and off when
        // false. A click only calls onCheck, so the icon stays the same until the caller
        // recomposes this with a different checked.
        Icon(
            painter = painterResource(id = if (checked) R.drawable.ic_c1_24_h_toggle_on else R.drawable.ic_c1_24_h_toggle_off),
            contentDescription = "t&c switch",
            modifier = Modifier
                .clickAction { onCheck() }
                .size(32.dp),
            tint = Color.Black,
        )

        // weight(1f) gives the text column the width left after the 32dp icon and the 8dp gap,
        // e.g. a 360dp row leaves 320dp.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            // The title uses a 16sp, weight 700 style with a 20sp line height.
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
            // The subtitle goes through KVTextHtml rather than Text, 4dp below the title, in a
            // smaller 13sp, weight 400 style with a 16sp line height.
            KVTextHtml(
                subtitle,
                modifier = Modifier.padding(top = 4.dp),
                style = TextStyle(
                    color = ColorPalette.textColor(),
                    fontSize = 13.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 16.sp,
                )
            )
        }
    }
}
