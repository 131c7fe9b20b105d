/*
 * Forwards each field edit, as a field and its new value, unchanged to the form use case's
 * setFieldValue.
 */
package checkout

import app.form2.FormStepUseCase
import com.gartetra.asw.consumer2.forms.models.Field

internal class FieldUpdateLambda(
    val formStepUseCase: FormStepUseCase
) : (Field, Any) -> Unit {
    override fun invoke(key: Field, value: Any) {
        formStepUseCase.setFieldValue(key, value)
    }
}
