/*
 * Validates a date string against a month-based limit through OVODate.isDateBeforeMonth when min
 * is set; when min is absent it accepts any non-blank string.
 */
package com.gartetra.asw.consumer2.forms.models.constraint.variant

import com.gartetra.asw.consumer2.forms.models.Step
import com.gartetra.asw.consumer2.forms.models.constraint.Parameters
import com.gartetra.asw.consumer2.forms.utils.OVODate

class OvoFutureDate(private val parameters: Parameters) : BaseConstraint {

    override val typeIdentifier: ConstraintType
        get() = ConstraintType.OVO_FUTURE_DATE

    override fun validateElement(element: Any, step: Step, providedForm: Map<String, Any?>): Boolean {
        return  try {

            val futureDate = element as? String
            val minField = parameters.min

            when {
                // Null, non-string or blank elements fail before any date call is made, and any
                // exception from the date check is also turned into false.
                futureDate.isNullOrBlank() -> false
                minField != null -> OVODate.isDateBeforeMonth(futureDate, minField)
                else -> true
            }

        } catch (e: java.lang.Exception) {
            false
        }
    }
}
