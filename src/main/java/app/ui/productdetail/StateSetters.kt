/*
 * Write helpers for the screen's MutableState values. Each one only assigns the new value, and
 * that write recomposes whatever reads the state.
 */
package app.ui.productdetail

import androidx.compose.runtime.MutableState
import app.delivery.OrderWarning
import app.delivery.RedeemResult

/** Writers of the screen's remembered states, called by the small action classes of this package. */
internal fun setBoolean(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setOrderWarning(state: MutableState<OrderWarning?>, value: OrderWarning?) {
    state.value = value
}

/**
 * The JVM name keeps this extension apart from the two-argument setOrderWarning above, because
 * both would otherwise have the same JVM signature.
 */
@JvmName("setOrderWarningValue")
internal fun MutableState<OrderWarning?>.setOrderWarning(value: OrderWarning?) {
    this.value = value
}

internal fun MutableState<RedeemResult?>.setRedeemResult(value: RedeemResult?) {
    this.value = value
}

internal fun MutableState<Boolean>.setFlag(value: Boolean) {
    this.value = value
}

/**
 * The body is the same as setFlag, so either name writes the Boolean in the same way.
 */
internal fun MutableState<Boolean>.setActionFlag(value: Boolean) {
    this.value = value
}
