/*
 * Logs a Firebase screen view when the composable enters composition; the Unit key stops
 * recompositions from logging it again.
 */
package app.ui.stores

import analytics.pages.PageType2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.analytics.FirebaseTracker

@Composable
private fun storeListInit() {
    LaunchedEffect(key1 = Unit) {
        FirebaseTracker.logScreenView(screen = PageType2.StoreFinderScreen())
    }
}
