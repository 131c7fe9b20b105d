/*
 * Writes a string as a quoted JSON literal. Lookup tables give the escape text for each character
 * code, and appendEscaped copies the unescaped runs between those characters in bulk.
 */
package app.json

/**
 * The table is sized so that the highest index it sets, the backslash at 0x5C, fits. Any character
 * code beyond it is never escaped.
 */
private val escapeStrings = arrayOfNulls<String>(0x5D).apply {
    for (i in 0 until 0x20) {
        this[i] = "\\u${hexDigit(i shr 12)}${hexDigit(i shr 8)}${hexDigit(i shr 4)}${hexDigit(i)}"
    }
    this['"'.code] = "\\\""
    this['\\'.code] = "\\\\"
    this['\t'.code] = "\\t"
    this['\b'.code] = "\\b"
    this['\n'.code] = "\\n"
    this['\r'.code] = "\\r"
    this[0x0C] = "\\f"
}

// Per-character escape marker: 1 for \u sequences, otherwise the letter after the backslash
private val escapeFlags = ByteArray(0x5D).apply {
    for (i in 0 until 0x20) {
        this[i] = 1
    }
    this['"'.code] = '"'.code.toByte()
    this['\\'.code] = '\\'.code.toByte()
    this['\t'.code] = 't'.code.toByte()
    this['\b'.code] = 'b'.code.toByte()
    this['\n'.code] = 'n'.code.toByte()
    this['\r'.code] = 'r'.code.toByte()
    this[0x0C] = 'f'.code.toByte()
}

fun StringBuilder.appendEscaped(value: String) {
    append('"')
    var lastPos = 0
    for (i in value.indices) {
        val c = value[i]
        val code = c.code
        // A null entry means the character is copied through as it is.
        if (code < escapeStrings.size && escapeStrings[code] != null) {
            // Flushes the unescaped run since the last escape before writing the escape text.
            append(value, lastPos, i)
            append(escapeStrings[code])
            lastPos = i + 1
        }
    }
    // lastPos stays 0 only when no character was escaped, so the whole string is appended in one
    // call.
    if (lastPos != 0) append(value, lastPos, value.length) else append(value)
    append('"')
}

/**
 * Uses only the low four bits. Values 0 to 9 map to the digits '0' to '9', and 10 to 15 map to
 * lowercase 'a' to 'f'. For example, 11 gives 0x57 + 11 = 0x62, which is 'b'.
 */
private fun hexDigit(i: Int): Char {
    val code = i and 0xF
    return (if (code < 10) {
        0x30 + code
    } else {
        0x57 + code
    }).toChar()
}
