/*
 * Composable content that shows up to two overlays for gardetor selections, each driven by a
 * mutable state holding a bundle and item pair. When the primary state holds a pair, an
 * alternatives bottom sheet is shown with the current alternatives state. When the fallback state
 * holds one, a GardetorRenderer is shown. The two checks are independent, so both overlays can
 * appear in the same composition. The dismiss and reset callbacks are built around the same
 * mutable states that drive these checks.
 */
package nl.brisavio.customer.app.ui.productdetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.gardetor.GardetorUseCase.AlternativesState
import app.gardetor.bundle.AlternativesBottomSheet
import app.gardetor.bundle.GardetorRenderer
import com.gartetra.gardetor.network.model.GardetorBundle
import com.gartetra.gardetor.network.model.GardetorItem

class ProductDetailContentLambda(
    private val primaryItemState: MutableState<Pair<GardetorBundle, GardetorItem>?>,
    private val alternativesState: State<AlternativesState>,
    private val fragment: ProductDetailFragment,
    private val fallbackItemState: MutableState<Pair<GardetorBundle, GardetorItem>?>,
) {

    @Composable
    fun renderContent() {
        val primarySelection = ProductDetailStateReader.gardetorSelection(primaryItemState)
        if (primarySelection != null) {
            val bundle = primarySelection.first
            val item = primarySelection.second
            val alternatives = ProductDetailStateReader.readAlternatives(alternativesState)
            val onSelectAlternative = GardetorActionHandler(fragment)
            // remember keeps one ClearSelectionAction across recompositions, so the sheet gets a
            // stable dismiss callback. The alternative-selection handler on the line above is
            // rebuilt on every recomposition.
            val onClearSelection = remember { ClearSelectionAction(primaryItemState) }
            AlternativesBottomSheet(
                gardetorItem = item,
                gardetorBundle = bundle,
                alternativesState = alternatives,
                onGardetorAction = onSelectAlternative,
                onDismissRequest = onClearSelection,
            )
        }

        val fallbackSelection = ProductDetailStateReader.fallbackSelection(fallbackItemState)
        if (fallbackSelection != null) {
            val fragmentBundle = fallbackSelection.first
            val fallbackItem = fallbackSelection.second
            // The variant handler receives both halves of the fallback pair along with the
            // fragment.
            val onVariantSelected = VariantSelectionHandler(fragment, fragmentBundle, fallbackItem)
            // As with the primary sheet, only the reset callback is remembered; the variant
            // handler is recreated each time.
            val onResetSelection = remember { ResetSelectionAction(fallbackItemState) }
            GardetorRenderer(
                bundle = fallbackItem,
                onVariantSelected = onVariantSelected,
                onResetSelection = onResetSelection,
            )
        }
    }
}
