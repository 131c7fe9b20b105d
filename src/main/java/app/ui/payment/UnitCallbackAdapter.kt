/*
 * Wraps a () -> Unit callback as a Function0, forwarding each invoke directly.
 */
package app.ui.payment

import kotlin.jvm.functions.Function0

internal class UnitCallbackAdapter(private val callback: () -> Unit) : Function0<Unit> {
    override fun invoke() = callback()
}
