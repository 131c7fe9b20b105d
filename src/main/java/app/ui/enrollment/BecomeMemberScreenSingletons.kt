/*
 * Holds one shared composable lambda that draws only the DragHandle.
 */
package app.ui.enrollment

import androidx.compose.runtime.Composable
import app.ui.common.KVDragHandle as DragHandle

object BecomeMemberScreenSingletons {
    val content = @Composable {
        DragHandle()
    }
}
