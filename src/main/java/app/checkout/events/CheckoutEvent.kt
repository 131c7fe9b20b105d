/*
 * A ListItem with no fields, so only its type carries meaning.
 */
package app.checkout.events

import app.common.ListItem

class CheckoutEvent: ListItem()
