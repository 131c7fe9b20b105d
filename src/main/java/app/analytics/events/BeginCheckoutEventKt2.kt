/*
 * Turns a loaded cart event into the begin_checkout analytics event.
 */
package app.analytics.events

import app.checkout.events.CartLoadedEvent

fun CartLoadedEvent.toBeginCheckoutEvent() = BeginCheckoutEvent2(cart)
