/*
 * Assigns new values to Compose MutableState holders, which recomposes every reader of them.
 */
package checkout

import androidx.compose.runtime.MutableState

// Writers of remembered state, called by the action/handler classes of this package.
internal fun setSelectedDeliveryGroup(
    selected: MutableState<DeliveryOrderEntryGroupUiModel?>,
    group: DeliveryOrderEntryGroupUiModel?
) {
    // A null group clears the selection.
    selected.value = group
}

internal fun setFlagValue(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}
