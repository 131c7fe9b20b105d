/*
 * Shares the cart's shopping list as plain text: HTML markup is stripped, the text goes into an
 * ACTION_SEND intent shown through a system chooser, then the view model's selection is reset.
 */
package app.ui.cart

import android.content.Context
import android.content.Intent
import android.text.Html
import androidx.compose.runtime.State

internal suspend fun shareCartCoroutine(
    context: Context,
    cartViewModel: CartViewModel,
    uiState: State<CartUiState>
) {
    val list = uiState.value.shoppingList
    // A null or empty list skips everything, including the selection reset.
    if (!list.isNullOrEmpty()) {
        // Compact mode separates block elements with single newlines in the resulting text.
        val getShoppingList = Html.fromHtml(
            uiState.value.shoppingList,
            Html.FROM_HTML_MODE_COMPACT
        )
            .toString()
        val shareIntent = Intent(Intent.ACTION_SEND);
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, getShoppingList)

        context.startActivity(
            Intent.createChooser(
                shareIntent,
                "Mijn winkelmandje"
            )
        )
        cartViewModel.resetSelection()
    }
}
