/*
 * Analytics list item recording an opened category's level and name.
 */
package app.events

import app.common.ListItem
import app.product.CategoryLayer

/** Analytics item: a catalog category of [level] named [name] was opened. No EventMapper mapping yet. */
class CategoryEvent(val level: Int, val name: String?) : ListItem() {
    /**
     * Copies the layer's level and its navigation's name.
     */
    constructor(layer: CategoryLayer) : this(layer.level, layer.navigation.name)
}
