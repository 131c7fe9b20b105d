package cart.entry

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The entry check mark ([EntrySelectorComposable]) as the order screens call it: selected, enabled, onSelect. */
@Composable
fun EntrySelector(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    isEnabled: Boolean = true,
    onSelect: (Boolean) -> Unit,
) = EntrySelectorComposable(modifier = modifier, checked = isSelected, enabled = isEnabled, onCheckedChange = onSelect)

/** The check mark shown ticked in scanner mode; a click calls onEntriesClicked while the button is enabled. */
@Composable
fun EntrySelector(
    modifier: Modifier = Modifier,
    isScannerMode: Boolean,
    isButtonEnabled: Boolean,
    onEntriesClicked: () -> Unit,
) = EntrySelectorComposable(modifier = modifier, checked = isScannerMode, enabled = isButtonEnabled, onCheckedChange = { onEntriesClicked() })
