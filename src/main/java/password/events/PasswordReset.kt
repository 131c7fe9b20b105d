/*
 * Extension on CartBridgeAlt that builds a new PasswordResetEvent on every call.
 */
package password.events

import app.cart.bridge.CartBridgeAlt

fun CartBridgeAlt.passwordResetEvent(): PasswordResetEvent {
    return PasswordResetEvent()
}
