/*
 * Holds a single route location string as a ListItem.
 */
package app.routes

import app.common.ListItem

class LocationRoute(val location: String) : ListItem()
