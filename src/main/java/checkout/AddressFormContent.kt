/*
 * Renders the address form for the current step of the form state, filling in defaults for missing
 * errors and values. Field edits go to the form use case through FieldUpdateLambda. When the
 * postalCode or line2 field takes focus, onDone is called.
 */
package checkout

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.form2.FormFieldsRenderer as FormContent
import app.form2.FormStepUseCase
import app.form2.FormStepUiState
import app.ui.common.Tooltip

@Composable
internal fun AddressFormContent(
    state: CheckoutUiState,
    onDone: () -> Unit,
    formState: State<FormStepUiState>,
    formStepUseCase: FormStepUseCase,
    onTooltip: (Tooltip) -> Unit
) {
    // Reading .value inside the composable subscribes it, so any new FormStepUiState causes a
    // recomposition with the fresh step, errors and data.
    val formState = formState.value
    val fields = formState.currentStepFields
    val title = formState.currentStep?.title
    val subtitle = formState.currentStep?.subtitle
    // A null errors list or null data map becomes an empty one, so the renderer always receives
    // non-null collections.
    val errors = formState.errors ?: emptyList()
    val fieldValues = formState.updatedData ?: hashMapOf()
    // Only line2 and pobox get a weight, 0.48 each; all other fields get none from this map.
    val fieldWeight  = mapOf("line2" to .48f, "pobox" to .48f)
    // Keyed on onDone, so the same focus callback instance is reused across recompositions until
    // onDone changes.
    val onFieldChanged = remember(onDone) { PostalFieldChangeLambda(onDone) }
    FormContent(
        fields = fields,
        modifier = Modifier.padding(16.dp),
        headline = title,
        subheadline = subtitle,
        updatedData = fieldValues,
        errors = errors,
        fieldWeights = fieldWeight,
        onTooltipClick = onTooltip,
        onFieldChange = FieldUpdateLambda(formStepUseCase),
        onFieldFocus = onFieldChanged
    )
}
