/*
 * Holds a route's label and location strings as a ListItem.
 */
package app.routes

import app.common.ListItem

class LabeledLocationRoute(val label: String, val location: String) : ListItem()
