/*
 * Turns location off and search on, and then either shows a dialog or calls onDismiss, depending
 * on the stored permission check.
 */
package app.ui.stores

import androidx.compose.runtime.MutableState

class ToggleVisibilityAction(
    private val onDismiss: () -> Unit,
    private val locationEnabled: MutableState<Boolean>,
    private val searchActive: MutableState<Boolean>,
    private val permissionCheck: MutableState<() -> Boolean>,
    private val dialogShown: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        locationEnabled.value = false
        searchActive.value = true
        // A false check sets dialogShown and skips onDismiss, while a true check calls onDismiss
        // and leaves dialogShown unchanged.
        if (!permissionCheck.value.invoke()) {
            dialogShown.value = true
        } else {
            onDismiss()
        }
    }
}
