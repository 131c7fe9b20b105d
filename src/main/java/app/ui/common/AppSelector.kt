/*
 * Shows a labelled drop-down field built from a text and a Material DropdownMenu, keeping the open
 * state locally. The caller owns the chosen value: picking an option only reports it through
 * onValueChange, and the shown text changes once the caller passes a new selected.
 */
package app.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import app.ui.popup.noRippleClickable
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * A drop-down choice of [options]: shows [selected] (or [placeholder] while none is chosen) under
 * the [hint]; a tap opens the list and a picked option goes to [onValueChange]. Tapping the hint
 * asks for the field's explanation through [onTooltip].
 */
@Composable
fun AppSelector(
    modifier: Modifier = Modifier,
    options: List<String>,
    selected: String?,
    placeholder: String,
    hint: String?,
    onValueChange: (String) -> Unit,
    onTooltip: () -> Unit = {},
) {
    // The open state lives in this composition; it starts closed and is lost when the selector
    // leaves composition.
    var expanded by remember { mutableStateOf(false) }
    val style = TextStyle(color = ColorPalette.textColor(), fontSize = 16.sp, fontFamily = IconSets.defaultIcons, lineHeight = 20.sp)
    Column(modifier = modifier.fillMaxWidth()) {
        // The hint is drawn at 13 sp; with a null hint there is no label and no way to call
        // onTooltip.
        hint?.let { Text(text = it, modifier = Modifier.noRippleClickable { onTooltip() }, style = style.copy(fontSize = 13.sp)) }
        Box {
            // selected is shown as given, even if it is not among options; tapping anywhere across
            // the full width opens the list.
            Text(
                text = selected ?: placeholder,
                modifier = Modifier.fillMaxWidth().noRippleClickable { expanded = true },
                style = style,
            )
            // Tapping outside closes the list without a choice; an empty options list opens an
            // empty menu.
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                options.forEach { option ->
                    DropdownMenuItem(
                        text = { Text(option) },
                        onClick = {
                            expanded = false
                            onValueChange(option)
                        },
                    )
                }
            }
        }
    }
}
