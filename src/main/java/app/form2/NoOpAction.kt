/*
 * Shared callback that does nothing, the default for FormRenderer's onCancel.
 */
package app.form2

val NoOpAction = object : () -> Unit {
    override fun invoke() {}
}
