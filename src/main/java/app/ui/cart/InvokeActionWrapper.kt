/*
 * Zero-argument wrapper that runs the stored action each time it is invoked.
 */
package app.ui.cart

import kotlin.jvm.internal.Lambda

private class InvokeActionWrapper(
    private val action: () -> Unit
) : Lambda<Unit>(0),
    Function0<Unit>
{
    override fun invoke() {
        action()
    }
}
