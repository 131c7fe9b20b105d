/*
 * Converts Dates to and from "yyyy-MM-dd" server strings and rewrites server date strings in
 * "dd-MM-yyyy" client order, using two shared formatters set to the device's default time zone;
 * null input gives null throughout.
 */
package com.gartetra.asw.consumer2.network

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

private val serverDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd").also {
    it.timeZone = TimeZone.getDefault()
}

private val clientDateFormat: SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy").also {
    it.timeZone = TimeZone.getDefault()
}

fun convertFromDate(date: Date?) : String? {
    date?.let {
        return serverDateFormat.format(it)
    } ?: run {
        return null
    }
}

fun convertToDate(date: String?) : Date? {
    date?.let {
        return serverDateFormat.parse(it)
    } ?: run {
        return null
    }
}

fun convertServerToClientDateString(date: String?) : String? {
    date?.let {
        // Text that does not match the server pattern makes parse throw ParseException rather than
        // return null.
        serverDateFormat.parse(it)?.let {date->
            return clientDateFormat.format(date)
        }
        return null
    } ?: run {
        return null
    }
}
