/*
 * Two fixed composable icons, a store location and a right arrow, share one color tint and have no
 * content description, so they are treated as decorative.
 */
package ui.gandalf.composable

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import app.R

object StoreLocatorComposableSingletons {
    /**
     * As an object property, each lambda is created once, when the object is first initialized.
     */
    val lambda1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_store_location),
            contentDescription = null,
            tint = colorResource(R.color.caspian_blue)
        )
    }

    val lambda2: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_store_arrow_right),
            contentDescription = null,
            tint = colorResource(R.color.caspian_blue)
        )
    }
}
