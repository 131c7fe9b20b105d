/*
 * Draws the close icon at the end of a row, 16 dp from the end and clipped to a circle, with an
 * action that calls onClose.
 */
package checkout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.compose.support.clickAction

@Composable
fun RowScope.CloseIconContent(onClose: () -> Unit) {
    // remember keyed on onClose keeps one CloseIconCallbackAction across recompositions and builds
    // a new one only when onClose changes.
    val iconModifier =
        Modifier
            .padding(end = 16.dp)
            .clip(shape = CircleShape)
            .clickAction(remember(onClose) { CloseIconCallbackAction(onClose) })
    // Color.Unspecified applies no tint, so the drawable keeps its own colours.
    Icon(
        modifier = iconModifier,
        painter = painterResource(id = R.drawable.promo_selection_design_close_icon),
        contentDescription = "close icon",
        tint = Color.Unspecified,
    )
}
