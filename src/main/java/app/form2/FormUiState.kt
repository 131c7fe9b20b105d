/*
 * Holds one immutable snapshot of a form screen: the loaded form, per-step data, loading and
 * submitted flags, and field and submit errors.
 */
package app.form2

import app.error.UiError
import com.gartetra.asw.consumer2.forms.models.Form
import com.gartetra.asw.consumer2.forms.models.FormError

data class FormUIState(
    val form: Form? = null,
    val stepsData: List<Map<String, Any?>> = listOf(),
    val timestamp: Long? = null,
    val isSubmitted: Boolean = false,
    val isLoading: Boolean = false,
    val errors: List<FormError>? = null,
    val submitErrors: UiError? = null,
)
