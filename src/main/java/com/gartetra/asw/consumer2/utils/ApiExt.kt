/*
 * Converts an API error into form errors for a form step, matching each error's subject to a step
 * field by name or DTO field.
 */
package com.gartetra.asw.consumer2.utils

import com.gartetra.asw.consumer2.forms.models.ConstraintValidation
import com.gartetra.asw.consumer2.forms.models.FormError
import com.gartetra.asw.consumer2.forms.models.Step
import com.gartetra.asw.consumer2.forms.models.constraint.Constraint
import com.gartetra.asw.consumer2.network.model.error.ApiError

/**
 * Returns null for a null receiver or null errors. Errors with no subject or no matching field are
 * dropped, and a missing type becomes an empty string.
 */
fun ApiError?.toFormErrors(step: Step) = this?.errors?.mapNotNull { err ->
    err.subject?.let { subject ->
        step.getFieldByNameOrDtoField(subject)?.name?.let { name ->
            FormError(
                constraintValidation = ConstraintValidation(
                    constraint = Constraint(
                        errorMessage = err.message,
                        type = err.type ?: ""
                    ),
                    violated = true
                ),
                fieldName = name
            )
        }
    }
}
