/*
 * Holds one composable lambda whose only content is the KVToolbar.
 */
package app.ui.changepassword

import androidx.compose.runtime.Composable
import app.ui.common.KVToolbar

internal object ChangePasswordDialogComposables {

    val lambda1: @Composable () -> Unit = @Composable {
        KVToolbar()
    }
}
