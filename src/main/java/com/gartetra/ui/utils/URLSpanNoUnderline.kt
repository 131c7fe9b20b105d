/*
 * A URLSpan subclass that changes only how the span paints; the URL and its click handling stay
 * with URLSpan.
 */
package com.gartetra.ui.utils

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.URLSpan

/**
 * A link drawn without the underline of [URLSpan]; it keeps the link colour and stays clickable.
 * With [bold] the link text is drawn bold, so it still stands out from the label around it.
 */
class URLSpanNoUnderline(url: String?, private val bold: Boolean) : URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        // super runs first so the link colour it sets is kept, and the underline it turns on is
        // then switched off.
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        if (bold) ds.typeface = Typeface.create(ds.typeface, Typeface.BOLD)
    }
}
