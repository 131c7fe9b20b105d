/*
 * Holds one fixed composable that shows a full-width Confirmation built only from constant
 * arguments.
 */
package app.account2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.common.Confirmation

internal object AccountHostComposables {
    /**
     * Its receiver is AnimatedVisibilityScope, so it can only be invoked where that scope is
     * available.
     */
    val content: @Composable AnimatedVisibilityScope.() -> Unit = {
        Confirmation(Modifier.fillMaxWidth(), 2131951670, listOf(2131951669), false)
    }
}
