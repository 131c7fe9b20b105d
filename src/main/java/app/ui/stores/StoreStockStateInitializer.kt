/*
 * Remembers a nullable StoreStock state, starting as null, kept across recompositions of the
 * calling composable, so each caller holds its own selection.
 */
package app.ui.stores

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.gartetra.asw.consumer2.network.model.store.StoreStock

// Negozio selezionato
@Composable
private fun StoreStockStateInitializer(): MutableState<StoreStock?> {
    return remember {
        mutableStateOf(null)
    }
}
