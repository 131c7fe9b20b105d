/*
 * Contract for constraints: a type tag plus a check of one element against its step and form
 * values.
 */
package com.gartetra.asw.consumer2.forms.models.constraint.variant

import com.gartetra.asw.consumer2.forms.models.Step

interface BaseConstraint {

    fun validateElement(element: Any, step: Step, providedForm: Map<String, Any?>): Boolean

    val typeIdentifier: ConstraintType
}
