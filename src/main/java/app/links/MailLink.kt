/*
 * ListItem holding a public, read-only location string, set once in the constructor.
 */
package app.links

import app.common.ListItem

class MailLink(val location : String) : ListItem()
