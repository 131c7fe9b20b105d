/*
 * Parses timestamps in one fixed pattern into LocalDateTime, returning null instead of throwing
 * when parsing fails.
 */
package gandalf

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

private val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT)

fun String.parseDateTime(): LocalDateTime? {
    return try {
        LocalDateTime.parse(this, formatter)
    } catch (e: Exception) {
        null
    }
}
