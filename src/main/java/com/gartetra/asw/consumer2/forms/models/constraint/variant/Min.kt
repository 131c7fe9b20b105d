/*
 * Passes when a number or numeric string is at least min, which defaults to 0, so with no min "-1"
 * fails while "0" passes; unparsable strings and other types fail.
 */
package com.gartetra.asw.consumer2.forms.models.constraint.variant

import com.gartetra.asw.consumer2.forms.models.Step
import com.gartetra.asw.consumer2.forms.models.constraint.Parameters

class Min(parameters: Parameters) : BaseConstraint {

    private val min = parameters.min ?: 0

    override val typeIdentifier: ConstraintType get() = ConstraintType.MIN

    override fun validateElement(element: Any, step: Step, providedForm: Map<String, Any?>): Boolean {
        return when (element) {
            is String -> try {
	            element.toDouble() >= min
            } catch (e: Exception) { false }
	        is Number -> element.toDouble() >= min
            else -> false
        }
    }
}
