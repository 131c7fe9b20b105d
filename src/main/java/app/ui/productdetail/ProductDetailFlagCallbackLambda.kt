package app.ui.productdetail

import androidx.compose.runtime.MutableState

/**
 * Invokes the action, then sets the flag state to true.
 */
internal class ProductDetailFlagCallbackLambda(
    private val onAction: () -> Unit,
    private val flag: MutableState<Boolean>,
) : Function0<Unit> {
    /**
     * The action runs before the flag is raised, so observers of the flag see any state the action
     * changed.
     */
    override fun invoke() {
        onAction()
        flag.value = true
    }
}
