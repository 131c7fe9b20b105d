/*
 * Holds one shared composable lambda that renders the different-email prompt text from resources.
 */
package registration.steps

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object ComposableSingletons {
    val lambda1: @Composable () -> Unit = {
        Text(text = stringResource(R.string.enter_different_email))
    }
}
