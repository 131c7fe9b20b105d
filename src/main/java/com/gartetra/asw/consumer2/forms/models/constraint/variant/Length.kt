/*
 * Checks that a string's length, or the character count of a number's text form, lies within an
 * inclusive range.
 */
package com.gartetra.asw.consumer2.forms.models.constraint.variant

import com.gartetra.asw.consumer2.forms.models.Step
import com.gartetra.asw.consumer2.forms.models.constraint.Parameters

class Length(parameters: Parameters) : BaseConstraint {

    private val min = parameters.min ?: 0
    /**
     * Missing bounds default to 0 and Int.MAX_VALUE, so an empty Parameters accepts any length;
     * e.g. 12.5 counts as 4 characters.
     */
    private val max = parameters.max ?: Int.MAX_VALUE


    override val typeIdentifier: ConstraintType get() = ConstraintType.LENGTH

    override fun validateElement(element: Any, step: Step, providedForm: Map<String, Any?>): Boolean {
        val length = when (element) {
	        is String -> element.length
	        is Number -> element.toString().length
	        else -> return false
        }

        return length in min..max
    }
}
