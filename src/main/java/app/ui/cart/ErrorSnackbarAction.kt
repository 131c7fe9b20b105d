/*
 * Zero-argument action that reports a failed entry removal: it builds a Tooltip from the localized
 * error title, the removal error message and the failure icon, and passes it to onError.
 */
package app.ui.cart

import android.content.Context
import app.ui.common.Tooltip
import kotlin.jvm.internal.Lambda

private class ErrorSnackbarAction(
    private val onError: (Tooltip) -> Unit,
    private val context: Context
) : Lambda<Unit>(0),
    Function0<Unit>
{
    override fun invoke() {
        onError(
            Tooltip(
                title = context.getString(app.accounts.ui.R.string.error),
                body = context.getString(app.accounts.ui.R.string.entry_not_removed_error_message),
                icon = R.drawable.ic_failure
            )
        )
    }
}
