/*
 * No-argument action that passes a fixed String to onValue, then calls onDone afterwards.
 */
package app.ui.plp

internal class ChainedCallbackAction(
    private val onValue: (String) -> Unit,
    private val value: String,
    private val onDone: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onValue(value)
        onDone()
    }
}
