/*
 * Passes when OVODate.parseIsoDate completes without throwing; the parsed result is discarded, and
 * non-string elements fail before any parsing.
 */
package com.gartetra.asw.consumer2.forms.models.constraint.variant

import com.gartetra.asw.consumer2.forms.models.Step
import com.gartetra.asw.consumer2.forms.utils.OVODate

class ValidDate : BaseConstraint {

    override val typeIdentifier: ConstraintType
        get() = ConstraintType.VALID_DATE

    override fun validateElement(element: Any, step: Step, providedForm: Map<String, Any?>): Boolean {
        val format = element as? String ?: return false
        return kotlin.runCatching {
            OVODate.parseIsoDate(format)
        }.isSuccess
    }
}
