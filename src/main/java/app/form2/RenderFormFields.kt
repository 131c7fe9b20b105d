package app.form2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.common.TooltipModel
import com.gartetra.asw.consumer2.forms.models.Field
import com.gartetra.asw.consumer2.forms.models.FormError

/** [FormStep] in the argument order of the edit sheets (fields first, tooltips as context). */
@Composable
fun renderFormFields(
    fields: List<Field>,
    modifier: Modifier,
    title: String?,
    formValidations: List<FormError>,
    updatedData: Map<String, Any?>,
    context: (TooltipModel) -> Unit,
    onValueChange: (Field, Any) -> Unit,
) = FormStep(
    modifier = modifier,
    formFields = fields,
    formErrors = formValidations,
    stepTitle = title,
    values = updatedData,
    onUpdateValue = onValueChange,
    onTooltipClick = context,
)
