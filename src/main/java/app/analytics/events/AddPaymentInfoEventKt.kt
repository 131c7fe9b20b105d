/*
 * Maps a synced cart event to the add_payment_info analytics event.
 */
package app.analytics.events

import app.analytics2.AnalyticsEvent
import app.checkout.events.CartSyncedEvent

fun CartSyncedEvent.toAddPaymentInfoEvent(): AnalyticsEvent = AddPaymentInfoEvent(cart)
