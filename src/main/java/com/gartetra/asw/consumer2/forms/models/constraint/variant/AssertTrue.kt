/*
 * Passes only when the element is the Boolean true; any other type, including the string "true",
 * fails.
 */
package com.gartetra.asw.consumer2.forms.models.constraint.variant

import com.gartetra.asw.consumer2.forms.models.Step

class AssertTrue : BaseConstraint {

    override val typeIdentifier: ConstraintType get() = ConstraintType.ASSERT_TRUE

    override fun validateElement(element: Any, step: Step, providedForm: Map<String, Any?>): Boolean {
        val bool = element as? Boolean
        return bool ?: false
    }
}
