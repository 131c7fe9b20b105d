/*
 * Remembers a nullable LatLng state, starting as null and kept across recompositions of the
 * calling composable.
 */
package app.ui.stores

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.google.android.gms.maps.model.LatLng

@Composable
private fun LatLngStateInitializer(): MutableState<LatLng?> {
    return remember {
        mutableStateOf(null)
    }
}
