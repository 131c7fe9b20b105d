/*
 * Renders the product list's carousel item: it reads the products title string, derives an item
 * list id from the header's plpType and hands the products and callbacks to ProductsCarousel. Two
 * callbacks are first narrowed by adapters, ProductClickAdapter for click tracking and
 * PharmacyClickAdapter for opening a product, while the others pass straight through.
 */
package app.ui.plp

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.delivery.CartUpdate
import app.delivery.OrderWarning
import app.navigation.Destination
import app.product.ProductUiState
import app.tracking.toItemListId
import com.gartetra.asw.consumer2.network.model.product.Product
import nl.brisavio.customer.R
import ui.gandalf.composable.ProductsCarousel
import zj.ProductGridSpan

private class ProductsListItemContent(
    private val header: ProductListViewModel.ProductListHeaderUiState,
    private val products: List<ProductUiState>,
    private val onCartUpdate: (CartUpdate) -> Unit,
    private val onProductClick: (Product, Int, Destination, Boolean, ProductGridSpan?) -> Unit,
    private val onPharmacySelected: (Product, Boolean) -> Unit,
    private val onOrderWarning: (OrderWarning) -> Unit,
    private val onLoadMore: () -> Unit,
    private val onSelect: (Product) -> Unit,
) {
    @Composable
    fun renderItem(scope: LazyItemScope) {
        val productsTitle = stringResource(R.string.products_title)
        // The list id is derived from plpType on each recomposition, so carousel tracking follows
        // the header's current list type.
        val listId = header.plpType.toItemListId()
        // Keyed on the callback, so a new adapter is built only when the lambda instance changes,
        // and recompositions otherwise reuse the same adapter behind the method reference.
        val productClick = remember(onProductClick) { ProductClickAdapter(onProductClick) }
        val pharmacy = remember(onPharmacySelected) { PharmacyClickAdapter(onPharmacySelected) }
        // A clicked url has no action here, and the show-note click triggers
        // loading more.
        ProductsCarousel(
            products = products,
            title = productsTitle,
            showPosition = false,
            listId = listId,
            onUpdateCart = onCartUpdate,
            onTrackProductClick = productClick::onProductClick,
            onOpenProduct = pharmacy::onProductSelected,
            onOrderWarning = onOrderWarning,
            onShowNote = onLoadMore,
            onAddNote = onSelect,
            onClickUrl = NoOpStringCallback,
        )
    }
}
