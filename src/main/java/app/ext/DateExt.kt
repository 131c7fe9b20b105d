/*
 * Parses strings into dates and returns null instead of throwing when parsing fails.
 */
package app.ext

import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

/**
 * Blank input returns null without parsing, and the pattern uses the device default locale.
 */
fun String.parseDate(defaultFormat: String): Date? {
    return try {
        if (this.isNotBlank()) {
            SimpleDateFormat(defaultFormat, Locale.getDefault()).parse(this)
        } else null
    } catch (e: Exception) {
        null
    }
}

/**
 * Z reads an offset such as +0100, which LocalDateTime then drops.
 */
private val ISO_DATE_TIME_FORMATTER =
    DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT)

fun String.parseLocalDateTime(): LocalDateTime? {
    return try {
        LocalDateTime.parse(this, ISO_DATE_TIME_FORMATTER)
    } catch (e: Exception) {
        null
    }
}
