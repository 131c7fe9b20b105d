/*
 * Declares an empty subtype of ListItem that adds no members.
 */
package app.entry

import app.common.ListItem

class AppAlias : ListItem()
