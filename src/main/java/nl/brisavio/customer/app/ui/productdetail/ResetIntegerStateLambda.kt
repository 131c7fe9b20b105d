/*
 * Function object that clears the given Int state holder to null.
 */
package nl.brisavio.customer.app.ui.productdetail

import androidx.compose.runtime.MutableState

private class ResetIntegerStateLambda(private val state: MutableState<Int?>) : () -> Unit {
    override fun invoke() {
        state.value = null
    }
}
