/*
 * Function reference bound to a CartViewModel receiver; invoking it calls that view model's
 * restore and then returns Unit.
 */
package app.ui.cart

import kotlin.jvm.internal.FunctionReference

private class RestoreReference(cartViewModel: CartViewModel) : FunctionReference(
    0,
    cartViewModel,
    CartViewModel::class.java,
    "restore",
    "restore()V",
    0
), Function0<Any?> {
    override fun invoke(): Any? {
        invokeRestore()
        return Unit
    }

    private fun invokeRestore() {
        (receiver as CartViewModel).restore()
    }
}
