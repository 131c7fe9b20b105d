/*
 * Holds the state of the membership enrollment screen: checkbox, loading and error flags, the
 * current step and two forms. Derived properties read the digital form's second step and its
 * fields, toMap turns the checkboxes into that step's input, and isStepValid checks that input
 * against the step.
 */
package app.ui.enrollment

import com.gartetra.asw.consumer2.forms.models.Field
import com.gartetra.asw.consumer2.forms.models.Form
import com.gartetra.asw.consumer2.forms.models.Step

data class BecomeMemberState(
    val isTermsChecked: Boolean = false,
    val isOffersChecked: Boolean = false,
    val isSubmitEnabled: Boolean = false,
    val isLoading: Boolean = false,
    val request: EnrollmentStep = EnrollmentStep.OPT_IN,
    val errorMsg: String? = null,
    val cardNumberInput: String? = null,
    val digitalForm: Form? = null,
    val requestCardForm: Form? = null
) {
    /**
     * Returns an empty map when requestCardForm is null or the conversion gives null.
     */
    fun stepDto(step: Step): Map<String, Any?> = requestCardForm?.stepToDto(step, emptyMap()) ?: emptyMap()

    /**
     * Index 1 is the second step. It is recomputed on each construction, including copy().
     */
    val step: Step? = digitalForm?.steps?.get(1)
    val offersField: Field? = step?.getFieldByName("offers")
    val termsCheckField: Field? = step?.getFieldByName("termsCheck")

    fun toMap(): MutableMap<String, Any> {
        val map: MutableMap<String, Any> = mutableMapOf()

        // termsCheck is always present, as true or as false.
        map["termsCheck"] = isTermsChecked

        if (isOffersChecked) {
            // offers is set to the offersFrequency field's default value, not to a boolean. It is
            // left out when that field or its default is missing.
            step?.getFieldByName("offersFrequency")?.defaultValue?.let {
                map["offers"] = it
            }
        }

        return map
    }

    // True when the second step validates without any violated rule; false when there is no step.
    fun isStepValid(): Boolean = step?.validate(toMap())?.all { !it.violated } ?: false

    companion object
}
