/*
 * A no-argument callback that forwards the held OrderWarning to onEvent, and does nothing when
 * that warning is null.
 */
package app.ui.plp

import base.BaseViewModel

internal class InvokeSelectedAction(
    private val selectedEvent: BaseViewModel.UiMessage.OrderWarning?,
    private val onEvent: (BaseViewModel.UiMessage) -> Unit,
) : () -> Unit {

    override fun invoke() {
        selectedEvent?.let { event -> onEvent(event) }
    }
}
