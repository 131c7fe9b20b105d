/*
 * Thin accessors over the store finder's remembered Compose states. Each read returns the state's
 * current value, and each write assigns the new value, which recomposes every reader of that
 * state. Some helpers exist both as a function that takes the state and as an extension on it.
 */
package app.ui.stores

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.gartetra.asw.consumer2.network.model.store.StoreStock
import com.google.android.gms.maps.model.LatLng

// Readers and writers of the store finder's remembered state, as its extracted lambda classes call
// them (both call forms occur).

internal fun readSelectedStore(state: MutableState<StoreStock?>): StoreStock? = state.value

/**
 * The JVM name separates this extension from the function form above, which would otherwise share
 * its JVM signature.
 */
@JvmName("readSelectedStoreOf")
internal fun MutableState<StoreStock?>.readSelectedStore(): StoreStock? = value

internal fun writeSelectedStore(state: MutableState<StoreStock?>, store: StoreStock?) {
    state.value = store
}

/**
 * The JVM name is needed here for the same clash with writeSelectedStore(state, store).
 */
@JvmName("writeSelectedStoreOf")
internal fun MutableState<StoreStock?>.writeSelectedStore(store: StoreStock?) {
    value = store
}

internal fun MutableState<LatLng?>.readMapCenter(): LatLng? = value

internal fun writeMapCenter(state: MutableState<LatLng?>, center: LatLng?) {
    state.value = center
}

/**
 * The JVM name avoids the same clash with writeMapCenter(state, center).
 */
@JvmName("writeMapCenterOf")
internal fun MutableState<LatLng?>.writeMapCenter(center: LatLng?) {
    value = center
}

internal fun readUserLocation(state: MutableState<LatLng?>): LatLng? = state.value

internal fun writeUserLocation(state: MutableState<LatLng?>, location: LatLng?) {
    state.value = location
}

/**
 * Zoom lives in a MutableFloatState and is written through floatValue, so the Float is stored
 * without boxing.
 */
internal fun writeMapZoom(state: MutableFloatState, zoom: Float) {
    state.floatValue = zoom
}

internal fun readExpanded(state: MutableState<Boolean>): Boolean = state.value

internal fun writeExpanded(state: MutableState<Boolean>, expanded: Boolean) {
    state.value = expanded
}

internal fun readSearchText(state: MutableState<String>): String = state.value

internal fun readSelectedIndex(state: MutableState<Int?>): Int? = state.value

/**
 * Returns the stored check itself, not its result, and callers invoke it to get the current
 * answer.
 */
internal fun readPermissionCheck(state: MutableState<() -> Boolean>): () -> Boolean = state.value
