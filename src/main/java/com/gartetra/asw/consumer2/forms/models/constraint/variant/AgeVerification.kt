/*
 * Checks that a date string yields a year difference, as computed by OVODate.getYearDifference,
 * inside a configured range. A non-string element or any exception from the date call fails the
 * check.
 */
package com.gartetra.asw.consumer2.forms.models.constraint.variant

import com.gartetra.asw.consumer2.forms.models.Step
import com.gartetra.asw.consumer2.forms.models.constraint.Parameters
import com.gartetra.asw.consumer2.forms.utils.OVODate

class AgeVerification(parameters: Parameters) : BaseConstraint {

    private val min = parameters.min ?: 0
    private val max = parameters.max

    override val typeIdentifier: ConstraintType
        get() = ConstraintType.AGE_VERIFICATION

    override fun validateElement(element: Any, step: Step, providedForm: Map<String, Any?>): Boolean {
        val format = element as? String ?: return false

        return kotlin.runCatching {
            val diff = OVODate.getYearDifference(format)

            // With no max only the lower bound applies, and min defaults to 0; e.g. min 18, max 65
            // and a difference of 17 fails.
            if (max != null) diff in min..max
            else diff >= min
        }.getOrElse { false }
    }
}
