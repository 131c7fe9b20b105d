package app.ui.productdetail

import androidx.compose.runtime.MutableState

/**
 * Sets the flag state to true.
 */
internal class ProductDetailSetFlagLambda(private val flag: MutableState<Boolean>) : Function0<Unit> {
    /**
     * Each call only sets true. Resetting to false is left to the state's owner.
     */
    override fun invoke() {
        flag.value = true
    }
}
