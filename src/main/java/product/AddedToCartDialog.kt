/*
 * Shows a one-button confirmation after items are added to the cart, built from two string
 * resources and the product name.
 */
package product

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.common.GenericSingleButtonDialog
import com.gartetra.asw.consumer2.network.model.product.Product
import nl.brisavio.customer.R

/**
 * Confirms that [quantity] of [product] went into the cart; shows nothing while the quantity
 * (or the product) is null.
 */
@Composable
fun AddedToCartDialog(quantity: Int?, product: Product?, onDismiss: () -> Unit) {
    // Returning early leaves the composition empty, so setting either argument back to null hides
    // the dialog.
    if (quantity == null || product == null) return
    // The content reads like "3 x Name"; a product without a name gives "3 x ".
    GenericSingleButtonDialog(
        title = stringResource(R.string.sc_add_to_cart_push),
        content = "$quantity x ${product.name.orEmpty()}",
        buttonText = stringResource(R.string.ok),
        onDismiss = onDismiss,
    )
}
