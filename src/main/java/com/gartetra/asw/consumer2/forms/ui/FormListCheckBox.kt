/*
 * A checkbox that copies its checked state into its own isChecked property and notifies
 * valueChangeCallback only when the value really changes. It validates the step on every change
 * while checkEnabled is true.
 */
package com.gartetra.asw.consumer2.forms.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton

import com.gartetra.asw.consumer2.forms.models.Field
import com.gartetra.asw.consumer2.forms.models.Form
import com.gartetra.asw.consumer2.forms.models.FormError
import com.gartetra.asw.consumer2.forms.models.Step

class FormListCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CheckBox(context, attrs, defStyleAttr) {

    /**
     * Starts false whatever the inner box shows, until the listener first fires.
     */
    override var isChecked = false

    override fun getOnCheckedChangeListener(
        field: Field,
        form: Form,
        currentStep: Step,
        providedForm: () -> Map<String, Any?>,
        enableAlternateErrorsVisibility: Boolean,
        validForm: (Boolean, List<FormError>) -> Unit
    ): CompoundButton.OnCheckedChangeListener {
        return CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked != this.isChecked) {
                this.isChecked = isChecked
                valueChangeCallback?.invoke(this.isChecked)
            }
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
