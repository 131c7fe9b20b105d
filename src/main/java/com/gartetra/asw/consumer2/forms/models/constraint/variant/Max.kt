/*
 * Passes when a number, or a string parsed as a double, is at most the configured max, which
 * defaults to 0 when absent; unparsable strings and other types fail.
 */
package com.gartetra.asw.consumer2.forms.models.constraint.variant

import com.gartetra.asw.consumer2.forms.models.Step
import com.gartetra.asw.consumer2.forms.models.constraint.Parameters

class Max(parameters: Parameters) : BaseConstraint {

    private val max = parameters.max ?: 0

    override val typeIdentifier: ConstraintType get() = ConstraintType.MAX

    override fun validateElement(element: Any, step: Step, providedForm: Map<String, Any?>): Boolean {
        return when (element) {
	        is String -> try {
		        element.toDouble() <= max
	        } catch (e: Exception) { false }
	        is Number -> element.toDouble() <= max
            else -> false
        }
    }
}
