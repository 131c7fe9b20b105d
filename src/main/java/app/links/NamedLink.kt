/*
 * ListItem holding a public, read-only name, set once in the constructor.
 */
package app.links

import app.common.ListItem

class NamedLink(val name : String) : ListItem()
