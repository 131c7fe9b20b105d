/*
 * Lays out the product detail screen body as a full-size column with two parts: a weighted lazy
 * list whose content is ProductDetailColumn, and below it an animated bar that shows the price
 * area. Every constructor value except isSticky is handed on to that column. The MutableState
 * fields go over as the same objects, so any change the column makes to showProgress is read again
 * here when the bar's visibility is worked out. An instance is built once with all its inputs and
 * then called through invoke, with the scaffold scope and a tooltip callback.
 */
package app.ui.productdetail

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.alternative.AlternativeClick
import app.compose.support.IndexedLazyColumn
import app.compose.support.IndexedLazyListState
import app.delivery.APDItem
import app.delivery.CartUpdate
import app.delivery.OrderWarning
import app.navigation.Destination
import app.product.ProductUiState
import app.gardetor.BundleStateWrapper
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.gardetor.network.model.GardetorBundle
import com.gartetra.gardetor.network.model.GardetorItem
import product.helpers.VariantType
import app.ui.common.TooltipModel
import kotlinx.coroutines.CoroutineScope

// Scaffold content of the product detail screen: the scrolling detail list and a sticky bottom bar.
private class ProductDetailContent(
    private val listState: IndexedLazyListState,
    private val state: ProductDetailUiState,
    private val enableMultiplePromos: Boolean,
    private val products: List<ProductUiState>,
    private val onImageClick: (ProductImagePage) -> Unit,
    private val viewModel: StateViewModel,
    private val activity: Activity,
    private val showMenu: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val scrollFraction: Double,
    private val imageIndex: Int,
    private val variantType: MutableState<VariantType>,
    private val showVariants: MutableState<Boolean>,
    private val headerContent: @Composable (Modifier) -> Unit,
    private val onBack: () -> Unit,
    private val showSizes: MutableState<Boolean>,
    private val showProgress: MutableState<Boolean>,
    private val relatedProducts: List<ProductUiState>,
    private val onCartUpdate: (CartUpdate) -> Unit,
    private val onProductClick: (Product, Int, Destination) -> Unit,
    private val onProductSelected: (Product) -> Unit,
    private val onMessage: (String) -> Unit,
    private val onClose: () -> Unit,
    private val orderWarning: MutableState<OrderWarning?>,
    private val showWarning: MutableState<Boolean>,
    private val apdItem: MutableState<APDItem?>,
    private val showApd: MutableState<Boolean>,
    private val selectedTab: Int,
    private val sizes: List<Int>,
    private val elevation: Float,
    private val titleStyle: TextStyle,
    private val minHeight: Float?,
    private val maxHeight: Float?,
    private val onRetry: () -> Unit,
    private val onReload: () -> Unit,
    private val showRedeem: MutableState<Boolean>,
    private val showSponsor: MutableState<Boolean>,
    private val bundleState: BundleStateWrapper?,
    private val onAddBundleItem: (GardetorBundle, GardetorItem) -> Unit,
    private val onRemoveBundleItem: (GardetorBundle, GardetorItem) -> Unit,
    private val onAlternativeClicked: (AlternativeClick) -> Unit,
    private val onBundleSelected: (GardetorBundle?) -> Unit,
    private val onSheetGroups: (List<GardetorBundle>) -> Unit,
    private val isSticky: State<Boolean>,
) {
    // As an operator, invoke lets callers write content(scaffoldScope, onTooltip), as if the
    // instance were a composable function.
    @Composable
    operator fun invoke(
        scaffoldScope: KVScaffoldScope,
        onTooltip: (TooltipModel) -> Unit,
    ) {
        // Top arrangement keeps the list first and the sticky bar at the bottom of the column.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            // weight(1f) gives the list all the height left after the unweighted bar is measured.
            // So when the bar appears, the list shrinks instead of being covered. Up to 60dp goes
            // to the bar, and the list keeps the rest.
            IndexedLazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 16.dp),
                state = listState
            ) {
                // listState is given both to IndexedLazyColumn and to the column content, so both
                // work on the same list state object. The MutableState fields (showProgress,
                // showWarning, showApd, orderWarning and others) are passed by reference, so
                // writes made inside reach this composable's readers.
                ProductDetailColumn(
                    state = state,
                    enableMultiplePromos = enableMultiplePromos,
                    products = products,
                    onImageClick = onImageClick,
                    viewModel = viewModel,
                    activity = activity,
                    showMenu = showMenu,
                    scope = scope,
                    listState = listState,
                    scrollFraction = scrollFraction,
                    imageIndex = imageIndex,
                    variantType = variantType,
                    showVariants = showVariants,
                    headerContent = headerContent,
                    onBack = onBack,
                    showSizes = showSizes,
                    showProgress = showProgress,
                    relatedProducts = relatedProducts,
                    onCartUpdate = onCartUpdate,
                    onProductClick = onProductClick,
                    onProductSelected = onProductSelected,
                    onMessage = onMessage,
                    onClose = onClose,
                    orderWarning = orderWarning,
                    showWarning = showWarning,
                    apdItem = apdItem,
                    showApd = showApd,
                    selectedTab = selectedTab,
                    sizes = sizes,
                    elevation = elevation,
                    titleStyle = titleStyle,
                    minHeight = minHeight,
                    maxHeight = maxHeight,
                    onRetry = onRetry,
                    onReload = onReload,
                    showRedeem = showRedeem,
                    showSponsor = showSponsor,
                    bundleState = bundleState,
                    onAddBundleItem = onAddBundleItem,
                    onRemoveBundleItem = onRemoveBundleItem,
                    onAlternativeClicked = onAlternativeClicked,
                    onBundleSelected = onBundleSelected,
                    onSheetGroups = onSheetGroups
                )
            }

            // The bar shows only when all three hold: isSticky true, showProgress true and
            // state.isInProgress false. For example, with isSticky true, showProgress true and
            // isInProgress true, it stays hidden. Reading .value here subscribes to both states,
            // so a change in either recomposes this check. The white background and clipToBounds
            // keep the sliding content from being drawn outside the bar over the list. The offset
            // lambdas return the full height, so the bar enters from one full height below in 300
            // ms, growing from the bottom edge. It leaves the same way over 600 ms, twice as long.
            AnimatedVisibility(visible = isSticky.value && showProgress.value && !state.isInProgress,
                modifier = Modifier
                        .background(Color.White)
                        .clipToBounds(),
                enter = slideInVertically(
                    animationSpec = tween(300),
                    initialOffsetY = { it },
                ) + expandVertically(expandFrom = Alignment.Bottom),
                exit = slideOutVertically(
                    animationSpec = tween(600),
                    targetOffsetY = { it },
                ) + shrinkVertically(shrinkTowards = Alignment.Bottom),
            ){
                // heightIn(0.dp, 60.dp) lets the bar collapse to nothing and caps it at 60dp,
                // whatever headerContent measures.
                Column(modifier = Modifier.heightIn(0.dp, 60.dp)){
                    // The same headerContent slot also goes to ProductDetailColumn, and here it is
                    // called with a plain Modifier, so the header may appear both in the list and
                    // in this bar.
                    PriceVisibilityContent(state) {
                        headerContent(Modifier)
                    }
                }
            }
        }
    }
}
