package app.account.ui

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope

/**
 * Adapts plain composable content to a slot taking a ColumnScope, which it ignores.
 */
private class OffersContentWrapper(
    private val content: @Composable () -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(offersScope: ColumnScope) {
        content()
    }
}
