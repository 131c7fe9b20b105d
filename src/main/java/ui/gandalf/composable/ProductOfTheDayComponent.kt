/*
 * Wraps an inflated product item view in Compose and binds one product's text, image, price,
 * rating and cart controls to it. The factory only inflates the view, and the update block rebinds
 * it through bindView and bindProduct on every recomposition. Cart state comes from
 * CartUpdater.getCart in updateCartControls, which either shows the add button or shows the
 * quantity controls. Add, increase and decrease clicks go through CartUpdater, and each finishes
 * by refetching the cart through refreshCart. Quantity changes read the current count back from
 * the quantity text, so that text is what the next step builds on.
 */
package ui.gandalf.composable

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import cart.CartUpdater
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gartetra.asw.consumer2.network.extension.cart.containsProduct
import com.gartetra.asw.consumer2.network.extension.cart.getProductEntry
import com.gartetra.asw.consumer2.network.extension.product.isOutOfStock
import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.aswgandalf.model.GandalfProductOfDayComponent
import databinding.ProductItemBinding
import app.delivery.OrderWarning
import product.helpers.ProductViewHelper
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.KVUtils
import ui.helpers.bindProductPrice

/**
 * The factory runs once per composition slot and only inflates the view; the update block binds it
 * with the current product on every recomposition.
 */
@Composable
fun ProductOfTheDayComponent(
    component: GandalfProductOfDayComponent,
    product: Product,
    onProductSelected: (Product) -> Unit,
    onObjectWithUrlSelected: (Uri) -> Unit,
    onCartUpdated: (Cart?) -> Unit,
    onProgress: (Boolean) -> Unit,
    onOrderWarning: (OrderWarning) -> Unit,
){
    // Create CartUpdater instance
    val cartUpdater = remember { CartUpdater() }

    // Use AndroidView to integrate with existing View
    AndroidView(
        factory = { context ->
            // Inflate the existing View
            val bindings = ProductItemBinding.inflate(LayoutInflater.from(context))
            bindings.root
        },
        update = { root ->
            val bindings = ProductItemBinding.bind(root)
            bindView(
                root.context, bindings, product, cartUpdater,
                onProductSelected, onObjectWithUrlSelected,
                onCartUpdated, onProgress, onOrderWarning
            )
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    )

}

/**
 * Bind the View with data
 */
fun bindView(
    context: Context,
    view: ProductItemBinding,
    product: Product,
    cartUpdater: CartUpdater,
    onProductSelected: (Product) -> Unit,
    onObjectWithUrlSelected: (Uri) -> Unit,
    onCartUpdated: (Cart?) -> Unit,
    onProgress: (Boolean) -> Unit,
    onOrderWarning: (OrderWarning) -> Unit,
) =
    bindProduct(context, view, product, cartUpdater, onProductSelected, onObjectWithUrlSelected, onCartUpdated, onProgress, onOrderWarning)

/**
 * Refresh cart with new data
 */
fun refreshCart(view: ProductItemBinding, product: Product, cartUpdater: CartUpdater, onCartUpdated: (Cart?) -> Unit) =
    updateCartControls(view, product, cartUpdater, onCartUpdated)

/**
 * Runs on every update pass, and setOnClickListener replaces any earlier listener, so each button
 * always holds callbacks that capture the latest product and lambdas.
 */
private fun bindProduct(
    context: Context,
    view: ProductItemBinding,
    product: Product,
    cartUpdater: CartUpdater,
    onProductSelected: (Product) -> Unit,
    onObjectWithUrlSelected: (Uri) -> Unit,
    onCartUpdated: (Cart?) -> Unit,
    onProgress: (Boolean) -> Unit,
    onOrderWarning: (OrderWarning) -> Unit
) {
    // Bind texts
    view.textProductName.text = KVUtils.htmlToText(product.name)
    // When shortDescription is null, the master brand name is shown in the description slot
    // instead.
    view.textProductDescription.text = KVUtils.htmlToText(product.shortDescription ?: product.masterBrand?.name)

    // The thumbnail URL is preferred; only when it is missing is the first entry of images used.
    KVUtils.buildImageUrl(
        context, product.thumbnailImage?.url ?: product.images?.firstOrNull()?.url
    ).also { url ->
        Glide.with(context).load(url).apply(
                RequestOptions().placeholder(R.drawable.kv_placeholder_product_detail_small)
            ).into(view.imageProduct)
    }

    view.includePrice.bindProductPrice(product)

    view.includeRating.let {
        // A product without a reviews summary is passed as a rating of 0.0, and the Double is
        // narrowed to Float for the helper.
        ProductViewHelper.setRatingStars(
            it.imageVote1, it.imageVote2, it.imageVote3, it.imageVote4, it.imageVote5, (product.powerReviewsSummary?.averageRating
                ?: 0.0).toFloat()
        )
    }

    // With no reviews summary the count shows as "(0)".
    view.textReviewCount.text = "(${product.powerReviewsSummary?.numberOfReviews ?: 0})"

    // Hide the add to cart buttons
    if (product.isOutOfStock()) {
        // For out-of-stock products the cart is never fetched here, so the quantity controls keep
        // whatever visibility the layout or an earlier bind gave them.
        view.includeCartControls.buttonAddToCart.visibility = View.GONE
    } else {
        // Set the cart buttons state
        updateCartControls(view, product, cartUpdater)
    }


    // Setup the cart buttons listeners
    view.includeCartControls.buttonAddToCart.setOnClickListener {
        // Progress is forwarded as it comes; the trailing lambda refetches the cart so the button
        // swaps to quantity controls and the parent receives the new cart.
        cartUpdater.addToCart(product,
            onProgress = { isLoading -> onProgress(isLoading) }) {
            refreshCart(view, product, cartUpdater) { cart -> onCartUpdated(cart) }
        }
    }
    view.includeCartControls.buttonIncrease.setOnClickListener {
        // The current quantity is parsed from the displayed text rather than from the cart, so it
        // reflects the last value written by updateCartControls or changeQuantity.
        val previous = ProductViewHelper.parseIntOrDefault(view.includeCartControls.textQuantity.text)
        val new = previous + 1
        // The raw new value is not trusted; changeQuantity passes it through
        // CartUpdater.getValidQuantity before sending it.
        changeQuantity(
            product, cartUpdater, previous, new, view, onCartUpdated, onProgress, onOrderWarning
        )
    }
    view.includeCartControls.buttonDecrease.setOnClickListener {
        val previous = ProductViewHelper.parseIntOrDefault(view.includeCartControls.textQuantity.text)
        // This can yield 0 or less, for example 1 becomes 0; getValidQuantity decides what is
        // actually sent.
        val new = previous - 1
        changeQuantity(
            product, cartUpdater, previous, new, view, onCartUpdated, onProgress, onOrderWarning
        )
    }

    // Setup the view details
    view.viewDetails.setOnClickListener {
        // Only the details area triggers navigation; the cart buttons have their own listeners.
        onProductSelected(product)
    }
}

/**
 * Update cart view with data
 */
private fun updateCartControls(
    view: ProductItemBinding,
    product: Product,
    cartUpdater: CartUpdater,
    onCartUpdated: (Cart?) -> Unit = {},
) {
    // The result arrives in a callback, and onCartUpdated receives the cart even when it is null.
    // The default no-op means the initial bind from bindProduct does not notify the parent.
    cartUpdater.getCart { cart ->
        onCartUpdated(cart)
        if (cart != null && cart.containsProduct(product)) {
            // containsProduct was true, but a null entry is still handled and shows quantity 0.
            val cartItem = cart.getProductEntry(product)
            // product is in the cart display quantity controls
            view.includeCartControls.apply {
                // INVISIBLE rather than GONE keeps the button's space, so the row does not shift
                // when the controls swap.
                buttonAddToCart.visibility = View.INVISIBLE

                buttonIncrease.visibility = View.VISIBLE
                buttonDecrease.visibility = View.VISIBLE
                textQuantity.visibility = View.VISIBLE

                val quantity = cartItem?.quantity ?: 0
                textQuantity.text = quantity.toString()
                // Without a product maximum the cap is 15: quantity 14 leaves increase enabled,
                // and 15 disables it.
                buttonIncrease.isEnabled =
                    quantity < (product.maxOrderQuantity ?: 15)
            }
        } else {
            // product is not in the cart display "add to cart" button
            view.includeCartControls.apply {
                buttonAddToCart.visibility = View.VISIBLE

                // The quantity controls are hidden while keeping their layout space, the mirror
                // image of the branch above.
                buttonIncrease.visibility = View.INVISIBLE
                buttonDecrease.visibility = View.INVISIBLE
                textQuantity.visibility = View.INVISIBLE
            }
        }
    }
}

/**
 * Change the quantity for the product and updates the view
 *
 * @param previousNumber   previous number of products added to the cart
 * @param changedNumber    new number of products for to add to the cart
 */
private fun changeQuantity(
    product: Product,
    cartUpdater: CartUpdater,
    previousNumber: Int,
    changedNumber: Int,
    view: ProductItemBinding,
    onCartUpdated: (Cart?) -> Unit,
    onProgress: ((Boolean) -> Unit)?,
    onOrderWarning: (OrderWarning) -> Unit,
) {

    // The requested number is adjusted against the previous one, and onOverMax fires when it
    // exceeds the product's limit.
    val validNumber = CartUpdater.getValidQuantity(
        product, changedNumber, previousNumber, onOverMax = {
            // max number of products that can be added to the cart
            val maxNumber = product.maxOrderQuantity
            maxNumber?.let {
                // A warning is raised only when the product defines maxOrderQuantity; the 15
                // fallback used for the increase button never produces one.
                onOrderWarning(OrderWarning(it, OrderWarning.WarningType.MAXIMALE))
            }
        }
    )

    // Three callbacks follow: progress is forwarded if a listener exists, the second writes
    // validNumber into the quantity text, and the trailing one refetches the cart.
    cartUpdater.updateQuantity(product, validNumber, { isLoading ->
        onProgress?.invoke(isLoading)
    }, {
        view.includeCartControls.textQuantity.text = validNumber.toString()
    }) {
        // The refetch lets the server cart overwrite the quantity text and button states, so the
        // display ends up matching the cart rather than the locally computed number.
        refreshCart(view, product, cartUpdater) { cart -> onCartUpdated(cart) }
    }
}
