/*
 * Adapts a lambda to TextWatcher. The before-change and on-change callbacks are empty, and
 * afterTextChanged passes the Editable, which may be null, straight to afterChanged.
 */
package com.gartetra.ui.utils

import android.text.Editable
import android.text.TextWatcher

/** A [TextWatcher] that reports only the text after each change. */
class SimpleTextWatcher(private val afterChanged: (Editable?) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) = afterChanged(s)
}
