package app.form2

import com.gartetra.asw.consumer2.forms.ext.mergeMultipleMaps
import com.gartetra.asw.consumer2.forms.models.Field
import com.gartetra.asw.consumer2.forms.models.Form
import com.gartetra.asw.consumer2.forms.models.FormError
import com.gartetra.asw.consumer2.forms.models.Step

data class FormStepUiState(
    val form: Form? = null,

    // "index" of current step
    val currentStepIndex: Int = 0,

    // Fields of current step
    val currentStepFields: List<Field> = emptyList(),

    // A map representing current form data
    // including current step information
    val updatedData: MutableMap<String, Any?>? = null,

    // A map representing original data,
    // compared against updatedData to detect changes
    val originalData: Map<String, Any?>? = null,

    // Data of the other steps, merged with updatedData in mergedData
    val otherStepsData: List<Map<String, Any?>>? = null,

    // A list of step errors
    val errors: List<FormError>? = null,

    // An error string
    val errorString: String? = null,

    val isStepValidated: Boolean = false,

    val timestamp: Long? = null,

    val isSubmitted: Boolean = false,

    // Indicates whether this step is currently loading or not
    val isLoading: Boolean = false
) {
    /**
     * Throws IndexOutOfBoundsException if currentStepIndex lies outside the form's steps; null
     * only when form or steps is null.
     */
    val currentStep: Step?
        get() = form?.steps?.get(currentStepIndex)

    fun getValueOf(name: String): Any? {
        return updatedData?.get(name)
    }

    val mergedData: Map<String, Any?>
        get() {
            // updatedData comes last, so mergeMultipleMaps receives the current step after every
            // other step's map.
            val mergedList = otherStepsData.orEmpty() + (this.updatedData?.toMap() ?: emptyMap())
            return mergeMultipleMaps(*mergedList.toTypedArray())
        }

    val hasChanges: Boolean
        get() {
            // Without both maps there is nothing to compare, so this reports no changes.
            val updated = updatedData ?: return false
            val original = originalData ?: return false
            // Both directions are checked so a key present in only one map, e.g. original has "a"
            // and updated lacks it, counts as a change.
            val hasChange = updated.any { (key, value) ->
                value != original[key]
            } || original.any { (key, value) ->
                value != updated[key]
            }
            return hasChange
        }
}
