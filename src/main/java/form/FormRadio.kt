/*
 * Shows a list of Label options as a horizontal radio group, with an optional trailing icon
 * button. The selected option is found by matching each option's name against default, and a pick
 * is passed to onValueChange. If list is null, nothing is drawn at all.
 */
package form

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import app.ui.common.OptionRadioGroup
import com.gartetra.asw.consumer2.forms.models.Label
import app.delivery.GroupOption
import ui.theme.ColorPalette

@Composable
fun FormRadio(list: List<Label>?, default: String, modifier: Modifier = Modifier, painter: Painter? = null, onValueChange: (Label) -> Unit, onEndIconClick: () -> Unit) {
    // Each Label becomes a GroupOption with its label as display text; a null list skips the Row
    // entirely.
    list?.map { GroupOption(item = it, label = it.label) }?.let { items ->
        Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // If no option's name equals default, selectedOption is null and no radio starts
            // selected.
            OptionRadioGroup(options = items, selectedOption = items.firstOrNull {it.item.name == default }, showDividers = false, onSelected = { option -> onValueChange(option) })
            // The icon button is added only when a painter is given, and it has no content
            // description.
            painter?.let {
                IconButton(onClick = onEndIconClick) {
                    Icon(painter = it, contentDescription = null, tint = ColorPalette.iconTint())
                }
            }
        }
    }
}
