package app.form2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.common.TooltipModel
import com.gartetra.asw.consumer2.forms.models.Field
import com.gartetra.asw.consumer2.forms.models.FormError

/**
 * [FormStep] with a [header], field widths and a [fieldsListener] told of every changed field
 * (after [onValueChange]).
 */
@Composable
fun form(
    fields: List<Field>,
    modifier: Modifier = Modifier,
    header: String?,
    errors: List<FormError>,
    updatedData: Map<String, Any?>,
    fieldWidthWeight: Map<String, Float>? = null,
    onTooltip: (TooltipModel) -> Unit = {},
    onValueChange: (Field, Any) -> Unit,
    fieldsListener: (Field) -> Unit = {},
) = FormStep(
    modifier = modifier,
    formFields = fields,
    formErrors = errors,
    stepTitle = header,
    values = updatedData,
    onUpdateValue = { field, value ->
        onValueChange(field, value)
        fieldsListener(field)
    },
    onTooltipClick = onTooltip,
    fieldSpaceSplit = fieldWidthWeight,
)
