package app.account.ui

import androidx.compose.runtime.Composable
import y0.f_2

/**
 * Adapts plain composable content to a slot taking an f_2 scope, which it ignores.
 */
private class OffersContentWrapper(
    private val content: @Composable () -> Unit,
) : @Composable (f_2) -> Unit {
    @Composable
    override fun invoke(offersScope: f_2) {
        content()
    }
}
