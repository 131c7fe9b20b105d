/*
 * Fails only for blank strings and false Booleans; any other element type passes, including empty
 * lists or zero.
 */
package com.gartetra.asw.consumer2.forms.models.constraint.variant

import com.gartetra.asw.consumer2.forms.models.Step

class Required : BaseConstraint {
    override val typeIdentifier: ConstraintType
        get() = ConstraintType.REQUIRED

    override fun validateElement(element: Any, step: Step, providedForm: Map<String, Any?>): Boolean {
		return when (element) {
			is String -> element.isNotBlank()
			is Boolean -> element
			else -> true
		}
    }
}
