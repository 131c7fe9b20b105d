/*
 * Holds composable lambdas created once as object properties, so callers pass the same instances
 * on every recomposition. selectAllLambda draws the project's Button and uses textButtonLambda as
 * its row content.
 */
package app.compose.capture

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import resources.Drawables

// Utility to hold static composable lambdas
object ButtonLambdas {
    val noOpLambda: @Composable RowScope.() -> Unit = { }

    val textButtonLambda: @Composable RowScope.() -> Unit =
        {
            Icon(
                painter = painterResource(id = Drawables.addAllIcon),
                contentDescription = "",
                tint = MaterialTheme.colorScheme.background
            )
        }

  /**
   * Reuses textButtonLambda, so any change to that icon also shows up here.
   */
  val selectAllLambda: @Composable () -> Unit =
      {
        app.compose.capture.Button(
            text = "Voeg alle toe",
            onClick = { },
            content = textButtonLambda
        )
      }

}
