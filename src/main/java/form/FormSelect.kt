package form

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ui.common.AppSelector
import com.gartetra.asw.consumer2.forms.models.Label

@Composable
fun FormSelect(
    modifier: Modifier = Modifier,
    options: List<Label>,
    selectedName: String?,
    placeholder: String,
    hint: String?,
    onValueChange: (Label) -> Unit,
    onTooltip: () -> Unit
) {
    // Keyed only on selectedName, so a new options list with the same name keeps the earlier
    // lookup until the name changes.
    val selectedLabel = remember(selectedName) {
        options.firstOrNull { it.name == selectedName }
    }

    AppSelector(
        modifier,
        options.map { it.label },
        selectedLabel?.label,
        placeholder = placeholder,
        hint = hint,
        onValueChange = { label ->
            // Map the chosen display text back to its option
            options.firstOrNull { it.label == label }?.let { label ->
                onValueChange(label)
            }
        },
        onTooltip = onTooltip
    )
}
