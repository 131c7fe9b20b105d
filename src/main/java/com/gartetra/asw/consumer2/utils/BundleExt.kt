/*
 * Bundle extensions that store a value only when it is present, leaving the key absent otherwise.
 */
package com.gartetra.asw.consumer2.utils

import android.os.Bundle
import android.os.Parcelable

fun Bundle.putDoubleOrIgnore(key: String, value: Double?) {
    value?.let { putDouble(key, it) }
}

fun Bundle.putLongOrIgnore(key: String, value: Long?) {
    value?.let { putLong(key, it) }
}

fun Bundle.putStringOrIgnore(key: String, value: String?) {
    // Blank strings are skipped as well, so "  " leaves no entry.
    if (!value.isNullOrBlank()) {
        putString(key, value)
    }
}

fun Bundle.putStringArrayListOrIgnore(key: String, value: List<String>?) {
    // The list is copied into an ArrayList because Bundle only accepts ArrayList here.
    value?.let { putStringArrayList(key, ArrayList(it)) }
}

fun Bundle.putParcelableListOrIgnore(key: String, value: List<Parcelable>?) {
    value?.let { putParcelableArrayList(key, ArrayList(it)) }
}
