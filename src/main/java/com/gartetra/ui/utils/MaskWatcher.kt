/*
 * A TextWatcher that rewrites the field's text in afterTextChanged to fit a fixed mask, using a
 * flag to guard against re-entering itself.
 */
package com.gartetra.ui.utils

import android.text.Editable
import android.text.TextWatcher

/**
 * Formats the typed text to [mask]: each '#' takes the next typed character, every other mask
 * character is put in by the watcher, and text beyond the mask is dropped. E.g. "####-##" turns
 * "123456" into "1234-56". Separators the user types are dropped and put back in their place, and
 * a separator is only added once a character follows it, so deleting back over it works.
 */
class MaskWatcher(private val mask: String) : TextWatcher {
    private var formatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (s == null || formatting) return
        // Keeps '#' and every character that is not a mask literal. With the mask "####-##", a
        // typed '-' is dropped here and put back by the loop.
        val typed = s.filter { it !in mask || it == '#' }
        val out = StringBuilder()
        var next = 0
        for (m in mask) {
            // The loop stops when the typed text runs out, so a separator is never the last
            // character: "1234" stays "1234", not "1234-".
            if (next == typed.length) break
            out.append(if (m == '#') typed[next++] else m)
        }
        // The text is only replaced when it differs, so text that is already formatted is left as
        // it is.
        if (out.toString() != s.toString()) {
            // replace fires this watcher again; the flag keeps that pass from formatting twice
            formatting = true
            s.replace(0, s.length, out)
            formatting = false
        }
    }
}
