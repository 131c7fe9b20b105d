/*
 * Extension on CartBridge that builds a new PasswordForgetEvent on every call.
 */
package password.events

import app.cart.bridge.CartBridge

fun CartBridge.passwordForgetEvent(): PasswordForgetEvent {
    return PasswordForgetEvent()
}
