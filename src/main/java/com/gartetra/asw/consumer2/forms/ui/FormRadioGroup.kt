/*
 * A ConstraintLayout form widget that turns a field's values into a styled radio group and
 * validates the whole step when the selection changes. The init block inflates a layout and reads
 * XML attributes into private fields. configure must be called afterwards: it uses those fields to
 * build and lay out the buttons, preselect the default and attach the change listener. A change
 * runs validateItemInForm, which reports the step result through validForm and passes errors to
 * handleError, which writes spannable text that toggleError shows or hides.
 */
package com.gartetra.asw.consumer2.forms.ui

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import com.gartetra.asw.consumer2.forms.R
import com.gartetra.asw.consumer2.forms.ext.sizeRun
import com.gartetra.asw.consumer2.forms.models.Field
import com.gartetra.asw.consumer2.forms.models.Form
import com.gartetra.asw.consumer2.forms.models.FormError
import com.gartetra.asw.consumer2.forms.models.Step
import kotlinx.coroutines.CoroutineScope
import handlers.AnswerHandler
import handlers.StepHandler

/**
 * Implements FormView, so the form code drives it through configure, validateItemInForm,
 * handleError and toggleError rather than touching the views directly.
 */
class FormRadioGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), FormView {

    override var field: Field? = null

    /**
     * Set from the radioCustomLayout attribute; when true, configure keeps the children already in
     * the inflated group instead of clearing them.
     */
    var hasCustomLayout = false

    /**
     * These views are looked up in whichever layout was inflated, so they may be null if a custom
     * layout lacks an id; rgChoices alone is force-unwrapped in init and must exist.
     */
    private val rgChoices: RadioGroup?
    private val ibExtraAction: AppCompatCheckBox?
    private val tvFieldConstraint: TextView?

    val formRadioGroup: RadioGroup?
        get() = rgChoices

    private var typeFace: Typeface? = null
    /**
     * Pixel size read from android:textSize; 0 means the attribute was absent, and configure then
     * leaves the button's own size alone.
     */
    private var textSize = 0F

    /**
     * Written by handleError: true when none of this field's listed errors is violated.
     */
    override var isValid: Boolean = false
    /**
     * Gates validation from both the group's listener and validateOnCheck.
     */
    override var checkEnabled: Boolean = true

    override var showConstraintMarks: Boolean = false
    override var showValidConstraints: Boolean = false
    override var showOnlyFailedConstraints: Boolean = false

    /**
     * Holds the violated messages last built by handleError; toggleError only shows text while
     * this is non-blank.
     */
    override var errorsSpannable: SpannableStringBuilder? = null
    override var constraintsSpannable: SpannableStringBuilder? = null

    /**
     * Each pair is matched to a field value by its second element. configure only creates buttons
     * for values with a matching pair, so a null list yields no generated buttons.
     */
    var radioDrawables: List<Pair<Drawable?, String>>? = null

    // Styleables
    private var gravity = Gravity.CENTER_VERTICAL
    private var showDividers = false
    private var dividerHorizontal: Drawable? = null
    private var dividerVertical: Drawable? = null
    private var radioLayoutDirection = View.LAYOUT_DIRECTION_INHERIT
    private var orientation = LinearLayout.HORIZONTAL

    init {
        // Every attribute must be read before recycle below; the typed array cannot be used after
        // that.
        val a = context.obtainStyledAttributes(attrs, R.styleable.FormRadioGroup)
        hasCustomLayout = a.hasValue(R.styleable.FormRadioGroup_radioCustomLayout)
        if (a.hasValue(R.styleable.FormRadioGroup_radioCustomLayout)) {
            // The default id here applies only if the attribute is present but does not resolve to
            // a resource.
            val layoutId = a.getResourceId(
                R.styleable.FormRadioGroup_radioCustomLayout,
                R.layout.custom_form_radio_group
            )
            inflate(context, layoutId, this)
        } else {
            inflate(context, R.layout.custom_form_radio_group, this)
        }
        rgChoices = findViewById(R.id.rgChoices)
        ibExtraAction = findViewById(R.id.ibExtraAction)
        tvFieldConstraint = findViewById(R.id.tvFieldConstraint)
        // A fresh id keeps several FormRadioGroup instances in one hierarchy from sharing the
        // layout's group id; the !! throws if the layout has no rgChoices.
        rgChoices!!.id = View.generateViewId()
        // -1 marks an absent fontFamily. The font is not loaded in the layout editor, so buttons
        // there keep the default typeface.
        typeFace =
            if (!isInEditMode && a.getResourceId(R.styleable.FormRadioGroup_android_fontFamily, -1) != -1) {
                ResourcesCompat.getFont(
                    context, a.getResourceId(
                        R.styleable.FormRadioGroup_android_fontFamily, -1
                    )
                )
            } else {
                null
            }
        textSize = a.getDimensionPixelSize(R.styleable.FormRadioGroup_android_textSize, 0).toFloat()
        // The size is applied in raw pixels, because getDimensionPixelSize has already converted
        // it.
        if (a.hasValue(R.styleable.FormRadioGroup_constraintErrorTextSize) && tvFieldConstraint != null) {
            tvFieldConstraint.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                a.getDimensionPixelSize(R.styleable.FormRadioGroup_constraintErrorTextSize, 0).toFloat()
            )
        }
        if (a.hasValue(R.styleable.FormRadioGroup_android_gravity)) {
            gravity = a.getInt(R.styleable.FormRadioGroup_android_gravity, Gravity.CENTER_VERTICAL)
        }
        if (a.hasValue(R.styleable.FormRadioGroup_radioDividers)) {
            showDividers = a.getBoolean(R.styleable.FormRadioGroup_radioDividers, false)
        }
        if (a.hasValue(R.styleable.FormRadioGroup_android_dividerHorizontal)) {
            dividerHorizontal = a.getDrawable(R.styleable.FormRadioGroup_android_dividerHorizontal)
        }
        if (a.hasValue(R.styleable.FormRadioGroup_android_dividerVertical)) {
            dividerVertical = a.getDrawable(R.styleable.FormRadioGroup_android_dividerVertical)
        }
        if (a.hasValue(R.styleable.FormRadioGroup_android_orientation)) {
            orientation = a.getInt(R.styleable.FormRadioGroup_android_orientation, LinearLayout.HORIZONTAL)
        }
        if (a.hasValue(R.styleable.FormRadioGroup_radioDirection)) {
            radioLayoutDirection = a.getInt(R.styleable.FormRadioGroup_radioDirection, View.LAYOUT_DIRECTION_INHERIT)
        }
        a.recycle()

    }

    override fun configure(
        field: Field,
        form: Form,
        currentStep: Step,
        providedForm: () -> Map<String, Any?>,
        validForm: (isValid: Boolean, errors: List<FormError>) -> Unit,
        blockValidation: Boolean,
        scope: CoroutineScope,
        enableAlternateErrorsVisibility: Boolean,
        onConfigure: (() -> Unit)?,
        dpToAdd: Int?
    ) {
        this.field = field
        rgChoices?.orientation = orientation
        // Clearing the default layout's group lets configure be called again without duplicating
        // buttons.
        if (!hasCustomLayout) {
            rgChoices?.removeAllViews()
        }
        field.blockValidation = blockValidation
        field.values?.forEach { radio ->
            radioDrawables?.firstOrNull { it.second == radio.name }
                ?.let { drawable ->
                    val text = drawable.first?.let {
                        // A drawable with no bounds draws at zero size, so the span gets the
                        // drawable's intrinsic size.
                        it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                        val imageSpan = CenteredImageSpan(it, 0)
                        // The leading space is the single character the image span covers (indices
                        // 0 to 1). For example, label "Yes" becomes " Yes" with the icon drawn
                        // over the space.
                        val textWithSpan = SpannableString(" ${radio.label}")
                        textWithSpan.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        textWithSpan
                    } ?: radio.label
                    val newRadio = AppCompatRadioButton(context).apply {
                        this@FormRadioGroup.textSize.takeIf { it != 0F }
                            ?.let { setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
                        this.text = text
                        setTextColor(
                            ContextCompat.getColor(
                                this@FormRadioGroup.context, R.color.forms_compound_button_text_color
                            )
                        )
                        typeFace?.let {
                            typeface = it
                        }
                        // The value's name stored as the tag is what getSelectedRadioValue,
                        // setSelectedRadio and the default-value check below use to map buttons to
                        // values.
                        tag = radio.name
                        id = View.generateViewId()
                        this.gravity = this@FormRadioGroup.gravity
                    }
                    rgChoices?.addView(newRadio)
                    // An empty view follows each button; the non-RadioButton branch below sizes it
                    // and gives it a divider background.
                    if (showDividers) {
                        rgChoices?.addView(View(context))
                    }
                }

            // Set LayoutDirection
            rgChoices?.children?.forEach { child ->
                if (child is RadioButton) {
                    // This loop runs inside the per-value loop, so all children added so far are
                    // restyled after each value, and the last pass covers every child.
                    child.layoutDirection = radioLayoutDirection

                    if (orientation == LinearLayout.HORIZONTAL) {
                        // Zero width with weight 1 splits the row equally; three buttons each get
                        // a third of the width.
                        child.layoutParams =
                            LinearLayout.LayoutParams(
                                0, LayoutParams.MATCH_PARENT, 1F
                            )
                    } else {
                        child.layoutParams =
                            LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1F
                            ).apply {
                                // Margins in LayoutParams are in pixels, so this gap does not
                                // scale with screen density.
                                topMargin = 20
                            }
                    }
                    // Preselects the button whose tag equals the field's default value.
                    if (child.tag == field.defaultValue) {
                        rgChoices?.check(child.id)
                    }
                } else {
                    // Only divider views reach this branch, since buttons are handled above.
                    if (orientation == LinearLayout.HORIZONTAL) {
                        child.layoutParams = LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.MATCH_PARENT
                        )
                        child.background = dividerHorizontal
                    } else {
                        child.layoutParams = LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                        ).apply {
                            topMargin = 20
                        }
                        child.background = dividerVertical
                    }
                }
            }

            // The listener is replaced on every pass, so only one is active at a time; it
            // validates only while checkEnabled is true.
            rgChoices?.setOnCheckedChangeListener { _, _ ->
                if (checkEnabled) {
                    validateItemInForm(
                        form, currentStep, true, providedForm, validForm, enableAlternateErrorsVisibility
                    )
                }
            }
        }
        // Runs even when the field has no values and no buttons were built.
        onConfigure?.invoke()
    }

    /**
     * The cast throws if the view's tag is set to anything other than a String.
     */
    override val viewTag
        get() = tag as String?

    override fun toggleEnabled(toggle: Boolean) {
        // Divider views are left as they are; only buttons change.
        rgChoices?.children?.forEach { child ->
            if (child is RadioButton) child.isEnabled = toggle
        }
    }

    override fun toggleError(
        toggle: Boolean, constraintsString: SpannableStringBuilder?, hideConstraintMark: Boolean
    ) {
        // The text shown is constraintsString, but only while errorsSpannable holds non-blank
        // text; otherwise the view is cleared and hidden.
        if (toggle && errorsSpannable != null && !errorsSpannable.isNullOrBlank()) {
            tvFieldConstraint?.text = constraintsString
            tvFieldConstraint?.isVisible = true
        } else {
            tvFieldConstraint?.text = null
            tvFieldConstraint?.isVisible = false
        }
    }

    /**
     * Yields null when nothing is checked (NO_ID finds no view) or when the checked button's tag
     * is not a String.
     */
    fun getSelectedRadioValue() = findViewById<AppCompatRadioButton>(rgChoices?.checkedRadioButtonId ?: View.NO_ID)
        ?.tag
        ?.takeIf { it is String }
        ?.run { this as String }

    fun setSelectedRadio(radioValue: String?) {
        // Checks the first child whose tag equals radioValue; nothing changes when no child
        // matches.
        rgChoices?.children?.find { it.tag == radioValue }?.run {
            rgChoices?.check(this.id)
        }
    }

    /**
     * Shows the checkbox and forwards each checked-state change to onClicked.
     */
    fun setExtraAction(image: Int, onClicked: (isChecked: Boolean) -> Unit) {
        ibExtraAction?.setButtonDrawable(image)
        ibExtraAction?.setOnCheckedChangeListener { _, isChecked -> onClicked(isChecked) }
        ibExtraAction?.visibility = View.VISIBLE
    }

    override fun handleError(
        formErrors: List<FormError>, fieldName: String, enableAlternateErrorsVisibility: Boolean
    ) {
        // Sorting by !violated puts violated entries first, so distinctBy keeps the violated copy
        // of a repeated message. For example, [A ok, A violated] sorts to [A violated, A ok] and
        // keeps "A violated".
        formErrors.filter { it.fieldName == fieldName && it.message != null }.sortedBy { !it.violated }
            .distinctBy { it.message }.let { errors ->
                errors.sizeRun({ errorsList ->
                    val errorSpannables = SpannableStringBuilder()
                    val allValid = errorsList.any { it.violated }.not()
                    isValid = allValid
                    errorsList.forEach {
                        if (it.violated) {
                            // With marks on, a cross prefix marks the message and no colour span
                            // is added; otherwise the whole message is tinted with the error
                            // colour.
                            val errorSpan = if (showConstraintMarks) {
                                SpannableString("\u2717 " + it.message)
                            } else {
                                SpannableString(it.message).apply {
                                    setSpan(
                                        ForegroundColorSpan(
                                            ContextCompat.getColor(
                                                context, R.color.forms_text_error_color
                                            )
                                        ), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                    )
                                }
                            }
                            // Each violated message ends with a line break, so messages stack one
                            // per line.
                            errorSpannables.append(errorSpan).appendLine()
                        }
                    }
                    errorsSpannable = errorSpannables
                    // This is blank when no entry is violated, because only violated messages are
                    // appended.
                    if (errorSpannables.isNullOrBlank()) {
                        toggleError(false)
                    } else {
                        toggleError(true, errorSpannables)
                    }
                }, {
                    toggleError(false)
                })
            }
    }

    /**
     * Does nothing until configure has set field. Otherwise the whole step is validated against
     * the current providedForm snapshot, not just this field.
     */
    override fun validateItemInForm(
        form: Form,
        currentStep: Step,
        checkDeferred: Boolean,
        providedForm: () -> Map<String, Any?>,
        validForm: (isValid: Boolean, errors: List<FormError>) -> Unit,
        enableAlternateErrorsVisibility: Boolean
    ) {
        field?.let { field ->
            form.validateStep(currentStep, providedForm()).let {
                if (it.isNotEmpty()) {
                    // Errors that are all non-violated still reach handleError below, which then
                    // clears the shown text.
                    if (it.none { error -> error.violated }) {
                        validForm(true, emptyList())
                    } else {
                        // Holds the step's fields whose blockValidation is false.
                        val notViolatedFields =
                            currentStep.fields.filter { f: Field ->
                                !f.blockValidation
                            }
                        // True only if some violated error names a field outside that list.
                        // Violations on fields with blockValidation false still report the step as
                        // valid.
                        val hasError =
                            it.filter { error ->
                                error.violated
                            }.any { err ->
                                !notViolatedFields.contains(
                                    currentStep.getFieldByName(
                                        err.fieldName
                                    )
                                )
                            }
                        // The full result list is passed on, including non-violated entries.
                        validForm(!hasError, it)
                    }
                    handleError(
                        it, field.name, enableAlternateErrorsVisibility
                    )
                } else {
                    // An empty result counts as valid, and handleError is skipped, so earlier
                    // error text stays as it was.
                    validForm(true, emptyList())
                }
            }
        }
    }

    companion object {
        /**
         * A check change in [radioGroup] seen by [FormRadioGroupListener]: validates [step] like the
         * group's own listener does, unless the field is read-only.
         */
        @JvmStatic
        fun validateOnCheck(
            radioGroup: FormRadioGroup, form: Form, step: Step, answerHandler: AnswerHandler,
            stepHandler: StepHandler, readOnly: Boolean, v: RadioGroup, position: Int
        ) {
            // A read-only field or disabled checks skip validation entirely.
            if (readOnly || !radioGroup.checkEnabled) return
            // The handler's answers serve as the form snapshot, and onStepValidated receives the
            // result.
            radioGroup.validateItemInForm(form, step, true, answerHandler::answers, stepHandler::onStepValidated, false)
        }
    }
}
