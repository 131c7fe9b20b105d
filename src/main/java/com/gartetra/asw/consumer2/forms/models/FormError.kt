/*
 * Carries one validation result for a named field: its message, whether the constraint was
 * violated, the constraint itself and, optionally, the offending value.
 */
package com.gartetra.asw.consumer2.forms.models

import com.gartetra.asw.consumer2.forms.models.constraint.Constraint

class FormError(val message: String?, val fieldName: String, val violated: Boolean = false, val constraint: Constraint?, val offendingValue: Any? = null) {

    /**
     * The message comes from the constraint, so it is null when the validation has no constraint.
     */
    constructor(constraintValidation: ConstraintValidation, fieldName: String): this(
        message = constraintValidation.constraint?.errorMessage,
        fieldName = fieldName,
        violated= constraintValidation.violated,
        constraint = constraintValidation.constraint,
        offendingValue = null
    )

    val debugErrorMessage: String
        get() = "$fieldName: $message ${if (offendingValue!=null) " (offending object:) $offendingValue" else ""}"

}
