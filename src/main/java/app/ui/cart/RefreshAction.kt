/*
 * Wraps a CartViewModel as a no-argument callback that, when invoked, calls
 * trackGardetorBasketListEvent.
 */
package app.ui.cart

import kotlin.jvm.functions.Function0

class RefreshAction(private val viewModel: CartViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.trackGardetorBasketListEvent()
    }
}
