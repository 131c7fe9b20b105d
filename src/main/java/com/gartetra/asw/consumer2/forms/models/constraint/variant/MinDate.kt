/*
 * Passes when a date string comes after the configured minDate, as decided by OVODate.dateIsAfter.
 * A non-string element, or any exception thrown by that call, counts as a failure.
 */
package com.gartetra.asw.consumer2.forms.models.constraint.variant

import com.gartetra.asw.consumer2.forms.models.Step
import com.gartetra.asw.consumer2.forms.models.constraint.Parameters
import com.gartetra.asw.consumer2.forms.utils.OVODate

class MinDate(parameters: Parameters) : BaseConstraint {

    override val typeIdentifier: ConstraintType get() = ConstraintType.MIN_DATE
    private val minDate = parameters.minDate

    override fun validateElement(element: Any, step: Step, providedForm: Map<String, Any?>): Boolean {
        val value = element as? String ?: return false
        return kotlin.runCatching {
            OVODate.dateIsAfter(value, minDate)
        }.getOrElse { false }
    }
}
