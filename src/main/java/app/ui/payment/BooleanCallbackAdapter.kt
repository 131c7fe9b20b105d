/*
 * Wraps a Boolean callback as a Function1, passing each value straight through.
 */
package app.ui.payment

import kotlin.jvm.functions.Function1

internal class BooleanCallbackAdapter(private val callback: (Boolean) -> Unit) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) = callback(value)
}
