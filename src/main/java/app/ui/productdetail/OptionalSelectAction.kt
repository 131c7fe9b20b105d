package app.ui.productdetail

import app.viewmodel.BaseViewModel

/**
 * A null item makes the click do nothing rather than send an event.
 */
private class OptionalSelectAction(
    private val item: BaseViewModel.Event.Selected?,
    private val onSelect: (BaseViewModel.Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (item != null) {
            onSelect(item)
        }
    }
}
