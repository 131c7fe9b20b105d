/*
 * Draws the smaller pieces of the product list screen: the shopping-list note row, recent
 * searches, the empty state of purchased products, the top bar, the header banner, the sponsored
 * carousel and the actions block. Each piece is stateless: what it shows comes from its parameters
 * or from the header, actions and filters UI states, and every tap goes back through a callback.
 * All text shares bodyStyle, changing weight, colour or alignment per use.
 */
package app.ui.plp

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.delivery.CartUpdate
import app.delivery.OrderWarning
import app.navigation.Destination
import app.product.ProductUiState
import app.tracking.toItemListId
import app.ui.common.KVButton
import app.ui.common.KVCheckbox
import app.ui.common.KVToolbar
import app.ui.common.asyncImage
import app.ui.plp.ProductListViewModel.ProductListActionsUiState
import app.ui.plp.ProductListViewModel.ProductListHeaderUiState
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.model.product.Value
import plp.filter.ProductFiltersUiState
import ui.gandalf.composable.ProductsCarousel
import ui.theme.ColorPalette
import ui.theme.IconSets
import zj.ProductGridSpan
import zj.renderProductListActions

// Parts of the product list screen (ProductListScreenKt2), written from its calls.

private val bodyStyle: TextStyle
    get() = TextStyle(
        color = ColorPalette.textColor,
        fontSize = 16.sp,
        fontWeight = FontWeight(400),
        fontFamily = IconSets.primaryIcons,
        lineHeight = 20.sp,
    )

/** The shopping-list note for the searched text: [isChecked] ticks it, [onClose] removes it. */
@Composable
internal fun OfflineNoteCard(
    modifier: Modifier = Modifier,
    text: String,
    isChecked: Boolean,
    onToggle: () -> Unit,
    onClose: () -> Unit,
) {
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        KVCheckbox(checked = isChecked, onClick = onToggle)
        // weight(1f) gives the text all the width the checkbox and close button leave, so long
        // notes wrap instead of pushing the button off the row.
        Text(text = text, modifier = Modifier.weight(1f).padding(horizontal = 8.dp), style = bodyStyle)
        IconButton(onClick = onClose) {
            Icon(painter = painterResource(R.drawable.ic_close), contentDescription = null)
        }
    }
}

/** The same note field as [OfflineNoteCard], as the row helper [ProductItemContent] names it. */
@Composable
internal fun OfflineNoteField(
    modifier: Modifier = Modifier,
    text: String,
    isCollapsed: Boolean,
    onTextChange: () -> Unit,
    onChecked: () -> Unit,
) = OfflineNoteCard(modifier, text, isCollapsed, onToggle = onTextChange, onClose = onChecked)

/**
 * Header of the recent searches list, with a bold title on the left and a tappable delete label on
 * the right.
 */
@Composable
internal fun RecentSearchesHeader(onDelete: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) pushes the delete label to the row's end.
        Text(
            text = stringResource(R.string.plp_recent_searches_title),
            modifier = Modifier.weight(1f),
            style = bodyStyle.copy(fontWeight = FontWeight(700)),
        )
        // Only the label is clickable, not the whole row; onDelete gets no argument, so the caller
        // decides what it clears.
        Text(
            text = stringResource(R.string.plp_recent_searches_delete),
            modifier = Modifier.clickable(onClick = onDelete),
            style = bodyStyle,
        )
    }
}

/**
 * One recent search shown as a full-width row that reports its own term when tapped.
 */
@Composable
internal fun RecentSearchTerm(term: String, onClick: (String) -> Unit) {
    // clickable sits before padding, so the padded area is part of the touch target.
    Text(
        text = term,
        modifier = Modifier.fillMaxWidth().clickable { onClick(term) }.padding(horizontal = 16.dp, vertical = 8.dp),
        style = bodyStyle,
    )
}

/**
 * Image for the empty purchased-products state, tinted with the palette's icon colour and set 32dp
 * below what precedes it.
 */
@Composable
internal fun EmptyPurchasedProductsImage() {
    Icon(
        painter = painterResource(R.drawable.wishlist_empty_image),
        contentDescription = null,
        modifier = Modifier.fillMaxWidth().padding(top = 32.dp),
        tint = ColorPalette.iconTint,
    )
}

/**
 * Text for the same empty state, centred across the width.
 */
@Composable
internal fun EmptyPurchasedProductsMessage() {
    Text(
        text = stringResource(R.string.purchased_products_empty_message),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        style = bodyStyle.copy(textAlign = TextAlign.Center),
    )
}

/**
 * Button for the empty state that opens the catalog; the caller handles the tap.
 */
@Composable
internal fun OpenCatalogButton(onClick: () -> Unit) {
    KVButton(
        text = stringResource(R.string.purchased_products_open_catalog),
        textStyle = bodyStyle.copy(color = ColorPalette.buttonTextColor, fontWeight = FontWeight(700)),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        onClick = onClick,
    )
}

/** The list's top bar: the title, with a back arrow (or, in a modal list, no arrow). */
@Composable
internal fun ProductListTopBar(
    modifier: Modifier = Modifier,
    headerUiState: ProductListHeaderUiState,
    onBack: () -> Unit,
) {
    // A header without navBarColor uses the default toolbar background.
    KVToolbar(
        modifier = modifier,
        containerColor = headerUiState.navBarColor ?: ColorPalette.toolbarBackground,
        navigationIcon = {
            if (!headerUiState.isModal) {
                // A non-modal list gets only the back arrow. A modal one gets no arrow and instead
                // a close action that calls the same onBack, so both ways out use one callback.
                IconButton(onClick = onBack) { Icon(painterResource(R.drawable.ic_arrow_back), null) }
            }
        },
        actionIconPainter = if (headerUiState.isModal) painterResource(R.drawable.ic_close) else null,
        title = headerUiState.title,
        onActionClick = if (headerUiState.isModal) onBack else null,
    )
}

/** Under the top bar: the brand logo of a brand list and the terms of a promotion. */
@Composable
internal fun ProductListHeaderBanner(headerUiState: ProductListHeaderUiState) {
    // Either part can be missing; with no brand image URL and no promotion due date, the column is
    // empty.
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        headerUiState.brandImageUrl?.let { url ->
            asyncImage(modifier = Modifier.padding(bottom = 8.dp), url = url)
        }
        // Of the promotion details, only the due date is shown here.
        headerUiState.promoDetails?.dueDate?.let { dueDate ->
            Text(text = dueDate, modifier = Modifier.padding(bottom = 8.dp), style = bodyStyle)
        }
    }
}

/** The highlighted (sponsored) products above the list, as a carousel. */
@Composable
internal fun HighlightedProducts(
    headerUiState: ProductListHeaderUiState,
    products: List<ProductUiState>,
    onProductQuantityUpdated: (CartUpdate) -> Unit,
    onToggleWishlist: (Product, Int, Destination, Boolean, ProductGridSpan) -> Unit,
    onProductSelected: (Product?, Boolean) -> Unit,
    onShowMessage: (OrderWarning) -> Unit,
    onInfoClick: () -> Unit,
    onAddNote: (Product) -> Unit,
    onClickUrl: (String) -> Unit,
) {
    // Titled with the sponsored string, with listId derived from the header's plpType. When a
    // product is opened, onProductSelected gets true as its second argument only if some entry in
    // products holds an equal product and is marked sponsored. A product found only in
    // non-sponsored entries reports false.
    ProductsCarousel(
        products = products,
        title = stringResource(R.string.sponsored),
        listId = headerUiState.plpType.toItemListId(),
        onUpdateCart = onProductQuantityUpdated,
        onOpenProduct = { product -> onProductSelected(product, products.any { it.product == product && it.isSponsored }) },
        onOrderWarning = onShowMessage,
        onShowNote = onInfoClick,
        onAddNote = onAddNote,
        onClickUrl = onClickUrl,
    )
}

/** Sorting, filters and quick filters, then the products count and the layout toggle. */
@Composable
internal fun ProductListActions(
    actionsUiState: ProductListActionsUiState,
    filtersUiState: ProductFiltersUiState,
    onTogglePromoQuickFilter: (Boolean) -> Unit,
    onToggleKvBrandQuickFilter: (Boolean, List<Value>) -> Unit,
    onOpenSorting: () -> Unit,
    onOpenFilters: () -> Unit,
    visualization: ProductGridSpan,
    onToggleVisualization: () -> Unit,
) {
    // Stacks the actions block and the count row with 8dp between them.
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Sorting, filtering and the promo and brand quick filters are all drawn by
        // renderProductListActions; this composable only forwards the callbacks.
        renderProductListActions(
            uiState = actionsUiState,
            filtersState = filtersUiState,
            onSortingClick = onOpenSorting,
            onFilteringClicked = onOpenFilters,
            onTogglePromoQuickFilter = onTogglePromoQuickFilter,
            onToggleKvBrandQuickFilter = onToggleKvBrandQuickFilter,
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null products count shows as 0.
            val count = filtersUiState.productsCount ?: 0
            // count is passed twice: once to pick the plural form, once to fill the number into
            // the text.
            Text(text = pluralStringResource(R.plurals.products_n, count, count), style = bodyStyle)
            // The icon shows the current layout; the tap only calls onToggleVisualization, so the
            // caller must switch the span and pass it back.
            IconButton(onClick = onToggleVisualization) {
                Icon(
                    painter = painterResource(
                        when (visualization) {
                            // As a when expression it must cover every ProductGridSpan, so a new
                            // span will not compile until it has its own icon here.
                            ProductGridSpan.SINGLE -> R.drawable.ic_list_1
                            ProductGridSpan.DOUBLE -> R.drawable.ic_list_2
                        },
                    ),
                    contentDescription = null,
                    tint = ColorPalette.iconTint,
                )
            }
        }
    }
}
