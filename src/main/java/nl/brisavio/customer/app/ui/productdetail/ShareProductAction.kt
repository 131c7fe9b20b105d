/*
 * Callback that opens the system share chooser with the current product's link as plain text. The
 * product comes from the product view model's current UI state value.
 */
package nl.brisavio.customer.app.ui.productdetail

import android.content.Intent
import nl.brisavio.customer.app.core.DeepLinkRouter

class ShareProductAction(
    private val fragment: ProductDetailFragment,
) : () -> Unit {
    override fun invoke() {
        val sendIntent =
            Intent().apply {
                action = Intent.ACTION_SEND
                // The link is the URL of the first base option's selected variant, falling back to
                // the product's own URL. DeepLinkRouter normalizes it, and a missing product
                // passes null to normalizeUrl.
                putExtra(
                    Intent.EXTRA_TEXT,
                    DeepLinkRouter.normalizeUrl(
                        ProductDetailFragment.productViewModelOf(fragment).uiState.value.productUiState?.product?.let { product ->
                            product.baseOptions
                                ?.firstOrNull()
                                ?.selected
                                ?.url ?: product.url
                        },
                    ),
                )
                type = "text/plain"
            }
        // With a null title, the chooser shows its default heading.
        val shareIntent = Intent.createChooser(sendIntent, null)
        fragment.startActivity(shareIntent)
    }
}
