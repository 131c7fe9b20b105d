/*
 * ListItem holding a public, read-only location string, set once in the constructor.
 */
package app.links

import app.common.ListItem

class MapLink(val location : String) : ListItem()
