/*
 * Groups product actions within a bundle into one sealed hierarchy, so a when over ProductEvent
 * can cover every case without an else branch.
 */
package gardetor.product

import com.gartetra.gardetor.network.model.GardetorBundle
import com.gartetra.gardetor.network.model.GardetorItem

sealed class ProductEvent {
    data class AlternativesClicked(
        val gardetorBundle: GardetorBundle,
        val gardetorItem: GardetorItem,
        val newGardetorItem: GardetorItem?,
    ) : ProductEvent()

    /**
     * The bundle is private, so callers outside the class can't read it, but it still takes part
     * in equals, hashCode and copy.
     */
    data class ProductSelected(
        private val gardetorBundle: GardetorBundle,
        val gardetorItem: GardetorItem,
    ) : ProductEvent()

    data class QuantityUpdated(
        private val gardetorBundle: GardetorBundle,
        val gardetorItem: GardetorItem,
        val quantity: Int,
    ) : ProductEvent()
}
