/*
 * Binds one String to a callback, giving a no-argument action that passes it.
 */
package app.ui.plp

internal class CallbackAction(
    private val onValue: (String) -> Unit,
    private val value: String,
) : () -> Unit {
    override fun invoke() = onValue(value)
}
