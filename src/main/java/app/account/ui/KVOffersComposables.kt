/*
 * Holds composable lambdas that KVOffersContainer uses: empty default content and the icon drawn
 * inline after its heading.
 */
package app.account.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

internal object KVOffersComposables {
    val offersLambda1: @Composable (ColumnScope.() -> Unit) = {}

    /**
     * The id argument is the inline content key and is ignored, so the same padded, untinted icon
     * is drawn for any key.
     */
    val offersLambda2: @Composable ((id: String) -> Unit) = {
        Icon(
            modifier = Modifier.padding(start = 8.dp),
            // heart drawable
            painter = painterResource(id = 2131165483),
            contentDescription = "heart",
            tint = Color.Unspecified
        )
    }

    val offersLambda3: @Composable (ColumnScope.() -> Unit) = {

    }
}
