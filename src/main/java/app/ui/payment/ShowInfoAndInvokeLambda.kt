/*
 * On each invoke, first logs an information-type title tap event with location "page" through
 * FirebaseTracker. It then passes showTooltip a Tooltip built from string resources.
 */
package app.ui.payment

import app.analytics.FirebaseTracker
import android.content.Context
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import app.ui.common.Tooltip
import app.analytics5.TitleTapEvent as Message
import app.analytics5.AlertType as MessageType

internal class ShowInfoAndInvokeLambda(
    private val context: Context,
    private val showTooltip: (Tooltip) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        FirebaseTracker.logEvent(
            Message(
                title = context.getString(2131951869),
                type = MessageType.INFORMATION,
                location = "page"
            )
        )
        // The tooltip title uses the same string resource as the logged event title, so the two
        // always match.
        showTooltip(
            Tooltip(
                title = context.getString(2131951869),
                body = context.getString(2131951868),
                buttonText = context.getString(2131952074)
            )
        )
    }
}
