/*
 * Turns a cart update event into the view_cart analytics event.
 */
package app.analytics.events

import app.analytics2.AnalyticsEvent
import app.checkout.events.CartUpdatedEvent

fun CartUpdatedEvent.toViewCartEvent(): AnalyticsEvent = ViewCartEvent(cart)
