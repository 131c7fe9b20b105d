/*
 * Lets any Fragment or Context start a version check or reach the checker through the ConsumerApp
 * singleton. Both forms ignore their receiver and behave the same.
 */
package com.gartetra.asw.consumer2.app.versioning

import android.content.Context
import androidx.fragment.app.Fragment
import com.gartetra.asw.consumer2.app.ConsumerApp

fun Fragment.checkAppVersion(events: VersionChecker.Events? = null, refresh: Boolean = false) {
    ConsumerApp.get().checkVersion(events, refresh)
}

val Fragment.versionChecker get() = ConsumerApp.get().versionChecker

fun Context.checkAppVersion(events: VersionChecker.Events? = null, refresh: Boolean = false) {
    ConsumerApp.get().checkVersion(events, refresh)
}

val Context.versionChecker get() = ConsumerApp.get().versionChecker
