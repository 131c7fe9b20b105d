/*
 * Shows a short snackbar built from a title and a body, then reports the given event through
 * onEvent.
 */
package app.ui.plp

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import base.BaseViewModel
import product.helpers.ProductViewHelper

internal suspend fun htmlSnackbarCoroutine(
    snackbarHostState: SnackbarHostState,
    title: String,
    body: String,
    onEvent: (BaseViewModel.UiMessage) -> Unit,
    event: BaseViewModel.UiMessage,
) {
    // The title is wrapped in bold markup and a line break separates it from the body before
    // conversion; a null result gives an empty message.
    val spanned = ProductViewHelper.toSpanned("<b>$title</b><br>$body")

    snackbarHostState.showSnackbar(
        message = spanned?.toString() ?: "",
        duration = SnackbarDuration.Short
    )
    // showSnackbar suspends until the snackbar is dismissed or times out, so the event is reported
    // only after that.
    onEvent(event)
}
