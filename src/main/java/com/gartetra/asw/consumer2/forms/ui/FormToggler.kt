/*
 * A ConstraintLayout compound view that pairs a text label with a SwitchCompat and plugs into the
 * form system through FormView. init inflates the layout and styles the label from the FormToggler
 * XML attributes. configure binds a Field and writes its blockValidation flag. It renders the
 * label with non-underlined links and installs a change listener. On every switch change the
 * listener calls onChecked and then, while checkEnabled is true, validates the whole current step
 * and reports the result through validForm. A tap on the label flips the switch and runs the same
 * listener path.
 */
package com.gartetra.asw.consumer2.forms.ui

import kotlinx.coroutines.CoroutineScope
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.gartetra.asw.consumer2.forms.R
import com.gartetra.asw.consumer2.forms.models.Field
import com.gartetra.asw.consumer2.forms.models.Form
import com.gartetra.asw.consumer2.forms.models.FormError
import com.gartetra.asw.consumer2.forms.models.Step
import app.ext.fromHtml
import nl.brisavio.customer.utils.LinkClickMovementMethod
import com.gartetra.ui.utils.URLSpanNoUnderline

class FormToggler @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr), FormView {
    override var checkEnabled = true
    override var field: Field? = null
    override var isValid: Boolean = false
    override val viewTag: String?
        get() = tag as String?
    private val tvLable: TextView?
    private val swToggle: SwitchCompat?
    init {
        inflate(context, R.layout.custom_form_toggler, this)
        val arr = context.obtainStyledAttributes(attrs, R.styleable.FormToggler)

        swToggle = findViewById(R.id.swToggle)
        tvLable = findViewById(R.id.tvLabel)

        if (arr.hasValue(R.styleable.FormToggler_android_textSize)) {
            tvLable?.setTextSize(TypedValue.COMPLEX_UNIT_PX, arr.getDimensionPixelSize(
                R.styleable.FormToggler_android_textSize, 0).toFloat())
        }

        val id = arr.getResourceId(R.styleable.FormToggler_android_fontFamily, -1)
        // Unlike FormRating, the typeface is always assigned here. It is set to null, the default
        // typeface, when no font is given or in edit mode.
        tvLable?.typeface = if (isInEditMode || id == -1) {
            null
        } else {
            ResourcesCompat.getFont(context, id)
        }

        if (arr.hasValue(R.styleable.FormToggler_android_gravity)) {
            tvLable?.gravity = arr.getInt(
                R.styleable.FormToggler_android_gravity,
                Gravity.START or Gravity.CENTER_VERTICAL
            )
        }
        if (arr.hasValue(R.styleable.FormToggler_android_textColor)) {
            tvLable?.setTextColor(
                arr.getColorStateList(R.styleable.FormToggler_android_textColor)
            )
        }
        arr.recycle()
    }
    /**
     * This is null only when the layout has no swToggle child.
     */
    val isChecked: Boolean?
        get() = swToggle?.isChecked
    fun setOnLinkClicked(onLinkClicked: (link: String) -> Boolean){
        tvLable?.movementMethod = LinkClickMovementMethod(onLinkClicked)
    }
    override fun configure(
        field: Field, form: Form, currentStep: Step,
        providedForm: () -> Map<String, Any?>,
        validForm: (valid: Boolean, errors: List<FormError>) -> Unit,
        blockValidation: Boolean,
        scope: CoroutineScope,
        enableAlternateErrorsVisibility: Boolean,
        onConfigure: (() -> Unit)?,
        dpToAdd: Int?
    ) {
        this.field = field
        // blockValidation is written onto the shared Field object, and the step check in the
        // listener below reads that flag for every field of the step.
        field.blockValidation = blockValidation
        tvLable?.text = field.label?.fromHtml()
        val spannableStr = SpannableStringBuilder(tvLable?.text)
        val spans = spannableStr.getSpans(0, spannableStr.length, URLSpan::class.java)
        spans.forEach {
            val start = spannableStr.getSpanStart(it)
            val end = spannableStr.getSpanEnd(it)
            spannableStr.removeSpan(it)
            spannableStr.setSpan(URLSpanNoUnderline(it.url, true), start, end, 0)
        }
        tvLable?.text = spannableStr
        // Each configure call replaces the previous listener, so only the latest form, step and
        // callbacks are used.
        swToggle?.setOnCheckedChangeListener{ _, isChecked ->
            onChecked?.invoke(isChecked)
            // With checkEnabled false, onChecked still fires but no validation or validForm call
            // happens.
            if (checkEnabled) {
                // providedForm is invoked on every change, so the whole step is checked against
                // the current values rather than those from configure time.
                val errors = form.validateStep(currentStep, providedForm.invoke())
                if (errors.isNotEmpty()) {
                    // Errors can be present without being violated. In that case the step counts
                    // as valid and an empty list is reported.
                    if (errors.none { it.violated }) {
                        validForm(true, listOf())
                    } else {
                        // The step stays valid only if every violated error belongs to a field that is not blocked
                        val shouldValidate =
                            currentStep.fields.filter { f -> !f.blockValidation }
                        // With step fields a (not blocked) and b (blocked), a violated error on a
                        // gives true, one on b gives false. A name that getFieldByName cannot
                        // resolve also gives false, because the list never contains null. The full
                        // error list is passed even when valid is true.
                        val valid = errors
                            .filter { e -> e.violated }
                            .none { e ->
                                !shouldValidate
                                    .contains(currentStep.getFieldByName(e.fieldName))
                            }
                        validForm(valid, errors)
                    }
                    // The complete error list goes to handleError after validForm has been told
                    // the result.
                    handleError(errors, field.name, enableAlternateErrorsVisibility)
                } else {
                    validForm(true, listOf())
                }
            }
        }
        tvLable?.setOnClickListener {
            // toggle() changes the checked state and so fires the listener above, making a label
            // tap validate like a switch tap.
            swToggle?.toggle()
        }
    }

    override var showConstraintMarks: Boolean = false
    override var constraintsSpannable: SpannableStringBuilder? = null
    override var errorsSpannable: SpannableStringBuilder? = null
    override var showOnlyFailedConstraints: Boolean = false
    override var showValidConstraints: Boolean = false

    override fun validateItemInForm(
        form: Form, currentStep: Step, checkDeferred: Boolean,
        providedForm: () -> Map<String, Any?>,
        validForm: (valid: Boolean, errors: List<FormError>) -> Unit,
        enableAlternateErrorsVisibility: Boolean
    ) {
        TODO("Not yet implemented")
    }

    override fun toggleEnabled(toggle: Boolean) {}
    override fun toggleError(toggle: Boolean, constraintsString: SpannableStringBuilder?, hideConstraintMark: Boolean) {}

    /**
     * The listener reads this callback on each change, so it can be assigned before or after
     * configure, and it runs before validation.
     */
    var onChecked: ((isChecked: Boolean) -> Unit)? = null

    override fun handleError(
        formErrors: List<FormError>,
        fieldName: String,
        enableAlternateErrorsVisibility: Boolean
    ) {
    }
}
