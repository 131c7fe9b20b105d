/*
 * A ConstraintLayout compound view that shows a text label beside a RatingBar and plugs into the
 * form system through FormView. The init block inflates the layout, finds both children and styles
 * them from the FormRating XML attributes. configure later takes a Field and binds it. It renders
 * the field label from HTML, redraws its links without underlines and seeds the stars from the
 * field's default value. The label and rating properties read and write the two child views
 * directly, and the constraint and error properties only hold the values assigned to them.
 */
package com.gartetra.asw.consumer2.forms.ui

import kotlinx.coroutines.CoroutineScope
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.RatingBar
import android.widget.TextView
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

class FormRating @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr), FormView {
    override var checkEnabled = true
    override var field: Field? = null
    override var isValid: Boolean = false
    /**
     * The cast accepts a null tag, but a tag that is not a String throws ClassCastException.
     */
    override val viewTag: String?
        get() = tag as String?
    private val ratingBar: RatingBar?
    private val tvLabel: TextView?

    init {
        // Inflation has to come first, because the findViewById calls below would otherwise return
        // null.
        inflate(context, R.layout.custom_form_rating, this)
        // The array is read against the FormRating styleable and must stay open until the recycle
        // call at the end of init.
        val arr = context.obtainStyledAttributes(attrs, R.styleable.FormRating)

        ratingBar = findViewById(R.id.ratingBar)
        tvLabel = findViewById(R.id.tvLabel)

        if (arr.hasValue(R.styleable.FormRating_android_textSize)){
            // getDimensionPixelSize already resolves the unit to pixels, which is why
            // COMPLEX_UNIT_PX is used; 16sp at a scale of 2 arrives as 32 and is applied without
            // being scaled again.
            tvLabel?.setTextSize(TypedValue.COMPLEX_UNIT_PX, arr.getDimensionPixelSize(R.styleable.FormRating_android_textSize, 0).toFloat())
        }

        // -1 marks an unset font attribute. Edit mode, the layout editor preview, skips loading
        // the font and keeps the layout's own typeface.
        val id = arr.getResourceId(R.styleable.FormRating_android_fontFamily, -1)
        if (!isInEditMode && id != -1) {
            tvLabel?.typeface = ResourcesCompat.getFont(context, id)
        }

        if (arr.hasValue(R.styleable.FormRating_android_gravity)){
            // Because hasValue was checked first, the START or CENTER_VERTICAL fallback applies
            // only if the stored value cannot be read as an int.
            tvLabel?.gravity = arr.getInt(R.styleable.FormRating_android_gravity, Gravity.START or Gravity.CENTER_VERTICAL)
        }
        if (arr.hasValue(R.styleable.FormRating_android_textColor)){
            tvLabel?.setTextColor(arr.getColorStateList(R.styleable.FormRating_android_textColor))
        }
        if (arr.hasValue(R.styleable.FormRating_android_rating)){
            // Set on ratingBar itself, so ratingBar must already be assigned above.
            ratingBar?.rating = arr.getFloat(R.styleable.FormRating_android_rating, 0f)
        }
        if (arr.hasValue(R.styleable.FormRating_android_numStars)){
            ratingBar?.numStars = arr.getInt(R.styleable.FormRating_android_numStars, 5)
        }
        if (arr.hasValue(R.styleable.FormRating_android_stepSize)){
            ratingBar?.stepSize = arr.getFloat(R.styleable.FormRating_android_stepSize, 1f)
        }
        arr.recycle()
    }

    /**
     * The getter returns plain text, so any spans set by configure are lost when the label is read
     * back.
     */
    var label: String?
        get() = tvLabel?.text?.toString()
        set(value) {
            tvLabel?.text = value
        }

    var rating: Float?
        get() = ratingBar?.rating
        set(value) {
            // A null value leaves the current rating untouched, so a field without a numeric
            // default keeps the rating from XML.
            value ?: return
            ratingBar?.rating = value
        }
    fun setOnLinkClicked(onLinkClicked: (link: String) -> Boolean){
        // Link taps in the label go to the given callback through LinkClickMovementMethod,
        // replacing any earlier movement method.
        tvLabel?.movementMethod = LinkClickMovementMethod(onLinkClicked)
    }
    override fun configure(
        field: Field,
        form: Form,
        currentStep: Step,
        providedForm: () -> Map<String, Any?>,
        validForm: (valid: Boolean, errors: List<FormError>) -> Unit,
        blockValidation: Boolean,
        scope: CoroutineScope,
        enableAlternateErrorsVisibility: Boolean,
        onConfigure: (() -> Unit)?,
        dpToAdd: Int?
    ) {
        this.field = field
        // fromHtml turns the label into styled text whose links are URLSpans. A null label sets
        // the text to null.
        tvLabel?.text = field.label?.fromHtml()
        // The text is copied into a SpannableStringBuilder so its spans can be swapped.
        val spannableStr = SpannableStringBuilder(tvLabel?.text)
        val spans = spannableStr.getSpans(0, spannableStr.length, URLSpan::class.java)
        spans.forEach {
            val start = spannableStr.getSpanStart(it)
            val end = spannableStr.getSpanEnd(it)
            // The old span is removed before the new one is added, so the same range never carries
            // both an underlined and a plain link.
            spannableStr.removeSpan(it)
            // The replacement keeps the original url and range and uses flags 0.
            spannableStr.setSpan(URLSpanNoUnderline(it.url, true), start, end, 0)
        }
        tvLabel?.text = spannableStr
        // toFloatOrNull gives 4.0 for "4" and null for "abc" or a missing default, and in the null
        // case the setter keeps the current rating.
        rating = field.defaultValue?.toFloatOrNull()
        // The caller's hook runs only after the label and rating are in place.
        onConfigure?.invoke()
    }

    override var showConstraintMarks: Boolean = false
    override var constraintsSpannable: SpannableStringBuilder? = null
    override var errorsSpannable: SpannableStringBuilder? = null

    override var showOnlyFailedConstraints: Boolean = false
    override var showValidConstraints: Boolean = false

    override fun handleError(
        formErrors: List<FormError>,
        fieldName: String,
        enableAlternateErrorsVisibility: Boolean
    ) {
    }

    override fun toggleError(
        toggle: Boolean,
        constraintsString: SpannableStringBuilder?,
        hideConstraintMark: Boolean
    ) {
    }

    override fun toggleEnabled(toggle: Boolean) {
    }

    override fun validateItemInForm(
        form: Form,
        currentStep: Step,
        checkDeferred: Boolean,
        providedForm: () -> Map<String, Any?>,
        validForm: (valid: Boolean, errors: List<FormError>) -> Unit,
        enableAlternateErrorsVisibility: Boolean
    ) {
    }
}
