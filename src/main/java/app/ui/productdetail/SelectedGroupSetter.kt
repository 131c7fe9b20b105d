/*
 * A callback that passes each RedeemResult it gets to setRedeemResult on the held state.
 */
package app.ui.productdetail

import androidx.compose.runtime.MutableState
import app.delivery.RedeemResult

private class SelectedGroupSetter(private val state: MutableState<RedeemResult?>) : (RedeemResult) -> Unit {
    override fun invoke(it: RedeemResult) = state.setRedeemResult(it)
}
