/*
 * Gives the two values, ABOVE and BELOW, carried by each FieldError.
 */
package app.form2

enum class FieldPosition() {
    ABOVE, BELOW
}
