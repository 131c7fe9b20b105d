/*
 * One-argument callback that passes the string it receives to action unchanged.
 */
package app.ui.cart

import kotlin.jvm.internal.Lambda

private class StringForwardingHandler(
    private val action: (String) -> Unit
) : Lambda<Unit>(1),
    Function1<String, Unit>
{
    override fun invoke(value: String) {
        return action(value)
    }
}
