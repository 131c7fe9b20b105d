/*
 * Top and floating slots both draw CustomMarker; the bottom slot draws nothing.
 */
package app.ui.store

import androidx.compose.runtime.Composable

object StoreDetailComposables {
    val topBarContent: @Composable () -> Unit = { CustomMarker() }
    val bottomBarContent: @Composable () -> Unit = {}
    val floatingContent: @Composable () -> Unit = { CustomMarker() }
}
