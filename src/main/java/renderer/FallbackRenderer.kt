/*
 * A singleton ListItem subclass with no body, adding no state or behaviour.
 */
package renderer

import app.common.ListItem

public object FallbackRenderer : ListItem()
