/*
 * Passes when the element string equals the submitted value of another field in the same step,
 * named by fieldCompare.
 */
package com.gartetra.asw.consumer2.forms.models.constraint.variant

import com.gartetra.asw.consumer2.forms.models.Step
import com.gartetra.asw.consumer2.forms.models.constraint.Parameters

class EqualsTo(parameters: Parameters) : BaseConstraint {

    private val fieldCompare = parameters.fieldCompare ?: ""

    override val typeIdentifier: ConstraintType get() = ConstraintType.EQUALS_TO

    override fun validateElement(element: Any, step: Step, providedForm: Map<String, Any?>): Boolean {
        val compareWith = element as? String ?: return false
        // The field is resolved through the step, and its name is used as the key into
        // providedForm; an unknown field or a missing or null value fails the check.
        val fieldCompareWith = step.getFieldByName(fieldCompare)?.name?.let {
            providedForm[it]
        } ?: return false

        return fieldCompareWith as String == compareWith
    }
}
