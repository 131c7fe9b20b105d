/*
 * Holds one composable lambda with an AnimatedVisibilityScope receiver. It shows a full-width
 * Confirmation built from the reset-password confirmation title, followed by two extra message
 * resources.
 */
package app.ui.changepassword

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.common.Confirmation

internal object ResetPasswordComposables {

    val lambda1: @Composable AnimatedVisibilityScope.() -> Unit = @Composable {
        Confirmation(
            modifier = Modifier.fillMaxWidth(),
            message = R.string.confirm_reset_password_title,
            extraMessages = listOf(
                R.string.confirm_reset_password_message,
                R.string.brisavio_slogan
            )
        )
    }
}
