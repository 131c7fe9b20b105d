package app.ui.orders

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Contacts the seller about the consignment of the selected overview entry, if there is one.
 */
private class ReasonTextSubmitHandler(
    private val entryIndex: MutableState<Int?>,
    private val viewModel: OrderDetailsViewModel,
    private val state: State<OrderDetailsUiState>
) : (String, String) -> Unit {
    override fun invoke(reason: String, text: String) {
        // Contacts the seller only when the index, the entries list and the entry's consignment id
        // are all non-null; otherwise the reason and text are dropped.
        entryIndex.value?.let { idx ->
            state.value.overviewEntries?.get(idx)?.let { item ->
                item.consignmentId?.let { consignmentId ->
                    viewModel.contactSeller(reason, text, consignmentId)
                }
            }
        }
    }
}
