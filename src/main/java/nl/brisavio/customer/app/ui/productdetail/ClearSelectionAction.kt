/*
 * No-argument callback that empties the bundle and item selection it was given. Writing null to
 * the MutableState recomposes every reader of it.
 */
package nl.brisavio.customer.app.ui.productdetail

import androidx.compose.runtime.MutableState
import com.gartetra.gardetor.network.model.GardetorBundle
import com.gartetra.gardetor.network.model.GardetorItem

internal class ClearSelectionAction(
    private val selection: MutableState<Pair<GardetorBundle, GardetorItem>?>,
) : () -> Unit {

    override fun invoke() {
        selection.value = null
    }
}
