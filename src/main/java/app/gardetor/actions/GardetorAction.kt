package app.gardetor.actions

import com.gartetra.gardetor.network.model.GardetorBundle
import com.gartetra.gardetor.network.model.GardetorItem

/**
 * User actions on a bundle. Items are edited in place by the use case, so they are carried by
 * reference.
 */
sealed class GardetorAction {
    /** Check box of a bundle item tapped. */
    data class ToggleItemSelected(val item: GardetorItem) : GardetorAction()

    /** Quantity of a bundle item changed. */
    data class UpdateQuantity(val item: GardetorItem, val quantity: Int) : GardetorAction()

    /** [item] chosen in the alternatives sheet to replace [targetItem] of [bundle]. */
    data class AlternativeClicked(
        val bundle: GardetorBundle,
        val targetItem: GardetorItem,
        val item: GardetorItem?,
    ) : GardetorAction()

    /** Selection of [item] in [bundle] changed. */
    data class BundleItem(val bundle: GardetorBundle, val item: GardetorItem) : GardetorAction()
}
