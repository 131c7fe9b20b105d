/*
 * Adapter that passes step-oriented parameter names to FormFieldsRenderer; form and
 * renderFormFields reach the renderer through it, and it adds no layout or state of its own.
 */
package app.form2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.ui.Modifier
import app.ui.common.TooltipModel
import com.gartetra.asw.consumer2.forms.models.Field
import com.gartetra.asw.consumer2.forms.models.FormError

/**
 * One step of a form: its title as headline, then its fields with their errors and values. Never
 * skipped, like [FormFieldsRenderer]: [values] is the map the step's use case writes into.
 */
@NonSkippableComposable
@Composable
fun FormStep(
    modifier: Modifier = Modifier,
    formFields: List<Field>,
    formErrors: List<FormError>,
    stepTitle: String?,
    values: Map<String, Any?>,
    onUpdateValue: (Field, Any) -> Unit,
    onTooltipClick: (TooltipModel) -> Unit = {},
    subtitle: String? = null,
    fieldSpaceSplit: Map<String, Float>? = null,
    onFieldFocused: (Field) -> Unit = {},
) {
    // The mapping is stepTitle to headline, subtitle to subheadline, fieldSpaceSplit to
    // fieldWeights, values to updatedData and onUpdateValue to onFieldChange. Subtitle and weights
    // default to null, and focus changes default to a no-op.
    FormFieldsRenderer(
        fields = formFields,
        modifier = modifier,
        headline = stepTitle,
        subheadline = subtitle,
        fieldWeights = fieldSpaceSplit,
        onFieldFocus = onFieldFocused,
        errors = formErrors,
        updatedData = values,
        onTooltipClick = onTooltipClick,
        onFieldChange = onUpdateValue,
    )
}
