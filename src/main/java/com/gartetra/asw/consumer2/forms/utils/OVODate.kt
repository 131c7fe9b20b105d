package com.gartetra.asw.consumer2.forms.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object OVODate {
    /**
     * Checks if one date is after another.
     *
     * @param startDateString The start date as a string in ISO 8601 format
     * (YYYY-MM-DD).
     * @param endDateString The end date as a string in ISO 8601 format
     * (YYYY-MM-DD).
     * @return True if the startDate is after the endDate, false otherwise.
     */
    fun dateIsAfter(
        startDateString: String,
        endDateString: String?
    ): Boolean {
        // A missing end date counts as "not after"; equal dates also return false because the
        // comparison is strict.
        if (endDateString == null) return false
        val (startDate, endDate) = parseIsoDate(startDateString) to parseIsoDate(endDateString)

        return startDate != null && endDate != null && startDate.isAfter(endDate)
    }

    /**
     * Calculates the difference in years between a date and today.
     *
     * @param startDateString The start date as a string in ISO 8601 format
     * (YYYY-MM-DD).
     * @return The number of years between the date and today, or -1 if the
     * date could not be parsed.
     */
    fun getYearDifference(
        startDateString: String
    ): Int {
        val startDate = parseIsoDate(startDateString)

        // -1 marks a null parse; a string SimpleDateFormat cannot read throws ParseException
        // instead.
        return startDate?.let { getYearDifference(it, Date()) } ?: -1
    }

    fun Date.isAfter(date: Date): Boolean {
        return time > date.time
    }

    fun Date.isBefore(date: Date): Boolean {
        return time < date.time
    }

    /**
     * Checks if a date is after today and before a specific number of months from today.
     *
     * @param dateString The date to check in ISO 8601 format (YYYY-MM-DD).
     * @param month The number of months from today.
     * @return True if the date is after today and before the specified number
     * of months, false otherwise.
     */
    fun isDateBeforeMonth(
        dateString: String,
        month: Int
    ): Boolean {
        val date: Date? = parseIsoDate(dateString)
        if (date == null) {
            return false
        }

        val dateCalendar = Calendar.getInstance()
        dateCalendar.time = date

        val todayCalendar = Calendar.getInstance()
        todayCalendar.time = Date()
        // Example: month = 3 moves the upper bound to the same day and time three months from now.
        todayCalendar.add(Calendar.MONTH, month)

        // Parsed dates fall at local midnight, so today's date is never after now and is excluded.
        return dateCalendar.before(todayCalendar) && date.isAfter(Date())
    }

    @Throws(ParseException::class)
    fun parseIsoDate(date: String): Date? {
        // Both parsing and the calendar fields use the process default locale and time zone, which
        // LocaleHelper can change.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return sdf.parse(date)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun pastOrPresentDate(date: String): Boolean {
        val (parsedDate, today) = parseIsoDate(date) to Date()
        // Today's date parses to midnight, which lies before the current instant, so it counts as
        // past or present.
        return parsedDate?.let { it.isBefore(today) } ?: false
    }

    // Overloaded method to use with 2 strings
    fun getYearDifference(
        startDateString: String,
        endDateString: String
    ): Int {
        val (startDate, endDate) = parseIsoDate(startDateString) to parseIsoDate(endDateString)

        return if (startDate != null && endDate != null) getYearDifference(startDate, endDate) else -1
    }

    // Method reused with StartDate and EndDate
    fun getYearDifference(
        startDate: Date,
        endDate: Date
    ): Int {
        val startCal = Calendar.getInstance()
        startCal.time = startDate
        val endCal = Calendar.getInstance()
        endCal.time = endDate

        // Whole years: start on day 15 of month 6, end on day 14 of month 6 twenty-four years
        // later gives 24 - 1 = 23; on day 15 it gives 24.
        val yearDifference = endCal[Calendar.YEAR] - startCal[Calendar.YEAR]
        if (startCal[Calendar.MONTH] > endCal[Calendar.MONTH] ||
            (startCal[Calendar.MONTH] == endCal[Calendar.MONTH] &&
                startCal[Calendar.DAY_OF_MONTH] > endCal[Calendar.DAY_OF_MONTH])
        ) {
            return yearDifference - 1
        }

        return yearDifference
    }
}
