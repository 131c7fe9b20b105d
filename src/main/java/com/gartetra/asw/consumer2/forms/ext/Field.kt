/*
 * Decides whether a Field applies to the current parameter values, using its whenDefined
 * conditions, where any single matching entry is enough.
 */
package com.gartetra.asw.consumer2.forms.ext

import com.gartetra.asw.consumer2.forms.models.Field

// Entries of whenDefined are "name.value" or "!name.value"; a leading "!" matches when the value differs.
fun Field.checkDefined(params: Map<String, Any?>): Boolean {
    // A null or empty whenDefined makes the field always apply (returns true).
    if (!this.whenDefined.isNullOrEmpty()) {
        val fieldInfo = params[this.name]
        // Shortcut for the field's own value: name "type" with params type = "A" looks for
        // "type.A"; a missing value gives "type.null".
        if (this.whenDefined.contains("${this.name}.${fieldInfo}")) {
            return true
        }
        this.whenDefined.forEach {
            if (it.contains(".")) {
                // Only the part before the first dot and the part after it are used, e.g.
                // "!country.US" with country = "DE" returns true.
                val explodeValue = it.split(".")
                val comparisonValue = explodeValue[1]
                val isNegated = explodeValue[0].startsWith("!")
                val parameterName = explodeValue[0].run {
                    if (isNegated) {
                        substring(1, this.length)
                    } else
                        this
                }
                // A missing parameter gives null, which never equals the comparison text, so a
                // negated entry matches it.
                val valueToCompare = params[parameterName]?.toString()
                if (isNegated && valueToCompare != comparisonValue) {
                    return true
                }
                if (!isNegated && valueToCompare == comparisonValue) {
                    return true
                }
            }
        }
    } else {
        return true
    }
    return false
}
