/*
 * Layout callback that records the height of the first reported LayoutCoordinates into a shared
 * nullable state.
 */
package app.ui.stores

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.runtime.MutableState

class FirstValueSetter(
    private val firstValue: MutableState<Int?>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        // Only the first reported value is kept.
        if (firstValue.value == null) {
            // The height is in pixels, and later calls do nothing unless something sets firstValue
            // back to null.
            firstValue.value = it.size.height
        }
    }
}
