/*
 * DefaultConfig is a bare ListItem subclass that adds no members or behavior.
 */
package app.compat.config

import app.common.ListItem

class DefaultConfig : ListItem()
