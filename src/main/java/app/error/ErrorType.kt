/*
 * Kind of error a UiError reports, with GENERIC as UiError's default.
 */
package app.error

enum class ErrorType {
    FORM,
    GENERIC
}
