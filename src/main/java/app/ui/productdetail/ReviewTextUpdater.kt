/*
 * Stores each received string as the new value of the held Compose state.
 */
package app.ui.productdetail

import androidx.compose.runtime.MutableState

internal class ReviewTextUpdater(private val query: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(it: String) {
        this.query.value = it
    }
}
