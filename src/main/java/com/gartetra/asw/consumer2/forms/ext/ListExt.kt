/*
 * Helpers that check form errors for violations and look up labels by name.
 */
package com.gartetra.asw.consumer2.forms.ext

import com.gartetra.asw.consumer2.forms.models.FormError
import com.gartetra.asw.consumer2.forms.models.Label

fun List<FormError>.containsErrors(ignoreFields: List<String>? = null): Boolean {
    // With ignoreFields, only violated errors whose fieldName is not listed count; without it, any
    // violated error returns true.
    ignoreFields?.let { ignore ->
        val infoErrors = this.filter { it.violated }
        if (infoErrors.isNotEmpty()) {
            return infoErrors.any { it.fieldName !in ignore }
        }
    } ?: run {
        if (this.any { it.violated }) return true
    }
    return false
}

fun List<Label>.getLabelForName(name: String): Label? {
    // On duplicate names the first label wins; no match gives null.
    return firstOrNull { label ->
        label.name == name
    }
}

fun <T> List<T>.sizeRun(notEmpty: ((List<T>) -> Unit)? , empty: (() -> Unit)?) {
    if(isNotEmpty()){
        notEmpty?.invoke(this)
    }else{
        empty?.invoke()
    }
}
