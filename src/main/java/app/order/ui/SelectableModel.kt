/*
 * Sealed base for selectable UI rows. Subclasses may override isSelected.
 */
package app.order.ui

import kotlin.jvm.Transient

sealed class SelectableModel(@Transient private val selected: Boolean) {
    open val isSelected: Boolean get() = selected
}
