/*
 * Draws the close icon for a top bar's action row. onClose is wrapped in a click handler that is
 * remembered per onClose, and the icon gets end padding, a circular clip and a click modifier with
 * no ripple. PaymentContentLambda invokes this class directly inside its bar's actions slot.
 */
package app.ui.payment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlin.jvm.functions.Function3
import app.ui.popup.noRippleClickable

internal class CloseIconLambda(private val onClose: () -> Unit) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // Keep the same click lambda across recompositions while onClose is unchanged
        val onClick = remember(onClose) { { onClose() } }
        // Color.Unspecified leaves the drawable's own colors in place instead of tinting them.
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = "close icon",
            modifier = Modifier
                .padding(end = 16.dp)
                .clip(CircleShape)
                .noRippleClickable(onClick = onClick),
            tint = Color.Unspecified
        )
    }
}
