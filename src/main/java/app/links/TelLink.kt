/*
 * ListItem subclass with no fields, so only its type tells it apart.
 */
package app.links

import app.common.ListItem

class TelLink : ListItem()
