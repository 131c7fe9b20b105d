/*
 * Adapts a no-argument callback to Function0, calling it on each invoke.
 */
package app.ui.payment

import kotlin.jvm.functions.Function0

internal class InvokeCallbackLambda(private val callback: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        callback()
    }
}
