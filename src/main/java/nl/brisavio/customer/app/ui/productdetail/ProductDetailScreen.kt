package nl.brisavio.customer.app.ui.productdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.delivery.CartUpdate
import app.gardetor.GardetorUseCase
import app.gardetor.actions.GardetorAction
import app.navigation.Destination
import app.ui.common.KVButtonPrimary
import app.ui.common.PriceText
import app.ui.common.RatingBar
import app.ui.common.asyncImage
import app.ui.productdetail.ProductDetailUiState
import app.ui.productdetail.ProductDetailViewModel
import app.ui.productdetail.ProductVariantsUiState
import app.ui.productdetail.RelatedProductsRow
import app.ui.productdetail.ReviewsUiState
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.criteo.ASWCriteo
import com.gartetra.gardetor.network.model.GardetorBundle
import com.gartetra.gardetor.network.model.GardetorItem
import nl.brisavio.customer.R
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.network.powerreviews.ReviewsResponse
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * The product page: images, name, price, add to cart and wishlist toggle of the shown product,
 * followed by its bundles (each item opens its sheet through [onBundleItemClick]).
 */
@Composable
internal fun ProductDetailScreen(
    uiState: ProductDetailUiState,
    contentState: ProductVariantsUiState,
    extraInfoState: ReviewsUiState?,
    screenState: ProductDetailViewModel.NotifyState,
    detailScreenState: ProductReviewsViewModel.ReviewsDetailsUiState,
    detailState: ReviewsResponse?,
    recommendations: List<String>,
    relatedProducts: List<Pair<String, String>>,
    bundleState: GardetorUseCase.BundleStateWrapper,
    actionState: GardetorUseCase.AlternativesState,
    criteo: ASWCriteo,
    coreViewModel: DeepLinkRouter,
    onGardetorAction: (GardetorAction) -> Unit,
    onAddBundleToCart: (GardetorBundle) -> Unit,
    onBundlesShown: (List<GardetorBundle>) -> Unit,
    onCartQuantityChange: (CartUpdate) -> Unit,
    onAddToCart: (Product?, Int?, Destination) -> Unit,
    onBack: () -> Unit,
    onBundleItemClick: (GardetorBundle, GardetorItem) -> Unit,
    onBundleItemDetailsClick: (GardetorBundle, GardetorItem) -> Unit,
    onProductAdded: (Int) -> Unit,
    onWishlistToggle: () -> Unit = {},
) {
    val productUiState = uiState.productUiState
    val product = productUiState?.product
    val bundles = bundleState.bundleState.bundles.orEmpty()
    // Reported once per new list of bundles.
    LaunchedEffect(bundles) { if (bundles.isNotEmpty()) onBundlesShown(bundles) }
    Column(Modifier.fillMaxSize().background(ColorPalette.primaryBackground())) {
        Row(Modifier.fillMaxWidth().height(56.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(painterResource(R.drawable.ic_arrow_back), contentDescription = null)
            }
            Text(
                product?.name.orEmpty(),
                modifier = Modifier.weight(1f),
                maxLines = 1,
                style = TextStyle(color = ColorPalette.textPrimary, fontSize = 16.sp, fontFamily = IconSets.primaryIcons),
            )
            if (productUiState?.hasWishlist == true) {
                IconButton(onClick = onWishlistToggle) {
                    Icon(
                        painterResource(if (productUiState.inWishlist) R.drawable.ic_wishlist_filled else R.drawable.ic_wishlist),
                        contentDescription = null,
                    )
                }
            }
        }
        if (product == null) return@Column
        LazyColumn(Modifier.weight(1f)) {
            item { ProductImages(product) }
            item {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    product.masterBrand?.name?.let { Text(it, style = TextStyle(color = ColorPalette.labelText, fontSize = 13.sp)) }
                    Text(
                        product.name.orEmpty(),
                        style = TextStyle(color = ColorPalette.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold),
                    )
                    if (extraInfoState?.hasReview == true) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            RatingBar(rating = extraInfoState.averageReviewRating.toDouble())
                            Text(" (${extraInfoState.totalReviewCount})", style = TextStyle(color = ColorPalette.labelText, fontSize = 13.sp))
                        }
                    }
                    product.price?.formattedValue?.let {
                        PriceText(price = it, fontSize = 24.sp, originalPrice = product.price.formattedOldValue)
                    }
                    KVButtonPrimary(
                        text = stringResource(R.string.add_to_cart),
                        modifier = Modifier.fillMaxWidth(),
                        enabled = product.purchasable != false && !productUiState.isOutOfStock,
                        onClick = {
                            onAddToCart(product, productUiState.cartMinOrderQuantity, Destination.ProductDetailDestination())
                            onProductAdded(productUiState.cartMinOrderQuantity)
                        },
                    )
                }
            }
            items(bundles) { bundle -> BundleRow(bundle, onAddBundleToCart, onBundleItemClick) }
            item {
                val activity = LocalContext.current as? android.app.Activity
                RelatedProductsRow(relatedProducts) { url -> coreViewModel.openUrl(activity, url) }
            }
        }
    }
}

@Composable
private fun ProductImages(product: Product) {
    val urls = (product.galleryImages ?: product.images).orEmpty().mapNotNull { it.url }.distinct()
    if (urls.isEmpty()) return
    val pagerState = rememberPagerState { urls.size }
    HorizontalPager(pagerState, Modifier.fillMaxWidth().height(240.dp)) { page ->
        asyncImage(url = urls[page], modifier = Modifier.fillMaxWidth().height(240.dp), contentScale = androidx.compose.ui.layout.ContentScale.Fit)
    }
}

@Composable
private fun BundleRow(
    bundle: GardetorBundle,
    onAddBundleToCart: (GardetorBundle) -> Unit,
    onItemClick: (GardetorBundle, GardetorItem) -> Unit,
) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        bundle.items.forEach { item ->
            Row(Modifier.fillMaxWidth().clickable { onItemClick(bundle, item) }, verticalAlignment = Alignment.CenterVertically) {
                asyncImage(url = item.product.imagePLPUrl, modifier = Modifier.size(56.dp))
                Text(
                    "${item.quantity} x ${item.product.name.orEmpty()}",
                    modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                    style = TextStyle(color = ColorPalette.textPrimary, fontSize = 14.sp),
                )
                Text(item.product.priceString.orEmpty(), style = TextStyle(color = ColorPalette.textPrimary, fontSize = 14.sp))
            }
        }
        KVButtonPrimary(
            text = stringResource(R.string.add_to_cart),
            modifier = Modifier.fillMaxWidth(),
            enabled = bundle.items.any { it.isSelected },
            onClick = { onAddBundleToCart(bundle) },
        )
    }
}
