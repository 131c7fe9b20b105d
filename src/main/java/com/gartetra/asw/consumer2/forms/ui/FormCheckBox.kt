/*
 * A checkbox whose checked state is read straight from the inner cbField, and whose changes only
 * trigger validation of the step.
 */
package com.gartetra.asw.consumer2.forms.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton

import com.gartetra.asw.consumer2.forms.models.Field
import com.gartetra.asw.consumer2.forms.models.Form
import com.gartetra.asw.consumer2.forms.models.FormError
import com.gartetra.asw.consumer2.forms.models.Step

class FormCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CheckBox(context, attrs, defStyleAttr) {
    /**
     * Reads come from cbField, giving false if it is null, and assigned values are discarded.
     */
    override var isChecked: Boolean
        get() = cbField?.isChecked ?: false
        set(value) {}

    override fun getOnCheckedChangeListener(
        field: Field,
        form: Form,
        currentStep: Step,
        providedForm: () -> Map<String, Any?>,
        enableAlternateErrorsVisibility: Boolean,
        validForm: (Boolean, List<FormError>) -> Unit
    ): CompoundButton.OnCheckedChangeListener {
        // The listener ignores both of its arguments. Each change validates the step unless
        // checkEnabled is false, and valueChangeCallback is never invoked here.
        return CompoundButton.OnCheckedChangeListener { _, _ ->
            if (checkEnabled) {
                validateItemInForm(
                    form,
                    currentStep,
                    true,
                    providedForm,
                    validForm,
                    enableAlternateErrorsVisibility
                )
            }
        }
    }
}
