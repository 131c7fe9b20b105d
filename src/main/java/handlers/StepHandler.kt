/*
 * A functional interface for the callback that receives a form step's validation result.
 */
package handlers

import com.gartetra.asw.consumer2.forms.models.FormError

/** Takes the outcome of validating a form step: whether it is valid, and the errors found. */
fun interface StepHandler {
    fun onStepValidated(valid: Boolean, errors: List<FormError>)
}
