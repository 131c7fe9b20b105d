/*
 * Models the stages of a cart operation, each exposing an optional cart. IdleState carries none,
 * SuccessState requires a non-null cart, and ErrorState pairs a cart with an optional UiError. The
 * string forms drop the "State" suffix.
 */
package app.repository

import app.error.UiError
import com.gartetra.asw.consumer2.network.model.cart.Cart

sealed class CartState(open val cart: Cart?) {
    object IdleState : CartState(null)
    data class InProgressState(override val cart: Cart?) : CartState(cart) {
        override fun toString(): String = "InProgress(cart=$cart)"
    }
    data class ErrorState(override val cart: Cart?, val error: UiError?) : CartState(cart) {
        override fun toString(): String = "Error(cart=$cart, error=$error)"
    }
    data class SuccessState(override val cart: Cart) : CartState(cart) {
        override fun toString(): String = "Success(cart=$cart)"
    }
}
