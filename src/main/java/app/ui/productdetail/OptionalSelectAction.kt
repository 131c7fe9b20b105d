/*
 * Callback that forwards the captured UI message to onSelect; a null message makes it do nothing.
 */
package app.ui.productdetail

import base.BaseViewModel

internal class OptionalSelectAction(
    private val item: BaseViewModel.UiMessage?,
    private val onSelect: (BaseViewModel.UiMessage) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (item != null) {
            onSelect(item)
        }
    }
}
