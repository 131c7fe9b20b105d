package nl.brisavio.customer.app.ui.productdetail

import androidx.compose.runtime.Composable
import app.gardetor.actions.GardetorAction
import app.gardetor.bundle.VariantSelectorBottomSheet
import com.gartetra.gardetor.network.model.GardetorBundle
import com.gartetra.gardetor.network.model.GardetorItem

/**
 * Sheet of one bundle item: lets the user pick its variant and quantity. A confirmed choice is
 * reported with [onVariantSelected] and closes the sheet; a dismissal closes it as well.
 */
@Composable
internal fun GardetorItemSheet(
    bundle: GardetorBundle,
    item: GardetorItem,
    onAction: (GardetorAction) -> Unit,
    onVariantSelected: (String, Int) -> Unit,
    onDismiss: () -> Unit,
    onClose: () -> Unit,
) {
    VariantSelectorBottomSheet(
        gardetorItem = item,
        onVariantSelected = { variantCode, quantity ->
            onVariantSelected(variantCode, quantity)
            onClose()
        },
        onDismissRequest = {
            onDismiss()
            onClose()
        },
    )
}
