/*
 * A no-argument callback that builds a tooltip from the invalid delivery slot title and body
 * strings and the account_shield drawable, then passes it to onShow.
 */
package app.ui.plp

import android.content.Context
import app.ui.common.TooltipModel as Tooltip

internal class ShowMessageAction(
    private val onShow: (Tooltip) -> Unit,
    private val context: Context,
) : () -> Unit {

    override fun invoke() {
        // The strings are resolved through the held Context each time the action runs, not when it
        // is constructed.
        onShow(
            Tooltip(
                title = context.getString(R.string.dialog_invalid_delivery_slot_title),
                text = context.getString(R.string.dialog_invalid_delivery_slot_body),
                imageId = R.drawable.account_shield,
            )
        )
    }
}
