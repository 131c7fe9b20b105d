/*
 * Wraps a Material TextInputLayout and an AutoCompleteTextView in one form field view, styled from
 * the FormEditText attributes at inflation. configure links the view to a Field, Form and Step: it
 * sets the label and hint and attaches text and focus listeners. Each edit then runs
 * validateItemInForm, which validates the whole step, reports the result through validForm and
 * passes the errors to handleError. handleError builds coloured constraint text and stores it in
 * constraintsSpannable and errorsSpannable, which toggleError reads to show the constraint text
 * and the check mark. The typed text and the tag are kept across state save and restore, and
 * validation is paused while they are put back.
 */
package com.gartetra.asw.consumer2.forms.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.textfield.TextInputLayout
import com.gartetra.asw.consumer2.forms.R
import com.gartetra.asw.consumer2.forms.ext.setFieldValidation
import com.gartetra.asw.consumer2.forms.ext.sizeRun
import com.gartetra.asw.consumer2.forms.ext.visibilityToggle
import com.gartetra.asw.consumer2.forms.models.Field
import com.gartetra.asw.consumer2.forms.models.Form
import com.gartetra.asw.consumer2.forms.models.FormError
import com.gartetra.asw.consumer2.forms.models.Step
import app.ext.fromHtml
import com.gartetra.ui.utils.MaskWatcher
import com.gartetra.ui.utils.SimpleTextWatcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.Locale

class  FormAutocompleteEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr), FormView {
    var showCheckMark = true
    var textMaskListener: TextWatcher? = null
    private var textWatcher: SimpleTextWatcher? = null
    override var constraintsSpannable: SpannableStringBuilder? = null
    override var errorsSpannable: SpannableStringBuilder? = null
    override var checkEnabled: Boolean = true
    override var showConstraintMarks: Boolean = false
    override var showOnlyFailedConstraints: Boolean = false
    override var showValidConstraints: Boolean = false
    override var isValid: Boolean = false
    var showFloatingLabel: Boolean = true
    var placeholder: String? = null
    /**
     * Setting the mask first removes the current mask watcher from etField, so at most one mask
     * watcher is attached. A null or blank value leaves no mask watcher attached.
     */
    var textMask: String? = null
        set(value) {
            field = value
            etField?.removeTextChangedListener(textMaskListener)
            if (!value.isNullOrBlank()) {
                // A new watcher is built for each non-blank mask value.
                textMaskListener = MaskWatcher(value)
                etField?.addTextChangedListener(textMaskListener)
            }
        }
    /**
     * Resolved on first use, so the context is only read for these colours when a counter or error
     * text is first coloured.
     */
    private val colorError by lazy {
        ContextCompat.getColor(context, R.color.forms_text_error_color)
    }
    private val colorOk by lazy {
        ContextCompat.getColor(context, R.color.forms_text_ok_color)
    }
    override var field: Field? = null

    private val vBackground: View?
    val tilField: TextInputLayout?
    val etField: AutoCompleteTextView?
    private val ivFieldCheck: ImageView?
    private val ibExtraAction: AppCompatCheckBox?
    private val ibExtraAction2: AppCompatCheckBox?
    private val tvFieldConstraint: TextView?
    private val tvCustomCounter: TextView?

    var hintAllCaps: Boolean = false

    /**
     * True only when the customCounter attribute is present; configure reads it to decide whether
     * to attach customTextCounterWatcher.
     */
    private var customTextCounter = false
    private val customTextCounterColor: Int
    private val customTextCounterWatcher: SimpleTextWatcher

    /**
     * The steps run in order: the layout is inflated first so the findViewById lookups succeed,
     * and the etField settings and textMask come after those lookups, because each is applied
     * through etField.
     */
    init {
        val styledAttrs =
            context.obtainStyledAttributes(attrs, R.styleable.FormEditText)

        // With customLayout the given layout is inflated; it must hold the same view ids, or the
        // matching fields stay null and every call on them is skipped.
        if (styledAttrs.hasValue(R.styleable.FormEditText_customLayout)) {
            val layoutId = styledAttrs.getResourceId(
                R.styleable.FormEditText_customLayout,
                R.layout.custom_form_autocomplete_edit_text_view
            )
            inflate(context, layoutId, this)
        } else {
            inflate(context, R.layout.custom_form_autocomplete_edit_text_view, this)
        }

        vBackground = findViewById(R.id.vBackground)
        tilField = findViewById(R.id.tilField)
        etField = findViewById(R.id.etField)
        ivFieldCheck = findViewById(R.id.ivFieldCheck)
        ibExtraAction = findViewById(R.id.ibExtraAction)
        ibExtraAction2 = findViewById(R.id.ibExtraAction2)
        tvFieldConstraint = findViewById(R.id.tvFieldConstraint)
        tvCustomCounter = findViewById(R.id.tvCustomCounter)

        // A fresh id is given to each instance, so several of these views on one screen do not
        // share an id for their inner field.
        etField?.id = View.generateViewId()
        etField?.isAllCaps =
            styledAttrs.getBoolean(R.styleable.FormEditText_android_textAllCaps, false)
        etField?.imeOptions =
            styledAttrs.getInt(R.styleable.FormEditText_android_imeOptions, 0)
        etField?.isFocusable =
            styledAttrs.getBoolean(R.styleable.FormEditText_android_focusable, true)

        // Set text size in pixels
        if (styledAttrs.hasValue(R.styleable.FormEditText_android_textSize)) {
            etField?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                styledAttrs.getDimensionPixelSize(
                    R.styleable.FormEditText_android_textSize, 0
                )
                    .toFloat()
            )
        }

        // Set font family
        val fontFamilyResId =
            styledAttrs.getResourceId(R.styleable.FormEditText_android_fontFamily, -1)
        // In the layout editor preview, or when no font attribute is set, the typeface is set to
        // null.
        etField?.typeface = if (isInEditMode || fontFamilyResId == -1) {
            null
        } else {
            ResourcesCompat.getFont(context, fontFamilyResId)
        }

        // Set container background
        if (styledAttrs.hasValue(R.styleable.FormEditText_containerBackground)) {
            vBackground?.background =
                styledAttrs.getDrawable(R.styleable.FormEditText_containerBackground)
        }

        // Set EditText background
        if (styledAttrs.hasValue(R.styleable.FormEditText_customEditTextBackground)) {
            etField?.background = styledAttrs.getDrawable(
                R.styleable.FormEditText_customEditTextBackground
            )
        }

        // Set constraint error text size
        if (styledAttrs.hasValue(R.styleable.FormEditText_constraintErrorTextSize)) {
            tvFieldConstraint?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                styledAttrs.getDimensionPixelSize(
                    R.styleable.FormEditText_constraintErrorTextSize, 0
                )
                    .toFloat()
            )
        }


        // Assigning the property runs its setter, which attaches a MaskWatcher to etField found
        // above.
        if (styledAttrs.hasValue(R.styleable.FormEditText_textMask)) {
            textMask = styledAttrs.getString(R.styleable.FormEditText_textMask)
        }

        if (styledAttrs.hasValue(R.styleable.FormEditText_showCheckMark)) {
            showCheckMark = styledAttrs.getBoolean(
                R.styleable.FormEditText_showCheckMark, true
            )
        }

        if (styledAttrs.hasValue(R.styleable.FormEditText_showFloatingLabel)) {
            showFloatingLabel = styledAttrs.getBoolean(
                R.styleable.FormEditText_showFloatingLabel, false
            )
        }

        // Set hint all caps
        if (styledAttrs.hasValue(R.styleable.FormEditText_hintAllCaps)) {
            hintAllCaps = styledAttrs.getBoolean(
                R.styleable.FormEditText_hintAllCaps, false
            )
        }

        // Set lines and max lines
        if (styledAttrs.hasValue(R.styleable.FormEditText_android_lines)) {
            etField?.setLines(
                styledAttrs.getInt(
                    R.styleable.FormEditText_android_lines, 1
                )
            )
        }

        // Set lines and max lines
        if (styledAttrs.hasValue(R.styleable.FormEditText_android_maxLines)) {
            etField?.maxLines = styledAttrs.getInt(
                R.styleable.FormEditText_android_maxLines, 1
            )
        }

        // Set enabled state
        etField?.isEnabled =
            styledAttrs.getBoolean(R.styleable.FormEditText_readOnly, true)

        // Set input type
        etField?.inputType = styledAttrs.getInt(
            R.styleable.FormEditText_android_inputType,
            InputType.TYPE_CLASS_TEXT
        )

        if (styledAttrs.hasValue(R.styleable.FormEditText_customCounter)) {
            customTextCounter = true
        }

        // Read here because the attribute array is recycled at the end of init, while the watcher
        // below uses this colour later.
        customTextCounterColor = styledAttrs.getColor(
            R.styleable.FormEditText_customCounterTextColor,
            ContextCompat.getColor(context, R.color.forms_custom_counter_default_color)
        )

        // Set counter enabled
        if (styledAttrs.hasValue(R.styleable.FormEditText_counterEnabled)) {
            tilField?.isCounterEnabled = styledAttrs.getBoolean(
                R.styleable.FormEditText_counterEnabled, false
            )
        }

        // Set counter max length
        if (styledAttrs.hasValue(R.styleable.FormEditText_counterMaxLength)) {
            tilField?.counterMaxLength = styledAttrs.getInt(
                R.styleable.FormEditText_counterMaxLength,
                60
            )
        }


        // Writes "length/max" on each change and turns red past the limit: with counterMaxLength
        // 5, the text "abcdefg" shows "7/5" in colorError, while "abc" shows "3/5" in
        // customTextCounterColor. A null editable counts as length 0.
        customTextCounterWatcher = SimpleTextWatcher {
            tvCustomCounter?.apply {
                this.text = "${it?.length ?: 0}/${tilField?.counterMaxLength ?: 0}"
            }
            if ((it?.length ?: 0) > (tilField?.counterMaxLength ?: 0)) {
                tvCustomCounter?.setTextColor(colorError)
            } else {
                tvCustomCounter?.setTextColor(customTextCounterColor)
            }
        }

        // The attribute array is released here, so no attribute may be read after this line.
        styledAttrs.recycle()
    }

    /**
     * Refreshes the custom counter at once from the current text, so it shows the new limit before
     * the next edit.
     */
    fun setCounterMaxLength(maxLength: Int) {
        tilField?.counterMaxLength = maxLength
        tvCustomCounter?.apply {
            this.text = "${this@FormAutocompleteEditText.text.length}/${tilField?.counterMaxLength ?: 0}"
        }
    }

    var label: String?
        get() = tilField?.hint.toString()
        set(value) {
            tilField?.hint = value
        }

    var text: String
        get() = etField?.text.toString()
        set(text) {
            etField?.setText(text)
        }

    /**
     * Clicks go to the inner field and its layout, not to this container; setGeneralClickListener
     * sets the container's own listener.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        etField?.setOnClickListener(l)
        tilField?.setOnClickListener(l)
    }

    fun setPasswordInputAction() {
        tilField?.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
    }

    /**
     * A null tint list keeps the drawable's own colours. A click handler is set only when
     * onClicked is given; otherwise no new handler is attached.
     */
    fun setExtraInputAction(image: Int, onClicked: (() -> Unit)? = null) {
        tilField?.endIconMode = TextInputLayout.END_ICON_CUSTOM
        tilField?.setEndIconTintList(null)
        tilField?.setEndIconDrawable(image)
        if (onClicked != null) {
            tilField?.setEndIconOnClickListener {
                onClicked.invoke()
            }
        }
    }

    /**
     * The handler gets the checkbox's checked state, and the checkbox is made visible only after
     * it is configured.
     */
    fun setExtraAction(image: Int, onClicked: (isChecked: Boolean) -> Unit) {
        ibExtraAction?.setButtonDrawable(image)
        ibExtraAction?.setOnCheckedChangeListener { _, isChecked ->
            onClicked(isChecked)
        }

        ibExtraAction?.visibility = View.VISIBLE
    }

    fun setExtraAction2(image: Int, onClicked: (isChecked: Boolean) -> Unit) {
        ibExtraAction2?.setButtonDrawable(image)
        ibExtraAction2?.setOnCheckedChangeListener { _, isChecked ->
            onClicked(isChecked)
        }

        ibExtraAction2?.visibility = View.VISIBLE
    }

    fun setImeOptions(imeOptions: Int) {
        etField?.imeOptions = imeOptions
    }

    fun setOnEditorActionListener(l: TextView.OnEditorActionListener) {
        etField?.setOnEditorActionListener(l)
    }

    fun setGeneralClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
    }

    fun toggleFieldVisibility(isChecked: Boolean) {
        etField?.visibilityToggle(isChecked)
    }

    /**
     * Stores the field and sets its blockValidation flag, which validateItemInForm later reads
     * through currentStep.fields. Required fields get " *" appended: the label "Email" with
     * hintAllCaps becomes "EMAIL *". With showFloatingLabel the text goes to the layout's hint and
     * the placeholder is kept for focus. Without it, the text is put directly as the inner field's
     * hint and the placeholder is not stored.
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
        this.field = field
        this.field?.blockValidation = blockValidation

        val newLabel = if (hintAllCaps) {
            field.label?.uppercase(Locale.ROOT)
        } else {
            field.label
        }
        var newPlaceholder = if (hintAllCaps) {
            field.placeholder?.uppercase(Locale.ROOT)
        } else {
            field.placeholder
        }

        if (showFloatingLabel) {
            label = if (field.isRequired) "${newLabel ?: ""} *" else newLabel
            placeholder = newPlaceholder
        } else {
            etField?.let {
                it.hint = if (field.isRequired) "${newLabel ?: ""} *" else (newLabel ?: "")
            }
        }

        // Validation wiring runs on the main dispatcher in the caller's scope. Each check goes
        // through validateItemInForm, and only while checkEnabled is true, so restoring state does
        // not trigger validation.
        scope.launch(Dispatchers.Main) {
            setFieldValidation(field = field, onCheckValidation = {
                if (checkEnabled) {
                    validateItemInForm(
                        form = form,
                        currentStep = currentStep,
                        checkDeferred = it,
                        providedForm = providedForm,
                        validForm = validForm,
                        enableAlternateErrorsVisibility = enableAlternateErrorsVisibility
                    )
                }
            }, onConfigure = onConfigure)
        }

        // The watcher is removed before it is added, so calling configure again does not attach it
        // twice.
        if (customTextCounter) {
            etField?.removeTextChangedListener(customTextCounterWatcher)
            etField?.addTextChangedListener(customTextCounterWatcher)

        }
    }

    /**
     * The view's tag is cast to a String; a tag of another type makes this cast fail.
     */
    override val viewTag: String?
        get() = tag as String?

    override fun handleError(
        formErrors: List<FormError>,
        fieldName: String,
        enableAlternateErrorsVisibility: Boolean
    ) {
        // Only errors for this field that carry a message are kept. Sorting on !violated puts
        // violated errors first, so when one message is both violated and satisfied, distinctBy
        // keeps the violated entry.
        formErrors
            .filter { it.fieldName == fieldName && it.message != null }
            .sortedBy { !it.violated } // Violated errors first
            .distinctBy { it.message }
            .sizeRun({ errors ->
                val finalErrorString = SpannableStringBuilder()
                // Holds only the violated entries; whether it is blank decides if any errors are
                // shown.
                val visibleErrorString = SpannableStringBuilder()

                // isValid is true when no remaining entry is violated.
                isValid = errors.none { it.violated }
                for (error in errors) {

                    val errorMessage = error.message?.fromHtml()

                    if (error.violated) {
                        val errorLabel = if (showConstraintMarks) {
                            SpannableString("✗ $errorMessage")
                        } else {
                            SpannableString(errorMessage)
                        }

                        errorLabel.setSpan(
                            ForegroundColorSpan(colorError),
                            0,
                            errorLabel.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        finalErrorString.append(errorLabel).append("\n")

                        // Always track visible errors
                        val errorLabelVisible = if (showConstraintMarks) {
                            SpannableString("✗ $errorMessage")
                        } else {
                            SpannableString(errorMessage)
                        }

                        errorLabelVisible.setSpan(
                            ForegroundColorSpan(colorError),
                            0,
                            errorLabelVisible.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        visibleErrorString.append(errorLabelVisible).append("\n")
                    } else if (!showOnlyFailedConstraints) {
                        val okLabel = if (showConstraintMarks) {
                            SpannableString("✓ $errorMessage")
                        } else {
                            SpannableString(errorMessage)
                        }
                        okLabel.setSpan(
                            ForegroundColorSpan(colorOk),
                            0,
                            okLabel.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        finalErrorString.append(okLabel).append("\n")
                    }
                }

                // Store all errors in this variable
                constraintsSpannable = finalErrorString

                // Keep track of visible errors
                errorsSpannable = visibleErrorString

                // Show the constraints depending on the visible errors
                if (visibleErrorString.isBlank()) {
                    // With no violations, the full list (satisfied constraints) is shown only if
                    // showValidConstraints is set; otherwise the constraint text is hidden.
                    if (showValidConstraints) {
                        toggleError(true, finalErrorString)
                    } else {
                        toggleError(false)
                    }
                } else {
                    toggleError(true, finalErrorString)
                }
            }, empty = {
                //Remove Constraint message
                toggleError(false)
            })
    }

    /**
     * The mark appears only when asked for and showCheckMark allows it; otherwise it is removed
     * from layout.
     */
    private fun toggleCheckMark(toggle: Boolean) {
        ivFieldCheck?.visibility = if (toggle && showCheckMark) View.VISIBLE else View.GONE
    }

    /**
     * Builds the text watcher that runs a check on each edit and hands it, with a focus handler,
     * to the extension that attaches them. On focus the stored placeholder is shown after 100 ms
     * and the custom counter appears. On blur the hint is cleared and the counter hidden. Both
     * happen only while checkEnabled and showFloatingLabel are true.
     */
    private fun setFieldValidation(
        field: Field,
        onCheckValidation: ((isValid: Boolean) -> Unit),
        onConfigure: (() -> Unit)?
    ) {
        textWatcher = SimpleTextWatcher {
            // Each change with a non-null editable calls the check with false, which reaches
            // validateItemInForm as checkDeferred = false.
            it?.let {
                // Re-validate on every text change
                onCheckValidation.invoke(false)
            }
        }
        etField?.setFieldValidation(field, textWatcher!!, onCheckValidation = onCheckValidation,
            onFocusChanged = {
                if (checkEnabled && showFloatingLabel) {
                    if (it) { // Field Focused
                        if (!placeholder.isNullOrEmpty()) {
                            // Show the placeholder after a short delay
                            CoroutineScope(Dispatchers.Main).launch {
                                delay(100)
                                etField?.hint = placeholder
                            }
                        }
                        tvCustomCounter?.visibility = View.VISIBLE
                    } else { // Field Not Focused
                        etField?.hint = null
                        tvCustomCounter?.visibility = View.GONE
                    }
                }
            }, onConfigure = onConfigure)
    }

    override fun toggleEnabled(toggle: Boolean) {
        etField?.isEnabled = toggle
    }

    /**
     * Shows or hides the constraint text, then sets the check mark from the text and
     * errorsSpannable. Empty text with the errors hidden: no mark. No stored visible errors: mark
     * shown, even on an empty field when toggle is true. Otherwise the mark shows only when toggle
     * is false. hideConstraintMark hides the mark in every case.
     */
    override fun toggleError(
        toggle: Boolean,
        constraintsString: SpannableStringBuilder?,
        hideConstraintMark: Boolean
    ) {
        if (toggle) {
            tvFieldConstraint?.text = constraintsString
            tvFieldConstraint?.visibility = View.VISIBLE
        } else {
            tvFieldConstraint?.visibility = View.GONE
        }

        if (!hideConstraintMark) {
            if (text.isEmpty() && !toggle) {
                toggleCheckMark(false)
            } else if (errorsSpannable.isNullOrBlank()) {
                toggleCheckMark(true)
            } else {
                toggleCheckMark(!toggle)
            }
        } else {
            toggleCheckMark(false)
        }
    }

    /**
     * Validates the whole current step with the values from providedForm, not only this field, and
     * does nothing when configure has not set a field.
     */
    override fun validateItemInForm(
        form: Form,
        currentStep: Step,
        checkDeferred: Boolean,
        providedForm: () -> Map<String, Any?>,
        validForm: (Boolean, List<FormError>) -> Unit,
        enableAlternateErrorsVisibility: Boolean
    ) {
        val validationStepFields = field ?: return

        val errors = form.validateStep(
            step = currentStep,
            providedForm = providedForm(),
            checkDeferred = checkDeferred
        )

        if (errors.isNotEmpty()) {
            // validForm gets false when any violated error belongs to a field whose
            // blockValidation is true, or whose name does not match one of the step's non-blocked
            // fields. If field A (blockValidation false) alone is violated, validForm still gets
            // true with the errors.
            if (errors.any { it.violated }) {
                val notBlockedFields = currentStep.fields.filter {
                    !it.blockValidation
                }

                // Check if there is an error and it is just in the block validation fields
                if (errors.filter { it.violated == true }.any { !notBlockedFields.contains(currentStep.getFieldByName(it.fieldName)) }) {
                    validForm(false, errors)
                } else {
                    validForm(true, errors)
                }
            } else {
                // Errors without violations still reach handleError below, which may show them as
                // satisfied constraints.
                toggleCheckMark(true)
                validForm(true, emptyList())
            }

            handleError(errors, validationStepFields.name, enableAlternateErrorsVisibility)
        } else {
            validForm(true, emptyList())
        }
    }

    /**
     * The text watcher from setFieldValidation is removed when the view is detached.
     */
    override fun onDetachedFromWindow() {
        textWatcher?.let {
            etField?.removeTextChangedListener(it)
        }
        super.onDetachedFromWindow()
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state !is FormEditTextSavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        // Validation is switched off while the text is put back, so the text watcher's check and
        // the focus handler do nothing during restore. It is switched on again at the end.
        checkEnabled = false

        super.onRestoreInstanceState(state.superState)

        // A blank saved text is skipped, so any text the field already has is kept.
        state.text?.takeIf { it.isNotBlank() }?.let {
            text = it
        }

        state.tag?.let {
            tag = it
        }
        checkEnabled = true
    }

    /**
     * The inner field's text and the tag, as a string, are saved next to the parent's state; the
     * restore method reads them back.
     */
    override fun onSaveInstanceState(): Parcelable {
        val state = FormEditTextSavedState(super.onSaveInstanceState())
        state.text = etField?.text.toString()
        state.tag = tag?.toString()
        return state
    }

    /**
     * Carries the text and tag through a Parcel. The constructor reads them in the same order
     * writeToParcel writes them, text then tag, and both orders must match.
     */
    class FormEditTextSavedState : BaseSavedState {
        var text: String? = null
        var tag: String? = null

        constructor(source: Parcel) : super(source) {
            text = source.readString()
            tag = source.readString()
        }

        constructor(superState: Parcelable?) : super(superState)

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(text)
            out.writeString(tag)
        }

        companion object {
            /**
             * Exposed as a static field so the platform can find the creator when it reads this
             * state from a Parcel.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<FormEditTextSavedState> =
                object : Parcelable.Creator<FormEditTextSavedState> {
                    override fun createFromParcel(parcel: Parcel): FormEditTextSavedState {
                        return FormEditTextSavedState(parcel)
                    }

                    override fun newArray(size: Int): Array<FormEditTextSavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }
}
