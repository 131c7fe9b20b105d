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
    // Keyed on selectedName and options, so a new options list recomputes the lookup
    // even when the name stays the same.
    val selectedLabel = remember(selectedName, options) {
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
