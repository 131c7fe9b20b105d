/*
 * Defines what a form input view must offer: setup through configure with a field, its form and
 * the current step, validation through validateItemInForm, and display of constraint and error
 * text through spannable properties and the toggle methods. Both setup and validation take
 * providedForm, a supplier of the current form values, and validForm, a callback that receives a
 * validity flag together with the list of FormError entries.
 */
package com.gartetra.asw.consumer2.forms.ui

import android.text.SpannableStringBuilder
import com.gartetra.asw.consumer2.forms.models.Field
import com.gartetra.asw.consumer2.forms.models.Form
import com.gartetra.asw.consumer2.forms.models.FormError
import com.gartetra.asw.consumer2.forms.models.Step
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

interface FormView {
    var field: Field?
    var showValidConstraints: Boolean
    var showConstraintMarks: Boolean
    var showOnlyFailedConstraints: Boolean
    var checkEnabled: Boolean
    var isValid: Boolean
    /**
     * Formatted constraint and error texts held by the view; either may be null when nothing is
     * built yet.
     */
    var constraintsSpannable: SpannableStringBuilder?
    var errorsSpannable: SpannableStringBuilder?
    val viewTag: String?

    fun validateItemInForm(
        form: Form,
        currentStep: Step,
        checkDeferred: Boolean,
        providedForm: () -> Map<String, Any?>,
        validForm: (Boolean, formErrors: List<FormError>) -> Unit,
        enableAlternateErrorsVisibility: Boolean = false
    )

    /**
     * Unless the caller passes a scope, the default scope is GlobalScope, which is not tied to any
     * view lifecycle.
     */
    fun configure(
        field: Field,
        form: Form,
        currentStep: Step,
        providedForm: () -> Map<String, Any?>,
        validForm: (Boolean, formErrors: List<FormError>) -> Unit,
        blockValidation: Boolean = true,
        scope: CoroutineScope = GlobalScope,
        enableAlternateErrorsVisibility: Boolean = false,
        onConfigure: (() -> Unit)? = null,
        dpToAdd: Int? = null
    )

    /**
     * @param [formErrors] List of [FormError] that contains the messages to show
     * @param [fieldName] The [field] name
     * @param [enableAlternateErrorsVisibility] lets the UI define whether this error may be shown
     * @see [toggleError]
     */
    fun handleError(formErrors: List<FormError>, fieldName: String, enableAlternateErrorsVisibility: Boolean = false)

    fun toggleEnabled(toggle: Boolean)
    /**
     * Only the flag is required; callers may pass a constraint text and ask to hide the mark.
     */
    fun toggleError(
        toggle: Boolean, constraintsString: SpannableStringBuilder? = null,
        hideConstraintMark: Boolean = false
    )
}
