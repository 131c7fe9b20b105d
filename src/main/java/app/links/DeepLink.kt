/*
 * ListItem holding a location string that is private and cannot be read outside the class.
 */
package app.links

import app.common.ListItem

class DeepLink(private val location : String) : ListItem()
