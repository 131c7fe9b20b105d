/*
 * Two composables draw a checkbox beside linkable text. The stateless one lays out the pair and
 * forwards both callbacks. The other draws nothing for a null or blank label. Otherwise it keeps
 * its own checked state, seeded from isChecked, and reports each toggle.
 */
package app.form2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.KVCheckbox as Checkbox
import app.ui.common.KVTextLink
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Stateless: the box shows isChecked as given, so the caller must change isChecked for a tap to
 * show.
 */
@Composable
fun KVFormCheckBox(
    isChecked: Boolean,
    text: String,
    modifier: Modifier = Modifier,
    onToggleCheckbox: () -> Unit = {},
    onTermsAndConditionsClick: (String) -> Unit = {},
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(
            checked = isChecked,
            onClick = onToggleCheckbox
        )
        KVTextLink(
            text = text,
            style = TextStyle(
                color = ColorPalette.textColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                fontFamily = IconSets.defaultIcons,
                lineHeight = 20.sp
            ),
            onClickLink = onTermsAndConditionsClick
        )
    }
}

@Composable
fun KVFormCheckbox(
	label: String?,
    isChecked: Boolean,
    modifier: Modifier = Modifier,
    onValueChange: (Boolean) -> Unit,
    onTermsAndConditionsClick: (String) -> Unit = {},
) {
	// Nothing is shown when the label is null or blank
	val labelValue = label?.takeIf { it.isNotBlank() } ?: return

	// The value is seeded from isChecked only on first composition; later changes to isChecked do
	// not reset it, so this local state drives the box.
	var isCheckedState by remember { mutableStateOf(isChecked) }
    // The toggle flips the state before calling onValueChange, so the callback gets the new value:
    // unchecked (false) becomes true.
    KVFormCheckBox(
        isChecked = isCheckedState,
        text = labelValue,
        modifier = modifier,
        onToggleCheckbox = {
            isCheckedState = !isCheckedState
            onValueChange(isCheckedState)
        },
        onTermsAndConditionsClick = onTermsAndConditionsClick
    )
}
