/*
 * Opens messageLink through the view model, skipping the call when the link is empty.
 */
package app.ui.cart

private suspend fun conditionalMessageCoroutine(
    messageLink: String,
    cartViewModel: CartViewModel
) {
    if (messageLink.isNotEmpty()) {
        cartViewModel.openUrl(messageLink)
    }
}
