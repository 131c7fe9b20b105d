package app.ui.plp

import app.base.BaseViewModel

internal class InvokeSelectedAction(
    private val selectedEvent: BaseViewModel.Event.Action?,
    private val onEvent: (BaseViewModel.Event) -> Unit,
) : () -> Unit {

    override fun invoke() {
        // A null selectedEvent makes this a no-op, so nothing is sent to onEvent.
        selectedEvent?.let { event -> onEvent(event) }
    }
}
