/*
 * Runs the optional action when present and discards its result; a null action does nothing.
 */
package app.ui.cart

import kotlin.jvm.internal.Lambda

private class NullableActionInvoker(
    private val action: (() -> Any)?
) : Lambda<Unit>(0),
    Function0<Unit>
{
    override fun invoke() {
        action?.invoke()
    }
}
