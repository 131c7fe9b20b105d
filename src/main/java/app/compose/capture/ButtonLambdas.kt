package app.compose.capture

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import S0.b0_2
import resources.Drawables
import y0.H_2

// Utility to hold static composable lambdas
object ButtonLambdas {
    /**
     * Empty content for callers that must pass a button body but want nothing drawn inside it.
     */
    val noOpLambda: @Composable H_2.() -> Unit = { }

    /**
     * Shared icon body for the select-all button; contentDescription is empty, so screen readers
     * get no label from the icon.
     */
    val textButtonLambda: @Composable H_2.() -> Unit =
        {
            Icon(
                painter = painterResource(id = Drawables.addAllIcon),
                contentDescription = "",
                tint = b0_2.a.a(b0_2.b).a()
            )
        }

  /**
   * Its click handler does nothing, so pressing this button has no effect.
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
