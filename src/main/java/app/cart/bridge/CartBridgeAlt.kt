/*
 * Declares CartBridgeAlt, another ListItem subclass that adds no members.
 */
package app.cart.bridge

import app.common.ListItem

class CartBridgeAlt : ListItem()
