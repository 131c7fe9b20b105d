/*
 * Holds an error for a named form field, with its FieldErrorType and FieldPosition.
 */
package app.form2

import androidx.compose.runtime.Immutable

@Immutable
data class FieldError(
    val fieldName: String,
    val errorMessage: FieldErrorType,
    val fieldPosition: FieldPosition
)
