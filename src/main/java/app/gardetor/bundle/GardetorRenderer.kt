/*
 * Wraps VariantSelectorBottomSheet for one bundle item so that every way out of the sheet ends in
 * onResetSelection.
 */
package app.gardetor.bundle

import androidx.compose.runtime.Composable
import com.gartetra.gardetor.network.model.GardetorItem

/**
 * Variant sheet of one bundle item; a confirmed variant and quantity are reported with
 * [onVariantSelected], and confirming or dismissing ends the selection with [onResetSelection].
 */
@Composable
fun GardetorRenderer(
    bundle: GardetorItem,
    onVariantSelected: (String, Int) -> Unit,
    onResetSelection: () -> Unit,
) {
    // onVariantSelected runs first, so the choice is reported while the selection is still set.
    VariantSelectorBottomSheet(
        gardetorItem = bundle,
        onVariantSelected = { variantCode, quantity ->
            onVariantSelected(variantCode, quantity)
            onResetSelection()
        },
        onDismissRequest = onResetSelection,
    )
}
