/*
 * Extensions that connect an EditText to a form Field's validation callbacks and switch its text
 * between masked and plain display.
 */
package com.gartetra.asw.consumer2.forms.ext

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import com.gartetra.asw.consumer2.forms.models.Field
import com.gartetra.ui.utils.SimpleTextWatcher

fun EditText.setFieldValidation(
    field: Field,
    textWatcher: SimpleTextWatcher?,
    enableAlternateErrorsVisibility: Boolean = false,
    onCheckValidation: (Boolean) -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    onConfigure: (() -> Unit)? = null
) {
    // A text watcher is added only when at least one constraint has deferred exactly false; a null
    // constraint list, or one where every constraint is deferred, adds none.
    field.constraints?.filter { it.deferred == false }?.let {
        if (it.isNotEmpty()) {
            addTextChangedListener(textWatcher)
        }
    }
    setOnFocusChangeListener { _, hasFocus ->
        onFocusChanged.invoke(hasFocus)
        // onFocusChanged always runs first; validation then runs on losing focus, or on every
        // focus change when enableAlternateErrorsVisibility is set.
        if (!hasFocus || enableAlternateErrorsVisibility) {
            onCheckValidation.invoke(true)
        }
    }
    onConfigure?.invoke()
}

fun EditText.visibilityToggle(isChecked: Boolean) {
    // The selection is saved before swapping the transformation method and restored afterwards, so
    // the cursor keeps its place; isChecked true shows the plain text.
    val selectionStart = selectionStart
    val selectionEnd = selectionEnd
    transformationMethod = if (isChecked) {
        HideReturnsTransformationMethod.getInstance()
    } else {
        PasswordTransformationMethod.getInstance()
    }
    setSelection(selectionStart, selectionEnd)
}
