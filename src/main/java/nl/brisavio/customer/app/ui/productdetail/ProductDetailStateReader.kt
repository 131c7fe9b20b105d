/*
 * Unwraps Compose State holders for the product detail actions. Each function returns the holder's
 * value at the moment of the call, so callers work with that snapshot rather than a live
 * reference.
 */
package nl.brisavio.customer.app.ui.productdetail

import androidx.compose.runtime.State
import app.gardetor.GardetorUseCase.AlternativesState
import app.ui.productdetail.ProductDetailUiState
import com.gartetra.gardetor.network.model.GardetorBundle
import com.gartetra.gardetor.network.model.GardetorItem

/** Reads the current values of the screen states handed to the action classes of this package. */
internal object ProductDetailStateReader {
    fun readUiState(state: State<ProductDetailUiState>): ProductDetailUiState = state.value

    /**
     * Null when no bundle and item pair is set. The pair is read as one value, so the bundle and
     * the item always come from the same write.
     */
    fun gardetorSelection(state: State<Pair<GardetorBundle, GardetorItem>?>) = state.value

    /**
     * Reads its holder exactly as gardetorSelection does, and returns null when no pair is set.
     */
    fun fallbackSelection(state: State<Pair<GardetorBundle, GardetorItem>?>) = state.value

    fun readAlternatives(state: State<AlternativesState>): AlternativesState = state.value
}
