/*
 * Formats and parses year-month-day dates with one strict, locale-independent pattern, returning
 * null instead of throwing. All three methods share one lazily built formatter.
 */
package app.form2

import java.time.DateTimeException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.ResolverStyle
import java.util.Locale

/**
 * [DateFormatter] performs formatting of [LocalDate] objects
 * if raising exceptions is desired use [LocalDate] methods directly
 */

class DateFormatter {

    private val formatter: DateTimeFormatter by lazy {
        DateTimeFormatter.ofPattern("uuuu-MM-dd", Locale.ROOT)
            .withResolverStyle(ResolverStyle.STRICT)
    }

    fun format(date: LocalDate, formatter: DateTimeFormatter = this.formatter): String? = try {
        date.format(formatter)
    } catch (e: Exception) {
        null
    }

    fun parseComponents(year: Int, month: Int, day: Int): LocalDate? {
        return try {
            // The strict MM and dd fields need two digits, so month 3 and day 7 become "03" and
            // "07". An impossible day, such as 30 in month 2, throws a DateTimeException, and the
            // method returns null.
            val m = if (month < 10) {
                "0$month"
            } else {
                "$month"
            }
            val d = if (day < 10) {
                "0$day"
            } else {
                "$day"
            }
            return LocalDate.parse("$year-$m-$d", formatter)
        } catch (e: DateTimeException) {
            null
        }
    }

    fun parse(date: String): LocalDate? {
        return try {
            LocalDate.parse(date, formatter)
        } catch (e: Exception) {
            null
        }
    }
}
