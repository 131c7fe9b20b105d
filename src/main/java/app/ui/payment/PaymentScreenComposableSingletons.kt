/*
 * Holds two reusable composable lambdas: an empty content slot and a full-width confirmation
 * banner for AnimatedVisibility content.
 */
package app.ui.payment

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.common.Confirmation

object PaymentScreenComposableSingletons {
    // Composable content that draws nothing.
    val emptyContent: @Composable () -> Unit = {}

    /**
     * Its AnimatedVisibilityScope receiver lets it be passed directly as AnimatedVisibility
     * content.
     */
    val confirmationBanner: @Composable AnimatedVisibilityScope.() -> Unit = {
        Confirmation(Modifier.fillMaxWidth(), 2131952326, listOf(2131952325))
    }
}
