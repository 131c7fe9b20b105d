/*
 * Holds two shared composable lambdas. One draws the icon for a fixed drawable resource id with an
 * empty description, 16 dp start padding and full width. Its tint is Color.Unspecified, which
 * keeps the drawable's own colors. The other draws an empty Box.
 */
package engagement

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color

object ComposableSingletons
{
    var lambda1: @Composable () -> Unit = {
        Icon(
            painterResource(
                2131165736
            ), "", Modifier.padding(
                start = 16.dp
            ).fillMaxWidth(), Color.Unspecified
        )
    }
    var lambda2: @Composable () -> Unit = {
        Box(
            Modifier
        )
    }
}
