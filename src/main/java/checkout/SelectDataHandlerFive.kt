/*
 * Selection callback whose group comes from each call; invoke forwards it, through a private
 * helper, with the shared state to setSelectedDeliveryGroup.
 */
package checkout

import androidx.compose.runtime.MutableState

class SelectDataHandlerFive(
    private val selected: MutableState<DeliveryOrderEntryGroupUiModel?>,
) : (DeliveryOrderEntryGroupUiModel) -> Unit {
    override fun invoke(p: DeliveryOrderEntryGroupUiModel) {
        handleSelectionFive(p)
    }

    private fun handleSelectionFive(group: DeliveryOrderEntryGroupUiModel) {
        setSelectedDeliveryGroup(selected, group)
    }
}
