/*
 * Lets an EventBuilder create a new abandoned-cart interaction event.
 */
package app.interaction

import app.events.EventBuilder

fun EventBuilder.createAbandonedCartInteraction(): AbandonedCartInteraction {
    return AbandonedCartInteraction()
}
