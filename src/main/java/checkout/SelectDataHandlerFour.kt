/*
 * Passes whichever delivery group it is called with, together with the selection state given at
 * construction, to setSelectedDeliveryGroup.
 */
package checkout

import androidx.compose.runtime.MutableState

class SelectDataHandlerFour(
    private val selected: MutableState<DeliveryOrderEntryGroupUiModel?>,
) : (DeliveryOrderEntryGroupUiModel) -> Unit {
    override fun invoke(p: DeliveryOrderEntryGroupUiModel) {
        handleSelectionFour(p)
    }

    private fun handleSelectionFour(group: DeliveryOrderEntryGroupUiModel) {
        setSelectedDeliveryGroup(selected, group)
    }
}
