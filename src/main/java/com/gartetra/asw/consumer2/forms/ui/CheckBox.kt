/*
 * A form checkbox view that inflates a layout holding a checkbox and a constraint text, reads font
 * and text-size attributes when it is built, and turns validation results into visible error text.
 * configure must run first: it stores the Field, renders the HTML label with underline-free links,
 * applies the cached font and size, and installs the listener that a subclass supplies. That
 * listener calls validateItemInForm, which validates the whole step, reports through validForm and
 * passes the errors to handleError. handleError builds errorsSpannable and then calls toggleError,
 * which shows the text only while errorsSpannable is non-blank.
 */
package com.gartetra.asw.consumer2.forms.ui

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.gartetra.asw.consumer2.forms.R
import com.gartetra.asw.consumer2.forms.ext.sizeRun
import com.gartetra.asw.consumer2.forms.models.Field
import com.gartetra.asw.consumer2.forms.models.Form
import com.gartetra.asw.consumer2.forms.models.FormError
import com.gartetra.asw.consumer2.forms.models.Step
import app.ext.fromHtml
import nl.brisavio.customer.utils.LinkClickMovementMethod
import com.gartetra.ui.utils.URLSpanNoUnderline

import kotlinx.coroutines.CoroutineScope

abstract class CheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), FormView {

    override var field: Field? = null
    override var showConstraintMarks: Boolean = false
    override var showOnlyFailedConstraints: Boolean = false
    override var showValidConstraints: Boolean = false
    override var isValid: Boolean = false
    override var errorsSpannable: SpannableStringBuilder? = null
    override var constraintsSpannable: SpannableStringBuilder? = null
    /**
     * This inner box holds the checked state and the listener, not the container; it is public so
     * subclasses can read it.
     */
    val cbField: AppCompatCheckBox
    private val tvFieldConstraint: TextView

    /**
     * Read once in init and applied to cbField only when configure runs.
     */
    private var typeFace: Typeface? = null
    private var textSize: Float = 0f

    /**
     * In the shown subclasses only FormListCheckBox invokes this, passing the new checked value.
     */
    var valueChangeCallback: ((Boolean) -> Unit)? = null

    /**
     * The tag must be a String or null; any other tag type makes the cast throw.
     */
    override val viewTag: String?
        get() = this.tag as String?

    override var checkEnabled = true

    /**
     * FormCheckBox reads this from cbField, while FormListCheckBox keeps its own copy.
     */
    abstract var isChecked: Boolean

    abstract fun getOnCheckedChangeListener(
        field: Field,
        form: Form,
        currentStep: Step,
        providedForm: () -> Map<String, Any?>,
        enableAlternateErrorsVisibility: Boolean = false,
        validForm: (Boolean, List<FormError>) -> Unit
    ): CompoundButton.OnCheckedChangeListener


    init {
        // Inflating must come first, because the findViewById calls below need the layout's
        // children, and the !! throws if either id is missing.
        inflate(context, R.layout.custom_form_checkbox, this)

        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.FormCheckBox)

        cbField = findViewById<AppCompatCheckBox>(R.id.cbField)!!
        tvFieldConstraint = findViewById<TextView>(R.id.tvFieldConstraint)!!

        // A unique id stops several instances in one hierarchy from sharing the same id for the
        // inner checkbox, which would mix up their saved checked state.
        cbField.id = View.generateViewId()

        val fontRes =
            typedArray.getResourceId(R.styleable.FormCheckBox_android_fontFamily, -1)
        // -1 means the attribute is unset; font loading is also skipped in the layout editor.
        typeFace = if (!isInEditMode && fontRes != -1) {
            ResourcesCompat.getFont(context, fontRes)
        } else null

        // Falls back to 32 px when the attribute is absent.
        textSize =
            typedArray.getDimensionPixelSize(R.styleable.FormCheckBox_android_textSize, 32)
                .toFloat()

        if (typedArray.hasValue(R.styleable.FormCheckBox_constraintErrorTextSize) && tvFieldConstraint != null) {
            val dimen =
                typedArray.getDimensionPixelSize(R.styleable.FormCheckBox_constraintErrorTextSize, 0)
                    .toFloat()
            tvFieldConstraint.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen)
        }

        typedArray.recycle()
    }

    override fun handleError(
        formErrors: List<FormError>,
        fieldName: String,
        enableAlternateErrorsVisibility: Boolean
    ) {
        // Keeps only this field's errors that have a message, sorted violated-first so distinctBy
        // keeps the violated copy of a repeated message. Example: [x valid, x violated, y valid]
        // becomes [x violated, y valid].
        val errorsByFieldName = formErrors
            .filter { it.fieldName == fieldName && it.message != null }
            .sortedBy { !it.violated }
            .distinctBy { it.message }

        errorsByFieldName.sizeRun({ errors ->
            val sb = SpannableStringBuilder()

            // isValid turns false as soon as one kept error is violated; non-violated errors add
            // no text.
            isValid = !errors.any { it.violated }

            for (it in errors) {
                if (it.violated) {
                    // With marks on, the message gets a cross prefix and no error colour;
                    // otherwise the whole message is coloured with forms_text_error_color.
                    val spannable = if (showConstraintMarks) {
                        val symbol = "\u2717"
                        SpannableString("$symbol ${it.message}")
                    } else {
                        val spannable = SpannableString(it.message)
                        spannable.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    context,
                                    R.color.forms_text_error_color
                                )
                            ),
                            0,
                            spannable.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        spannable
                    }
                    sb.append(spannable)
                    sb.appendLine()
                }
            }
            // errorsSpannable must be set before toggleError runs, since toggleError reads it and
            // hides the text when it is blank.
            this.errorsSpannable = sb
            if (sb.isBlank()) {
                toggleError(false)
            } else {
                toggleError(true, sb)
            }
        }, {
            toggleError(false)
        })


    }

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
        // Sets blockValidation on the passed Field object itself; validateItemInForm later reads
        // blockValidation from the step's fields.
        this@CheckBox.field = field.apply {
            this.blockValidation = blockValidation
        }

        cbField?.apply {
            text = field.label?.fromHtml()
        }

        // Replace link spans with spans that draw no underline
        val spanString = SpannableStringBuilder(cbField?.text)
        // Each URLSpan is removed and re-added over the same range as a URLSpanNoUnderline with
        // the same url.
        spanString.getSpans(0, spanString.length, URLSpan::class.java)
            .forEach {
                val start = spanString.getSpanStart(it)
                val end = spanString.getSpanEnd(it)
                spanString.removeSpan(it)
                val newSpan = URLSpanNoUnderline(it.url, true)
                spanString.setSpan(newSpan, start, end, 0)
            }

        cbField?.apply {
            text = spanString
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@CheckBox.textSize)
            typeFace?.let {
                cbField?.typeface = it
            }
            if (dpToAdd != null && dpToAdd != 0) {
                // Example: dpToAdd 8 at density 2.0 adds 16 px to the right padding; the base
                // padding comes from this container, not from cbField.
                val offset = (dpToAdd * context.resources.displayMetrics.density).toInt()
                setPadding(
                    this@CheckBox.paddingLeft,
                    this@CheckBox.paddingTop,
                    this@CheckBox.paddingRight + offset,
                    this@CheckBox.paddingBottom
                )
            }
        }

        cbField?.setOnCheckedChangeListener(
            getOnCheckedChangeListener(
                field,
                form,
                currentStep,
                providedForm,
                false,
                validForm
            )
        )

        // Runs after the listener is installed, so if the callback changes the checked state, that
        // change triggers validation.
        onConfigure?.invoke()
    }

    /**
     * Links in the label react to taps only once a movement method is set; the callback is handed
     * to LinkClickMovementMethod.
     */
    fun setOnLinkClicked(onLinkClicked: ((url: String) -> Boolean)) {
        val textWithoutBullet = LinkClickMovementMethod(onLinkClicked)
        cbField?.movementMethod = textWithoutBullet
    }

    override fun toggleEnabled(toggle: Boolean) {
        cbField?.isEnabled = toggle
    }

    override fun toggleError(
        toggle: Boolean,
        constraintsString: SpannableStringBuilder?,
        hideConstraintMark: Boolean
    ) {
        // The text shows only when toggle is true and errorsSpannable is non-blank; otherwise it
        // is cleared and set to GONE, so it takes no space.
        if (!toggle || this.errorsSpannable.isNullOrBlank()) {
            tvFieldConstraint.text = null
            tvFieldConstraint.visibility = View.GONE
        } else {
            tvFieldConstraint.text = constraintsString
            tvFieldConstraint.visibility = View.VISIBLE
        }
    }

    override fun validateItemInForm(
        form: Form,
        currentStep: Step,
        checkDeferred: Boolean,
        providedForm: () -> Map<String, Any?>,
        validForm: (Boolean, List<FormError>) -> Unit,
        enableAlternateErrorsVisibility: Boolean
    ) {
        // Does nothing until configure has set field.
        field?.let {
            // Validates the whole step from a fresh providedForm snapshot, not just this field.
            val errors = form.validateStep(
                currentStep,
                providedForm()
            )
            if (errors.isNotEmpty()) {
                if (errors.any { it.violated }) {
                    // excludedFields holds the step's fields whose blockValidation is false.
                    val excludedFields = currentStep.fields.filter { field -> !field.blockValidation }
                    val violatedErrors = errors.filter { it.violated }

                    // The step counts as invalid only when a violated error belongs to a field,
                    // looked up by name, that is not in that list. Example: a violated error on a
                    // field with blockValidation true gives validForm(false, errors). When all
                    // violated errors are on listed fields, validForm gets true along with the
                    // errors.
                    if (violatedErrors.any { !excludedFields.contains(currentStep.getFieldByName(it.fieldName)) }) {
                        validForm(false, errors)
                    } else {
                        validForm(true, errors)
                    }
                } else {
                    validForm(true, emptyList())
                }
                // Errors for every field are passed, and handleError keeps only those whose
                // fieldName matches this field.
                handleError(errors, it.name, enableAlternateErrorsVisibility)
            } else {
                validForm(true, emptyList())
            }
        }
    }
}
