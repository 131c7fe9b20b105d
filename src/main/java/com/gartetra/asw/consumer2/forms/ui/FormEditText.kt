/*
 * Provides a form input view that wraps a Material text input layout and edit text, set up from
 * XML attributes and then bound to a form Field through configure. configure sets the label or
 * hint and, on the main dispatcher, wires a text watcher and a focus callback so that each edit
 * runs validateItemInForm. That method validates the whole current step through Form.validateStep
 * and reports the outcome through the validForm callback. The step errors then go to handleError,
 * which keeps only this field's messages, builds colored constraint and error spannables, and
 * hands them to toggleError to show the constraint text and the check mark. Display flags shape
 * that output, and checkEnabled gates validation, including while saved text is being restored.
 */
package com.gartetra.asw.consumer2.forms.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.InputType
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.gartetra.asw.consumer2.forms.R
import com.gartetra.asw.consumer2.forms.ext.setFieldValidation
import com.gartetra.asw.consumer2.forms.ext.sizeRun
import com.gartetra.asw.consumer2.forms.ext.visibilityToggle
import com.gartetra.asw.consumer2.forms.models.Field
import com.gartetra.asw.consumer2.forms.models.Form
import com.gartetra.asw.consumer2.forms.models.FormError
import com.gartetra.asw.consumer2.forms.models.Step
import com.gartetra.asw.consumer2.forms.models.constraint.variant.ConstraintType
import app.ext.fromHtml
import com.gartetra.ui.utils.MaskWatcher
import com.gartetra.ui.utils.SimpleTextWatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A custom EditText for form use with validations
 *
 * Holds an internal EditText with a TextInputLayout
 */
class FormEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), FormView {
    /**
     * Child views are looked up by id in init, after the chosen layout is inflated. All of them
     * are nullable, and every use in this class goes through a safe call, so a custom layout that
     * lacks an id leaves that part inert.
     */
    private val vBackground: View?
    val tilField: TextInputLayout?
    private val etField: TextInputEditText?
    private val ivFieldCheck: ImageView?
    private val ibExtraAction: AppCompatCheckBox?
    private val ibExtraAction2: AppCompatCheckBox?
    private val tvFieldConstraint: TextView?
    private val tvCustomCounter: TextView?

    override var isValid: Boolean = false
    /**
     * Set by configure; validateItemInForm returns without doing anything until it is set.
     */
    override var field: Field? = null

    /**
     * Reads the view tag cast to String?, which is the same tag that onSaveInstanceState stores
     * and onRestoreInstanceState puts back.
     */
    override val viewTag: String?
        get() = tag as String?

    @get:JvmName("getLabel")
    val label
        get() = tilField?.hint.toString()

    /**
     * Current content of the inner edit text as a String. handleError and toggleError use it to
     * decide whether a blank field should list required errors or show the check mark.
     */
    @get:JvmName("getText")
    val text
        get() = etField?.text.toString()

    /**
     * Return the internal EditText, for using
     * other extensions
     */
    fun getEtField(): TextInputEditText? {
        return etField
    }

    /**
     * Stored only when showFloatingLabel is on. The focus callback copies it into the inner hint
     * after focus is gained and clears the hint on blur, so it shows only while the field is
     * focused.
     */
    var placeholder: String? = null

    /**
     * Configure the constraints and the placeholder for a Field
     *
     * @param field                   The field
     * @param form                    The form
     * @param currentStep             The current step
     * @param providedForm            The temporal form value
     * @param validForm               Callback for when the form (complete) was validated
     * @param scope                   The coroutine scope to run tasks
     * @param enableAlternateErrorsVisibility
     * @param onConfigure             Callback for whe configuring
     * @param dpToAdd                 Not used by this view
     */
    override fun configure(
        field: Field,
        form: Form,
        currentStep: Step,
        providedForm: () -> Map<String, Any?>,
        validForm: (Boolean, List<FormError>) -> Unit,
        blockValidation: Boolean,
        scope: CoroutineScope,
        enableAlternateErrorsVisibility: Boolean,
        onConfigure: (() -> Unit)?,
        dpToAdd: Int?
    ) {
        // Stored before the asynchronous wiring below, so validateItemInForm can read it as soon
        // as the first edit arrives. blockValidation is written onto the shared Field model, where
        // validateItemInForm later reads it for every field of the step.
        this.field = field
        field.blockValidation = blockValidation

        // With hintAllCaps on, both the label and the placeholder are upper-cased once here; for
        // example, label "Email" becomes "EMAIL".
        val hint = if (hintAllCaps) field.label?.uppercase() else field.label
        val placeHolder =
            if (hintAllCaps) field.placeholder?.uppercase() else field.placeholder

        // With a floating label, the text goes to the layout's hint and the placeholder is kept
        // for focus. Without one, the label becomes the inner edit text's own hint and the
        // placeholder is unused.
        if (showFloatingLabel) {
            // Required fields get a trailing asterisk, and a null label still yields " *". For
            // example, a required "EMAIL" gives "EMAIL *".
            setLabel(if (field.isRequired) "${hint ?: ""} *" else hint)
            this.placeholder = placeHolder
        } else {
            // Here the elvis applies only to the non-required case, so an optional field with no
            // label gets an empty hint rather than null.
            etField?.hint = if (field.isRequired) "${hint ?: ""} *" else hint ?: ""
        }

        // The listener wiring runs in a coroutine on the main dispatcher, so it may happen after
        // configure returns, while the counter wiring below runs immediately. The check lambda
        // reads checkEnabled on each call, so validation can be switched off later without
        // rewiring.
        scope.launch(Dispatchers.Main) {
            // The Boolean given to the check callback is forwarded as checkDeferred to
            // validateItemInForm; the text watcher built in setFieldValidation always passes
            // false.
            setFieldValidation(
                field,
                enableAlternateErrorsVisibility,
                { byImeOption ->
                    if (checkEnabled) validateItemInForm(
                        form,
                        currentStep,
                        byImeOption,
                        providedForm,
                        validForm,
                        enableAlternateErrorsVisibility
                    )
                },
                onConfigure
            )
        }

        // Removing before adding keeps a repeated configure call from stacking two copies of the
        // counter watcher on the same edit text.
        if (customTextCounter) {
            etField?.removeTextChangedListener(customTextCounterWatcher)
            etField?.addTextChangedListener(customTextCounterWatcher)
        }
    }

    /**
     * Both are replaced on each handleError run: the first holds every listed constraint message,
     * the second only the violated ones. toggleError reads errorsSpannable to decide on the check
     * mark.
     */
    override var constraintsSpannable: SpannableStringBuilder? = null
    override var errorsSpannable: SpannableStringBuilder? = null

    /**
     * Set or update the field error path and configure the listener
     *
     * @param field                The field
     * @param onCheckValidation    Callback when the value change and should validate
     * @param onConfigure          Callback for whe configuring
     */
    private fun setFieldValidation(
        field: Field,
        enableAlternateErrorsVisibility: Boolean = false,
        onCheckValidation: (Boolean) -> Unit,
        onConfigure: (() -> Unit)?
    ) {

        // Fires validation on every text change with checkDeferred false. The null check only
        // skips calls without text; the typed text itself is not used.
        val watcher = SimpleTextWatcher { text ->
            text?.let {
                onCheckValidation(false)
            }
        }
        // Kept so onDetachedFromWindow can remove this watcher. A later configure call replaces
        // the reference, so only the latest watcher is tracked.
        textWatcher = watcher

        // The extension receives the watcher, the check callback and a focus callback. The focus
        // callback does nothing unless both checkEnabled and showFloatingLabel are true.
        etField?.setFieldValidation(
            field,
            watcher,
            enableAlternateErrorsVisibility,
            onCheckValidation,
            { hasFocus ->
                if (checkEnabled && showFloatingLabel) {
                    if (hasFocus) {
                        if (!placeholder.isNullOrEmpty()) {
                            // A new main-thread scope is used rather than the one passed to
                            // configure, so this placeholder write, made 100 ms after focus, is
                            // not tied to that scope.
                            CoroutineScope(Dispatchers.Main).launch {
                                delay(100)
                                etField?.hint = placeholder
                            }
                        }
                        // The custom counter is visible only while the field is focused in
                        // floating-label mode.
                        tvCustomCounter?.visibility = VISIBLE
                    } else {
                        etField?.hint = null
                        tvCustomCounter?.visibility = GONE
                    }
                }
            },
            onConfigure
        )
    }

    private var textWatcher: SimpleTextWatcher? = null

    /**
     * Handle the errors' response from the form
     * validation and set up the spannable localized errors
     *
     * @param formErrors           All errors for the form
     * @param fieldName            The name of the field
     * @param enableAlternateErrorsVisibility
     */
    override fun handleError(
        formErrors: List<FormError>,
        fieldName: String,
        enableAlternateErrorsVisibility: Boolean
    ) {
        // Keeps only this field's entries that have a message, puts violated ones first (sorting
        // by !violated orders false before true), then drops duplicate messages, keeping the
        // first. For example, a satisfied and a violated entry that both say "Min 8" leave only
        // the violated one, so a message is never shown as both passed and failed.
        formErrors.filter { it.fieldName == fieldName }
            .filter { it.message != null }
            .sortedBy { !it.violated }
            .distinctBy { it.message }
            .sizeRun({
                // Fresh builders are created on each call, so messages from an earlier validation
                // never carry over.
                val allConstraintsSpannable = SpannableStringBuilder()
                val errorConstraintsSpannable = SpannableStringBuilder()

                // isValid reflects only this field's deduplicated entries and is true when none of
                // them is violated. Because distinctBy keeps violated entries first, a shared
                // message cannot hide a violation.
                isValid = !it.any { error -> error.violated }

                // Default mode lists every entry: violated ones in the error color, and satisfied
                // ones in the ok color unless showOnlyFailedConstraints drops them.
                if (!enableAlternateErrorsVisibility) {
                    it.forEach { error ->
                        val localizedError = error.message?.fromHtml()
                        if (error.violated) {
                            appendViolatedConstraint(
                                allConstraintsSpannable,
                                errorConstraintsSpannable,
                                localizedError
                            )
                        } else {
                            appendValidConstraint(allConstraintsSpannable, localizedError)
                        }
                    }
                } else {
                    // Alternate mode depends on focus and content. A violated REQUIRED message is
                    // listed only when the field is unfocused and blank. A PATTERN message,
                    // violated or not, is listed only when the field is focused or has text. Other
                    // types are always listed. For example, typing "ab" into a required field with
                    // a pattern rule hides the required error and shows the pattern state.
                    it.forEach { error ->
                        val localizedError = error.message?.fromHtml()
                        if (error.violated) {
                            when (error.constraint?.type) {
                                ConstraintType.REQUIRED.type -> {
                                    // isFocused == false is also false when etField is null, so
                                    // without an inner field a required error is never listed.
                                    if (etField?.isFocused == false && text.isBlank()) {
                                        appendViolatedConstraint(
                                            allConstraintsSpannable,
                                            errorConstraintsSpannable,
                                            localizedError
                                        )
                                    }
                                }
                                ConstraintType.PATTERN.type -> {
                                    if (etField?.isFocused == true || text.isNotBlank()) {
                                        appendViolatedConstraint(
                                            allConstraintsSpannable,
                                            errorConstraintsSpannable,
                                            localizedError
                                        )
                                    }
                                }
                                else -> {
                                    appendViolatedConstraint(
                                        allConstraintsSpannable,
                                        errorConstraintsSpannable,
                                        localizedError
                                    )
                                }
                            }
                        } else {
                            when (error.constraint?.type) {
                                ConstraintType.REQUIRED.type -> {
                                    // Satisfied required constraints are not listed
                                }
                                ConstraintType.PATTERN.type -> {
                                    if (etField?.isFocused == true || text.isNotBlank()) {
                                        appendValidConstraint(
                                            allConstraintsSpannable,
                                            localizedError
                                        )
                                    }
                                }
                                else -> {
                                    appendValidConstraint(allConstraintsSpannable, localizedError)
                                }
                            }
                        }
                    }
                }

                // Stored before toggleError runs, because toggleError reads errorsSpannable to
                // choose the check mark state.
                constraintsSpannable = allConstraintsSpannable
                errorsSpannable = errorConstraintsSpannable

                // When no violated message was listed, the constraint text shows only if
                // showValidConstraints is set; otherwise it is hidden. With violations, the full
                // list of passed and failed messages is shown. In alternate mode, a violated
                // REQUIRED entry on a focused field is not appended, so it counts as no violation
                // here while isValid stays false.
                if (errorConstraintsSpannable.isBlank()) {
                    if (showValidConstraints) {
                        toggleError(true, allConstraintsSpannable)
                    } else {
                        toggleError(false)
                    }
                } else {
                    toggleError(true, allConstraintsSpannable)
                }
            }, {
                // The second block given to sizeRun hides the constraint text.
                toggleError(false)
            })
    }

    /**
     * Show / hide the check mark icon for validation
     *
     * @param toggle The boolean that indicate if is visible or not
     */
    private fun toggleCheckMark(toggle: Boolean) {
        // The icon appears only when both the request and showCheckMark allow it; with
        // showCheckMark false it stays hidden whatever validation says.
        if (toggle && showCheckMark) {
            ivFieldCheck?.visibility = VISIBLE
        } else {
            ivFieldCheck?.visibility = GONE
        }
    }

    /**
     * Read by the validation lambdas at call time. onRestoreInstanceState turns it off while
     * restoring text, so the restored value does not trigger validation.
     */
    override var checkEnabled: Boolean = true
    /**
     * Chooses between the layout hint with a focus-time placeholder and a plain inner hint; read
     * by configure and by the focus callback.
     */
    var showFloatingLabel: Boolean = true
    var showCheckMark: Boolean = true
    override var showValidConstraints: Boolean = false
    override var showConstraintMarks: Boolean = false
    override var showOnlyFailedConstraints: Boolean = false
    /**
     * Resolved lazily on first use and used for violated messages and for an over-limit counter.
     */
    private val colorError: Int by lazy {
        ContextCompat.getColor(
            context,
            R.color.forms_text_error_color
        )
    }
    private val colorOk: Int by lazy {
        ContextCompat.getColor(
            context,
            R.color.forms_text_ok_color
        )
    }

    /**
     * Set a mask for the EditText
     */
    var textMask: String? = null
        set(value) {
            // The old listener is always removed first, so changing or clearing the mask never
            // leaves two formatters on the text. A null or blank mask leaves no mask watcher
            // attached.
            field = value
            etField?.removeTextChangedListener(textMaskListener)

            if (!value.isNullOrBlank()) {
                // A new MaskWatcher is created for each non-blank mask so the latest mask applies.
                textMaskListener = MaskWatcher(value)
                etField?.addTextChangedListener(textMaskListener)
            }
        }
    var textMaskListener: TextWatcher? = null

    var hintAllCaps: Boolean = false
    /**
     * Turned on in init when the customCounter attribute is present at all, whatever its value.
     */
    private var customTextCounter: Boolean = false
    private val customTextCounterColor: Int
    private val customTextCounterWatcher: SimpleTextWatcher

    /**
     * Validate the selected field on the cued step form
     * and based on the field validation updates the view
     * behaviour is controlled in case there is a blocked
     * validation callback
     *
     * @param form                    The form
     * @param currentStep             The current step
     * @param checkDeferred           Boolean that specify if checking only deferred validations
     * @param providedForm            The temporal form value
     * @param validForm               Callback for when the form (complete) was validated
     * @param enableAlternateErrorsVisibility
     */
    override fun validateItemInForm(
        form: Form,
        currentStep: Step,
        checkDeferred: Boolean,
        providedForm: () -> Map<String, Any?>,
        validForm: (Boolean, List<FormError>) -> Unit,
        enableAlternateErrorsVisibility: Boolean
    ) {
        // Nothing is validated or reported before configure has stored a Field.
        val field = this.field ?: return

        // The whole current step is validated against a fresh snapshot from providedForm, so
        // errors for every field come back, not just this one's.
        val stepErrors = form.validateStep(currentStep, providedForm(), checkDeferred = checkDeferred)

        // An empty list counts as valid. A non-empty list may hold only satisfied entries, which
        // still go to handleError so passed constraints can be shown.
        if (stepErrors.isNotEmpty()) {
            if (stepErrors.any { it.violated }) {
                // hasNonBlockedFieldErrors is true when some violated error's field, looked up by
                // name in the step, is not among the fields whose blockValidation is false.
                val nonBlockedFields = currentStep.fields.filter { !it.blockValidation }

                val hasNonBlockedFieldErrors = stepErrors.filter { it.violated }.any { error ->
                    !nonBlockedFields.contains(currentStep.getFieldByName(error.fieldName))
                }

                // validForm gets false only in that case; otherwise it gets true, still with the
                // full error list. For example, if the only violated error belongs to a field
                // configured with blockValidation true, the step is reported invalid; if it
                // belongs to a non-blocked field, it is reported valid.
                if (stepErrors.filter { it.violated }.isNotEmpty() && hasNonBlockedFieldErrors) {
                    validForm(false, stepErrors)
                } else {
                    validForm(true, stepErrors)
                }
            } else {
                // With no violation anywhere in the step, the check mark is shown and validForm
                // gets an empty error list.
                toggleCheckMark(true)
                validForm(true, emptyList())
            }

            // Called after validForm in both branches, so this field's display is refreshed from
            // the same step errors.
            handleError(stepErrors, field.name, enableAlternateErrorsVisibility)
        } else {
            validForm(true, emptyList())
        }
    }

    /**
     * Add the message, with a check mark when enabled,
     * to the constraints {@link SpannableStringBuilder}
     * in case the message was validated happy path
     * and not only failed constraints are shown
     *
     * @param allConstraintsSpannable    The string builder with all the visible messages state
     * @param message                    The message and state of the constraint
     */
    private fun appendValidConstraint(
        allConstraintsSpannable: SpannableStringBuilder,
        message: Spanned?
    ) {
        // With showOnlyFailedConstraints set, satisfied messages are dropped entirely, so the list
        // holds only violations.
        if (!showOnlyFailedConstraints) {
            val cleanLocalizedMessage =
                if (showConstraintMarks) SpannableString("✓ ${message}") else SpannableString(message)
            // INCLUSIVE_INCLUSIVE over the full length colors the whole line, mark included.
            cleanLocalizedMessage.setSpan(
                ForegroundColorSpan(colorOk),
                0,
                cleanLocalizedMessage.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            // Each message ends with a newline, so a non-empty list always ends with one.
            allConstraintsSpannable.append(cleanLocalizedMessage).append('\n')
        }
    }

    /**
     * Add the error message, with a cross mark when enabled,
     * to the constraints and errors {@link SpannableStringBuilder}
     * in case the message was validated unhappy path
     *
     * @param allConstraintsSpannable    The string builder with all the visible messages state
     * @param message                    The error message and state of the constraint
     */
    private fun appendViolatedConstraint(
        allConstraintsSpannable: SpannableStringBuilder,
        errorConstraintsSpannable: SpannableStringBuilder,
        message: Spanned?
    ) {
        // The violated message is built twice, each copy with its own color span: one goes to the
        // builder of every listed constraint, the other to the builder of violated ones only.
        val cleanLocalizedMessageAllConstraints =
            if (showConstraintMarks) SpannableString("✗ ${message}") else SpannableString(message)
        cleanLocalizedMessageAllConstraints.setSpan(
            ForegroundColorSpan(colorError),
            0,
            cleanLocalizedMessageAllConstraints.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        allConstraintsSpannable.append(cleanLocalizedMessageAllConstraints)
            .append('\n')

        val cleanLocalizedMessageErrorConstraints =
            if (showConstraintMarks) SpannableString("✗ ${message}") else SpannableString(message)
        cleanLocalizedMessageErrorConstraints.setSpan(
            ForegroundColorSpan(colorError),
            0,
            cleanLocalizedMessageErrorConstraints.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        errorConstraintsSpannable.append(cleanLocalizedMessageErrorConstraints)
            .append('\n')
    }

    /**
     * Update the visible error state of the view
     * based on the list of {@link FormError} in the field
     *
     * @param toggle            The boolean to set the visible state of the view error
     * @param constraintsString    The {@link SpannableStringBuilder} of formatted errors to set into the view
     * @param hideConstraintMark   Boolean that controls if the check constraint is meant to be hidden
     */
    override fun toggleError(
        toggle: Boolean,
        constraintsString: SpannableStringBuilder?,
        hideConstraintMark: Boolean
    ) {
        // Error handling
        if (toggle) {
            // The text shown is whatever builder the caller passes; handleError passes the full
            // list, not only the violations.
            tvFieldConstraint?.text = constraintsString
            tvFieldConstraint?.visibility = VISIBLE
        } else {
            tvFieldConstraint?.visibility = GONE
        }

        // Check mark validity
        if (!hideConstraintMark) {
            // When the mark is not suppressed and there is text or a shown error area, the mark
            // appears if errorsSpannable is null or blank, and otherwise only when toggle is
            // false. An empty field with a hidden area gets no mark. For example, text "abc" with
            // stored violations and toggle true leaves the mark hidden.
            if (text.isNotEmpty() || toggle) {
                if (errorsSpannable.isNullOrBlank()) {
                    toggleCheckMark(true)
                } else {
                    toggleCheckMark(!toggle)
                }
            } else {
                toggleCheckMark(false)
            }
        } else {
            // hideConstraintMark forces the mark off regardless of text or errors.
            toggleCheckMark(false)
        }
    }

    /**
     * Set an image resource for the Input action
     */
    @JvmName("setExtraAction")
    fun setExtraAction(image: Int, onClicked: (isChecked: Boolean) -> Unit) {
        // The checkbox becomes visible with the given drawable, and the callback receives each
        // change of checked state, including changes made through toggleExtraAction.
        ibExtraAction?.setButtonDrawable(image)
        ibExtraAction?.setOnCheckedChangeListener { _, isChecked ->
            onClicked(isChecked)
        }
        ibExtraAction?.visibility = VISIBLE
    }

    /**
     * Set an image resource for the Input action 2
     */
    @JvmName("setExtraAction2")
    fun setExtraAction2(image: Int, onClicked: (isChecked: Boolean) -> Unit) {
        ibExtraAction2?.setButtonDrawable(image)
        ibExtraAction2?.setOnCheckedChangeListener { _, isChecked ->
            onClicked(isChecked)
        }
        ibExtraAction2?.visibility = VISIBLE
    }

    /**
     * Use the TextInputLayout end icon as extra action
     * for the end of the field
     */
    @JvmName("setExtraInputAction")
    fun setExtraInputAction(image: Int, onClicked: (() -> Unit)? = null) {
        // Custom end icon mode replaces any earlier mode, including the password toggle set by
        // setPasswordInputAction; clearing the tint list keeps the drawable's own colors.
        tilField?.endIconMode = TextInputLayout.END_ICON_CUSTOM
        tilField?.setEndIconTintList(null)
        tilField?.setEndIconDrawable(image)
        // A click listener is installed only when a callback is given.
        onClicked?.let { click ->
            tilField?.setEndIconOnClickListener { click.invoke() }
        }
    }

    /**
     * Enable password input action
     */
    @JvmName("setPasswordInputAction")
    fun setPasswordInputAction() {
        tilField?.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
    }

    /**
     * Set an ImeOption for the field
     */
    @JvmName("setImeOptions")
    fun setImeOptions(imeOptions: Int) {
        etField?.imeOptions = imeOptions
    }

    /**
     * Set an OnEditorAction listener on the field
     */
    @JvmName("setOnEditorActionListener")
    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        etField?.setOnEditorActionListener(listener)
    }

    /**
     * Set the label for the TextInputEditText
     */
    @JvmName("setLabel")
    fun setLabel(newLabel: String?) {
        // With a floating label, this is where configure writes the label text.
        tilField?.hint = newLabel
    }

    /**
     * Set the text for the EditText
     */
    @JvmName("setText")
    fun setText(newText: String) {
        etField?.setText(newText)
    }

    /**
     * Toggle the EditText visibility
     */
    @JvmName("toggleFieldVisibility")
    fun toggleFieldVisibility(toggle: Boolean) {
        etField?.visibilityToggle(toggle)
    }

    /**
     * Toggle the ExtraAction CheckMark visibility
     */
    @JvmName("toggleExtraAction")
    fun toggleExtraAction(isChecked: Boolean) {
        ibExtraAction?.isChecked = isChecked
    }

    /**
     * Toggle the EditText editable status
     */
    override fun toggleEnabled(toggle: Boolean) {
        // Only the inner edit text is toggled; the action checkboxes and the end icon keep their
        // state.
        etField?.isEnabled = toggle
    }

    /**
     * Saved state holding the text and the tag of the view
     */
    class FormEditTextSavedState : View.BaseSavedState {

        /**
         * Both values are written and read as nullable strings in the same order, text then tag.
         * The Parcel constructor must keep that order to match writeToParcel.
         */
        var text: String? = null
        var tag: String? = null

        constructor(superState: Parcelable?) : super(superState)

        constructor(source: Parcel) : super(source) {
            text = source.readString()
            tag = source.readString()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(text)
            out.writeString(tag)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FormEditTextSavedState?> =
                object : Parcelable.Creator<FormEditTextSavedState?> {
                    override fun createFromParcel(input: Parcel): FormEditTextSavedState? {
                        return FormEditTextSavedState(
                            input
                        )
                    }

                    override fun newArray(size: Int): Array<FormEditTextSavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val parcelable = super.onSaveInstanceState()

        return FormEditTextSavedState(parcelable).apply {
            // The text is saved as a plain String, so any spans in the edit text are not kept.
            this.text = etField?.text.toString()
            this.tag = this@FormEditText.tag?.toString()
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // States of another type go straight to the superclass.
        if (state !is FormEditTextSavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        // Validation is paused around the restore so that setText below does not run step
        // validation through the text watcher; it is turned back on at the end.
        checkEnabled = false

        // The superclass state is restored first, then the saved text and tag.
        super.onRestoreInstanceState(state.superState)

        state.text?.let {
            // Blank saved text is skipped, leaving whatever the edit text already holds.
            if (it.isNotBlank()) {
                setText(it)
            }
        }

        state.tag?.let {
            tag = it
        }

        checkEnabled = true
    }

    @JvmName("setCounterMaxLength")
    fun setCounterMaxLength(maxLength: Int) {
        // The custom counter label is refreshed right away from the current text. For example, 5
        // characters with a limit of 20 reads "5/20", and a missing layout reads as a limit of 0.
        tilField?.counterMaxLength = maxLength

        tvCustomCounter?.apply {
            text = "${this@FormEditText.text.length}/${tilField?.counterMaxLength ?: 0}"
        }
    }

    @JvmName("setGeneralClickListener")
    fun setGeneralClickListener(listener: OnClickListener?) {
        // Goes to the container itself, since this class's setOnClickListener override sends
        // clicks to the inner views instead.
        super.setOnClickListener(listener)
    }

    /**
     * Clicks are routed to the inner edit text and the layout rather than the container, so a
     * caller's listener reaches the input area.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        etField?.setOnClickListener(l)
        tilField?.setOnClickListener(l)
    }

    override fun onDetachedFromWindow() {
        // Only the validation watcher is removed here; the mask and custom counter watchers stay
        // attached to the inner edit text.
        textWatcher?.let { etField?.removeTextChangedListener(it) }
        super.onDetachedFromWindow()
    }

    init {
        // Every attribute read below comes from this array, which is recycled at the end of init.
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FormEditText)

        // A customLayout attribute picks another layout, with the default layout id as the
        // fallback value. That layout must use the same view ids, or the matching child stays
        // null.
        if (styledAttributes.hasValue(R.styleable.FormEditText_customLayout)) {
            inflate(
                context,
                styledAttributes.getResourceId(
                    R.styleable.FormEditText_customLayout,
                    R.layout.custom_form_edit_text_view
                ),
                this
            )
        } else {
            inflate(
                context,
                R.layout.custom_form_edit_text_view,
                this
            )
        }

        vBackground = findViewById(R.id.vBackground)
        tilField = findViewById(R.id.tilField)
        etField = findViewById(R.id.etField)
        ivFieldCheck = findViewById(R.id.ivFieldCheck)
        ibExtraAction = findViewById(R.id.ibExtraAction)
        ibExtraAction2 = findViewById(R.id.ibExtraAction2)
        tvFieldConstraint = findViewById(R.id.tvFieldConstraint)
        tvCustomCounter = findViewById(R.id.tvCustomCounter)

        // The inner edit text gets a generated id after the lookup by R.id.etField, so several
        // instances in one hierarchy do not share that id.
        etField?.id = generateViewId()

        styledAttributes.getBoolean(
            R.styleable.FormEditText_android_textAllCaps,
            false
        )
            .let { etField?.isAllCaps = it }

        styledAttributes.getInt(
            R.styleable.FormEditText_android_imeOptions,
            EditorInfo.IME_NULL
        )
            .let { etField?.imeOptions = it }

        styledAttributes.getBoolean(
            R.styleable.FormEditText_android_focusable,
            true
        )
            .let { etField?.isFocusable = it }

        if (styledAttributes.hasValue(R.styleable.FormEditText_android_textSize)) {
            styledAttributes.getDimensionPixelSize(
                R.styleable.FormEditText_android_textSize,
                0
            )
                .let { etField?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat()) }
        }

        val fontResourceId =
            styledAttributes.getResourceId(
                R.styleable.FormEditText_android_fontFamily,
                -1
            )
        // In the layout editor, or when no fontFamily is given, the typeface is set to null.
        etField?.typeface = if (isInEditMode || fontResourceId == -1) {
            null
        } else {
            ResourcesCompat.getFont(context, fontResourceId)
        }

        if (styledAttributes.hasValue(R.styleable.FormEditText_containerBackground)) {
            vBackground?.background =
                styledAttributes.getDrawable(R.styleable.FormEditText_containerBackground)
        }

        if (styledAttributes.hasValue(R.styleable.FormEditText_customEditTextBackground)) {
            etField?.background =
                styledAttributes.getDrawable(R.styleable.FormEditText_customEditTextBackground)
        }

        if (styledAttributes.hasValue(R.styleable.FormEditText_editTextContentDescription)) {
            etField?.contentDescription =
                styledAttributes.getString(R.styleable.FormEditText_editTextContentDescription)
        }

        if (styledAttributes.hasValue(R.styleable.FormEditText_constraintErrorTextSize)) {
            tvFieldConstraint?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                styledAttributes.getDimensionPixelSize(
                    R.styleable.FormEditText_constraintErrorTextSize,
                    0
                ).toFloat()
            )
        }

        // Going through the textMask setter attaches the mask watcher at construction time.
        if (styledAttributes.hasValue(R.styleable.FormEditText_textMask)) {
            textMask = styledAttributes.getString(R.styleable.FormEditText_textMask)
        }

        if (styledAttributes.hasValue(R.styleable.FormEditText_showCheckMark)) {
            showCheckMark = styledAttributes.getBoolean(
                R.styleable.FormEditText_showCheckMark, true
            )
        }

        if (styledAttributes.hasValue(R.styleable.FormEditText_showFloatingLabel)) {
            showFloatingLabel = styledAttributes.getBoolean(
                R.styleable.FormEditText_showFloatingLabel, false
            )
        }

        if (styledAttributes.hasValue(R.styleable.FormEditText_hintAllCaps)) {
            hintAllCaps = styledAttributes.getBoolean(
                R.styleable.FormEditText_hintAllCaps, false
            )
        }

        if (styledAttributes.hasValue(R.styleable.FormEditText_android_lines)) {
            etField?.setLines(
                styledAttributes.getInt(
                    R.styleable.FormEditText_android_lines, 1
                )
            )
        }

        if (styledAttributes.hasValue(R.styleable.FormEditText_android_maxLines)) {
            etField?.setMaxLines(
                styledAttributes.getInt(
                    R.styleable.FormEditText_android_maxLines, 1
                )
            )
        }

        // isEnabled takes the readOnly attribute and defaults to enabled when the attribute is
        // absent.
        etField?.isEnabled = styledAttributes.getBoolean(
            R.styleable.FormEditText_readOnly, true
        )

        // inputType is always set, falling back to plain text input.
        etField?.inputType = styledAttributes.getInt(
            R.styleable.FormEditText_android_inputType,
            InputType.TYPE_CLASS_TEXT
        )

        if (styledAttributes.hasValue(R.styleable.FormEditText_customCounter)) {
            customTextCounter = true
        }

        // Counter color used while the text is within the limit; the error color takes over above
        // it.
        customTextCounterColor =
            styledAttributes.getColor(
                R.styleable.FormEditText_customCounterTextColor,
                ContextCompat.getColor(
                    context,
                    R.color.forms_custom_counter_default_color
                )
            )

        if (styledAttributes.hasValue(R.styleable.FormEditText_counterEnabled)) {
            tilField?.isCounterEnabled = styledAttributes.getBoolean(
                R.styleable.FormEditText_counterEnabled,
                false
            )
        }

        if (styledAttributes.hasValue(R.styleable.FormEditText_counterMaxLength)) {
            tilField?.counterMaxLength =
                styledAttributes.getInt(
                    R.styleable.FormEditText_counterMaxLength,
                    60
                )
        }

        // Built here but attached only by configure, and only when customTextCounter is on. For
        // example, text of length 61 with a limit of 60 shows "61/60" in the error color, while
        // length 60 keeps the counter color, since only lengths strictly above the limit count as
        // over.
        customTextCounterWatcher = SimpleTextWatcher { text ->
            tvCustomCounter?.apply {
                this.text = "${text?.length ?: 0}/${tilField?.counterMaxLength ?: 0}"
            }

            if ((text?.length ?: 0) > (tilField?.counterMaxLength ?: 0)) {
                tvCustomCounter?.setTextColor(colorError)
            } else {
                tvCustomCounter?.setTextColor(customTextCounterColor)
            }
        }

        // Recycling returns the attribute array, so no attribute may be read after this line.
        styledAttributes.recycle()
    }
}
