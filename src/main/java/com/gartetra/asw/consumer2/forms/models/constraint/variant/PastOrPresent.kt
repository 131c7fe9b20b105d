/*
 * Passes when OVODate.pastOrPresentDate accepts the date string. Non-string elements fail, and any
 * exception from that call is mapped to false, so it never reaches the caller.
 */
package com.gartetra.asw.consumer2.forms.models.constraint.variant

import com.gartetra.asw.consumer2.forms.models.Step
import com.gartetra.asw.consumer2.forms.utils.OVODate

class PastOrPresent : BaseConstraint {
    override val typeIdentifier: ConstraintType
        get() = ConstraintType.PAST_OR_PRESENT

    override fun validateElement(element: Any, step: Step, providedForm: Map<String, Any?>): Boolean {
        val date = element as? String ?: return false
        return kotlin.runCatching {
            OVODate.pastOrPresentDate(date)
        }.getOrElse { false }
    }
}
