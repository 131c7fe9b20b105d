/*
 * Thin accessors over MutableState, each reading or assigning value directly with no checks or
 * side effects of its own.
 */
package app.ui.plp

import androidx.compose.runtime.MutableState
import app.delivery.OrderWarning

// Readers and writers of the product list screen's remembered state, as its helper classes call them.

internal fun isLoadingFlag(state: MutableState<Boolean>): Boolean = state.value

/**
 * The setters behave the same; only the name tells which state the caller means.
 */
internal fun setLoadingFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setRecentFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setSheetFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setVisibleFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Passing null clears the stored warning.
 */
internal fun setFacetState(state: MutableState<OrderWarning?>, value: OrderWarning?) {
    state.value = value
}
