/*
 * Holds one shared composable lambda that draws an icon from a fixed numeric drawable resource id.
 */
package app.ui.tortenia

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

/**
 * Because this is an object, the lambda is created once and every caller reuses the same instance.
 */
internal object ComposableSingletons {
    /** Baby club icon without a content description. */
    val torteNiaIcon: @Composable () -> Unit = {
        Icon(painter = painterResource(id = 2131165584), contentDescription = null)
    }
}
