/*
 * A do-nothing error callback, used as the default error handler.
 */
package app.ui.common

internal object IgnoreError : (Throwable) -> Unit {
    override fun invoke(input: Throwable) {}
}
