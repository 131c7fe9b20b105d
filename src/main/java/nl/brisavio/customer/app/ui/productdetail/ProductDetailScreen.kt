/*
 * Lays out the product page as a fixed top bar over an indexed lazy column. Over that it composes
 * a toast, the variant picker, the reviews sheet, the medical sheet, the information-sheet sheet
 * and a login dialog. Which overlay shows is held in remembered flags that the column's section
 * helpers receive and set, while every change to data leaves through the callbacks. MedicalInfo
 * draws a medicine's block and reports a tapped sheet back. ReviewsSheet runs its own navigation
 * between the review list, search, sort and report pages, and loads reviews each time it opens.
 */
package nl.brisavio.customer.app.ui.productdetail

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import app.compose.support.IndexedLazyColumn
import app.compose.support.IndexedLazyListState
import app.delivery.APDItem
import app.delivery.CartUpdate
import app.delivery.ReviewReportReason
import app.delivery.ReviewSortOrder
import app.gardetor.GardetorUseCase
import app.gardetor.actions.GardetorAction
import app.navigation.Destination
import app.product.ProductUiState
import app.ui.common.ErrorToast
import app.ui.common.KVButtonPrimary
import app.ui.common.KVLoading
import app.ui.common.MedicalProductSheet
import app.ui.common.modalBottomSheet
import app.ui.common.searchBar
import app.ui.productdetail.APDBottomSheet
import app.ui.productdetail.GallerySection
import app.ui.productdetail.OptionalSelectAction
import app.ui.productdetail.PdpReviewUiModel
import app.ui.productdetail.ProductDetailGardetorLambda
import app.ui.productdetail.ProductDetailInfoItem
import app.ui.productdetail.ProductDetailItemLambda
import app.ui.productdetail.ProductDetailSection
import app.ui.productdetail.ProductDetailTextItem
import app.ui.productdetail.ProductDetailUiState
import app.ui.productdetail.ProductImagePage
import app.ui.productdetail.ProductItemContent
import app.ui.productdetail.ProductVariantsUiState
import app.ui.productdetail.PromotedProductsCarouselComponent
import app.ui.productdetail.ReviewDismissAction
import app.ui.productdetail.ReviewSortSelectionCallback
import app.ui.productdetail.ReviewSubmitAction
import app.ui.productdetail.ReviewTextUpdater
import app.ui.productdetail.ReviewsNavContent
import app.ui.productdetail.ReviewsReportSheetContent
import app.ui.productdetail.ReviewsSection
import base.BaseViewModel
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.gardetor.network.model.GardetorBundle
import com.gartetra.gardetor.network.model.GardetorItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import nl.brisavio.customer.R
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.network.powerreviews.Review
import product.helpers.VariantType
import product.helpers.colorName
import product.helpers.sizeName
import ui.gandalf.composable.ProductsCarousel
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * The product page, in the order of the product detail column: gallery, info with the variant
 * pickers, the stock notice, add to cart (or notify-me), the promotion's products and medical
 * info, the reviews summary, bundles, the last viewed products, related links and the USPs. The
 * variant picker, the reviews (search, sort, votes, report), the medical sheets and the login
 * prompt open over it. [productMessages] and [reviewMessages] are the two view models' messages;
 * a shown one goes to [onMessageShown].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ProductDetailScreen(
    productMessages: BaseViewModel.ViewState,
    reviewMessages: BaseViewModel.ViewState,
    uiState: ProductDetailUiState,
    variantsUiState: ProductVariantsUiState,
    hasReview: Boolean,
    averageReviewRating: Double,
    totalReviewCount: Int,
    recommendationPercentage: Int,
    ratingHistogram: List<Int>,
    priceRatio: Float?,
    easeOfUse: Float?,
    promotionProducts: List<ProductUiState>,
    onAddToCart: (Product?, Int?, Destination) -> Unit,
    reviews: Flow<PagingData<PdpReviewUiModel>>,
    reviewsCount: Int?,
    reviewsSearchTerm: String?,
    upvotedReviews: List<Int>,
    downvotedReviews: List<Int>,
    reportedReviews: List<Int>,
    reviewsSorting: ReviewSortOrder,
    lastViewedProducts: List<ProductUiState>,
    onBack: () -> Unit,
    onCartUpdate: (CartUpdate) -> Unit,
    onMessageShown: (BaseViewModel.UiMessage) -> Unit,
    onVariantSelected: (Product) -> Unit,
    onOpenReviews: () -> Unit,
    onSearchReviews: (String) -> Unit,
    onResetReviews: () -> Unit,
    onMarkReviewHelpful: (Review) -> Unit,
    onMarkReviewUnhelpful: (Review) -> Unit,
    onReportReview: (Review, String, ReviewReportReason, String?) -> Unit,
    onRetryReviews: () -> Unit,
    // Writing a review is not offered yet (its action is a placeholder).
    @Suppress("UNUSED_PARAMETER") onWriteReview: () -> Unit,
    onSortReviews: (ReviewSortOrder) -> Unit,
    onShare: () -> Unit,
    onToggleWishlist: () -> Unit,
    onOpenProduct: (Product) -> Unit,
    onOpenUrl: (String) -> Unit,
    onOpenMedGuide: () -> Unit,
    onNotifyMe: () -> Unit,
    onRegister: () -> Unit,
    onGuestLoyaltyAddToCart: () -> Unit,
    onBecomeMember: () -> Unit,
    bundleState: GardetorUseCase.BundleStateWrapper,
    onBundleItemClick: (GardetorBundle, GardetorItem) -> Unit,
    onBundleItemSelected: (GardetorBundle, GardetorItem) -> Unit,
    onAddBundleToCart: (GardetorBundle) -> Unit,
    onBundlesShown: (List<GardetorBundle>) -> Unit,
    onGardetorAction: (GardetorAction) -> Unit,
    onImagePage: (ProductImagePage) -> Unit,
) {
    // Null while the product is still loading. The bar and the overlays below check it before
    // using the product.
    val productUiState = uiState.productUiState
    val product = productUiState?.product
    // as? gives null when the context is not an Activity; the info section receives it either way.
    val activity = LocalContext.current as? Activity
    val scope = rememberCoroutineScope()
    val listState = remember { IndexedLazyListState() }
    // Set from the info section, the add-to-cart block and the promotion carousel's fast-lane
    // info; read by the dialog at the end.
    val showLoginPrompt = remember { mutableStateOf(false) }
    // Handed only to the add-to-cart block.
    val promoShown = remember { mutableStateOf(false) }
    // Chooses which variant list the picker shows. It starts at colour and is handed to the info
    // section together with variantPickerOpen.
    val selectedVariant = remember { mutableStateOf(VariantType.Color) }
    val variantPickerOpen = remember { mutableStateOf(false) }
    // Opens ReviewsSheet; the reviews summary is given this state so it can open the sheet.
    val showReviews = remember { mutableStateOf(false) }
    // Set when a pharmacy product's add-to-cart is tapped.
    val showMedicalSheet = remember { mutableStateOf(false) }
    // A non-null item opens APDBottomSheet; dismissing clears it.
    val apdItem = remember { mutableStateOf<APDItem?>(null) }
    // Built anew on each composition. Shared by the medical info, the reviews summary (as a
    // lighter copy) and the variant picker title.
    val titleStyle = TextStyle(color = ColorPalette.titleColor, fontSize = 21.sp, fontWeight = FontWeight.Bold, fontFamily = IconSets.title)

    Column(Modifier.fillMaxSize().background(ColorPalette.background())) {
        // A fixed 56dp bar outside the list, so it stays in place while the list scrolls.
        Row(Modifier.fillMaxWidth().height(56.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(painterResource(R.drawable.ic_arrow_back), contentDescription = null) }
            // Shows an empty title until the product arrives.
            Text(
                product?.name.orEmpty(),
                modifier = Modifier.weight(1f),
                maxLines = 1,
                style = TextStyle(color = ColorPalette.textPrimary, fontSize = 16.sp, fontFamily = IconSets.primaryIcons),
            )
            // Share appears only once a product is known. The wishlist heart appears only when
            // hasWishlist is true, and it is filled when the product is in the wishlist.
            if (product != null) {
                IconButton(onClick = onShare) { Icon(painterResource(R.drawable.ic_share), contentDescription = stringResource(R.string.pdp_share)) }
            }
            if (productUiState?.hasWishlist == true) {
                IconButton(onClick = onToggleWishlist) {
                    Icon(
                        painterResource(if (productUiState.inWishlist) R.drawable.ic_wishlist_filled else R.drawable.ic_wishlist),
                        contentDescription = stringResource(R.string.account_menu_favorites),
                    )
                }
            }
        }
        // weight(1f) gives the list all the height left under the bar.
        IndexedLazyColumn(Modifier.weight(1f).padding(horizontal = 16.dp), state = listState) {
            // While loading only the loader shows, so no section reads a half-made state
            if (uiState.isInProgress || productUiState == null) {
                // If loading has ended but productUiState is still null, this item renders nothing
                // and the page stays empty.
                item(key = "main_loader") { if (uiState.isInProgress) KVLoading(Modifier.fillMaxWidth().padding(32.dp)) }
                // Returns from the list builder, so no later item is added.
                return@IndexedLazyColumn
            }
            // Shadows the outer product; productUiState is smart-cast to non-null here.
            val product = productUiState.product
            item { with(GallerySection(uiState, onImagePage)) { GallerySection() } }
            item {
                ProductDetailInfoItem(
                    uiState, hasReview, variantsUiState, activity, showLoginPrompt, scope, listState,
                    averageReviewRating, totalReviewCount, selectedVariant, variantPickerOpen,
                ).renderInfo(this)
            }
            // The stock notice appears only for a non-null, non-blank label.
            productUiState.outOfStockLabel?.takeIf { it.isNotBlank() }?.let { banner ->
                item { ProductDetailTextItem(banner).renderText(this) }
            }
            // A fixed key keeps the add-to-cart item's identity when items above it come and go.
            item(key = "AddToCartButton") {
                // Passed as a slot, so ProductItemContent decides where the button goes and which
                // modifier it gets. The button is enabled unless purchasable is explicitly false
                // or the product is out of stock, so a null purchasable counts as purchasable.
                val addToCart: @Composable (Modifier) -> Unit = { modifier ->
                    KVButtonPrimary(
                        text = stringResource(R.string.add_to_cart),
                        modifier = modifier.fillMaxWidth(),
                        enabled = product.purchasable != false && !productUiState.isOutOfStock,
                        onClick = {
                            when {
                                // Loyalty products are for members: a guest is told how to get them, a
                                // signed-in user who is no member is offered the membership.
                                product.isLoyaltyProduct == true && !productUiState.isLoggedUser -> onGuestLoyaltyAddToCart()
                                // Reached only by signed-in users, since the branch above takes
                                // guests. Both loyalty checks come before the pharmacy check, so a
                                // non-member tapping a loyalty medicine gets the membership offer
                                // rather than the medical sheet. Everything else is added with the
                                // cart's minimum order quantity.
                                product.isLoyaltyProduct == true && !productUiState.isLoyaltyUser -> onBecomeMember()
                                // Medicines show their medical information before they go in the cart
                                product.pharmacy == true -> showMedicalSheet.value = true
                                else -> onAddToCart(product, productUiState.cartMinOrderQuantity, Destination.ProductDetailDestination())
                            }
                        },
                    )
                }
                // ProductItemContent returns a function of the item scope, which is called here at
                // once. It also gets notify-me and the login and promo flags.
                ProductItemContent(uiState, addToCart, onNotifyMe, showLoginPrompt, promoShown)(this)
            }
            // The promotion carousel appears only when there are promotion products. Its title and
            // see-all link come from topPromotion, and see-all does nothing without a promotion
            // URL.
            if (promotionProducts.isNotEmpty()) {
                item {
                    PromotedProductsCarouselComponent(
                        modifier = Modifier.padding(top = 24.dp),
                        products = promotionProducts,
                        title = uiState.topPromotion?.name,
                        listId = Destination.ProductDetailDestination("Promo PDP"),
                        onUpdateCart = onCartUpdate,
                        // another product's heart is on its own page
                        onToggleWishlist = { product, _, _ -> onOpenProduct(product) },
                        onOpenProduct = onOpenProduct,
                        onOrderWarning = {},
                        onFastlaneInfoClick = { showLoginPrompt.value = true },
                        onAddNote = {},
                        onAllPromotionsClick = { uiState.topPromotion?.promotionUrl?.let(onOpenUrl) },
                        onClickUrl = onOpenUrl,
                    )
                }
            }
            // Only products with medical info get this block. Null apdItems become an empty list,
            // and a tapped row is stored in apdItem, which opens its sheet below.
            productUiState.medicalInfo?.let { medicalInfo ->
                item { MedicalInfo(medicalInfo.otcWarningTitle, medicalInfo.pharmacyOtcWarning, medicalInfo.apdItems.orEmpty(), titleStyle, onOpenMedGuide) { apdItem.value = it } }
            }
            // The summary appears only when hasReview is true. It gets the rating figures and the
            // showReviews state that opens the sheet.
            if (hasReview) {
                item(key = "reviews_item") {
                    ProductDetailItemLambda(
                        averageReviewRating, totalReviewCount, recommendationPercentage, ratingHistogram, 0.6f,
                        titleStyle.copy(fontSize = 16.sp, fontWeight = FontWeight.Normal), priceRatio, easeOfUse,
                        onOpenReviews, onRetryReviews, showReviews, showReviews,
                    )(this)
                }
            }
            // The bundles item is always added; how it looks with no bundles is up to
            // ProductDetailGardetorLambda.
            item {
                // Keyed on the bundle list, so onBundlesShown fires once for each new non-empty
                // list; null or empty lists report nothing.
                LaunchedEffect(bundleState.bundleState.bundles) {
                    bundleState.bundleState.bundles?.takeIf { it.isNotEmpty() }?.let(onBundlesShown)
                }
                ProductDetailGardetorLambda(
                    bundleStateWrapper = bundleState,
                    onBundleItemClick = onBundleItemClick,
                    onAlternativeClick = onBundleItemSelected,
                    onAction = onGardetorAction,
                    onBundleClick = onAddBundleToCart,
                    onBundlesLoaded = {},
                    screenName = "ProductBundle | gardetor",
                    onProductClick = onOpenProduct,
                )()
            }
            // The last-viewed carousel appears only when there are such products.
            if (lastViewedProducts.isNotEmpty()) {
                item {
                    ProductsCarousel(
                        modifier = Modifier.padding(top = 24.dp),
                        products = lastViewedProducts,
                        title = stringResource(R.string.recent_products_title),
                        listId = Destination.ProductDetailDestination("Laatst bekeken producten"),
                        onUpdateCart = onCartUpdate,
                        onOpenProduct = onOpenProduct,
                        onOrderWarning = {},
                        onAddNote = {},
                        onClickUrl = onOpenUrl,
                    )
                }
            }
            // Related links show only when there are some; the USP item below likewise needs at
            // least one USP.
            if (uiState.related.isNotEmpty()) {
                item { with(ProductDetailSection(uiState, onOpenUrl)) { ProductDetailSection() } }
            }
            if (productUiState.uspItems.isNotEmpty()) {
                item { with(ReviewsSection(uiState)) { ReviewsSection() } }
            }
        }
    }

    // The two view models' messages: the report's thanks shows as a toast; a tap or its time
    // dismisses it. The added-to-cart message is the fragment's dialog.
    val message = (reviewMessages.items + productMessages.items).firstOrNull { it is BaseViewModel.UiMessage.ReportSent }
    Box(Modifier.fillMaxWidth()) {
        // The toast text is looked up only when there is a message. onMessageShown is reached
        // through an OptionalSelectAction built with that same message.
        ErrorToast(
            modifier = Modifier.align(Alignment.TopStart).fillMaxWidth(),
            text = message?.let { stringResource(R.string.pdp_review_report_sent) },
            visible = message != null,
            onDismiss = OptionalSelectAction(message, onMessageShown),
        )
    }

    // Needs a loaded product. The variants listed depend on the type read from selectedVariant in
    // this composition.
    if (variantPickerOpen.value && product != null) {
        val type = selectedVariant.value
        modalBottomSheet(onDismiss = { variantPickerOpen.value = false }, message = null) { _, dismiss ->
            Column(Modifier.fillMaxWidth().padding(16.dp)) {
                Text(stringResource(R.string.variant_selector_title), style = titleStyle)
                variantsUiState.variants.getVariantsByType(type).forEach { variant ->
                    val name = (if (type == VariantType.Color) variant.colorName else variant.sizeName) ?: variant.name.orEmpty()
                    Text(
                        name,
                        modifier = Modifier.fillMaxWidth().clickable {
                            // Another variant is another product: its reviews are its own
                            if (variant.code != product.code) {
                                // Reviews are reset first and the new variant is selected after.
                                // Tapping the current variant only closes the picker.
                                onResetReviews()
                                onVariantSelected(variant)
                            }
                            // Closes through the flag and, when the sheet supplies one, through
                            // its dismiss function.
                            variantPickerOpen.value = false
                            dismiss?.invoke()
                        }.padding(vertical = 12.dp),
                        fontWeight = if (variant.code == product.code) FontWeight.Bold else FontWeight.Normal,
                        fontSize = 16.sp,
                    )
                }
            }
        }
    }

    // Shown while the flag is set. Closing clears the flag, which removes the sheet along with its
    // remembered search and report state.
    if (showReviews.value) {
        ReviewsSheet(
            reviews, reviewsCount, reviewsSearchTerm, upvotedReviews, downvotedReviews, reportedReviews, reviewsSorting,
            onOpenReviews, onSearchReviews, onResetReviews, onMarkReviewHelpful, onMarkReviewUnhelpful, onReportReview, onSortReviews,
            onClose = { showReviews.value = false },
        )
    }

    // On add, the sheet closes first, then the product goes to the cart with the same arguments as
    // a direct add.
    if (showMedicalSheet.value && product != null) {
        MedicalProductSheet(
            productInfo = productUiState.medicalInfo,
            onAddToCart = {
                showMedicalSheet.value = false
                onAddToCart(product, productUiState.cartMinOrderQuantity, Destination.ProductDetailDestination())
            },
            onClickUrl = onOpenUrl,
            onDismiss = { showMedicalSheet.value = false },
        )
    }
    // Shows the tapped information sheet; dismissing sets apdItem back to null.
    apdItem.value?.let { item -> APDBottomSheet(item, onDismiss = { apdItem.value = null }, onClickUrl = onOpenUrl) }

    // Notify-me and the fast lane need an account
    if (showLoginPrompt.value) {
        // Either button closes the dialog; only confirm goes on to onRegister.
        AlertDialog(
            onDismissRequest = { showLoginPrompt.value = false },
            title = { Text(stringResource(R.string.login_proceed_header)) },
            confirmButton = {
                TextButton(onClick = { showLoginPrompt.value = false; onRegister() }) { Text(stringResource(R.string.welcome_btn_login)) }
            },
            dismissButton = { TextButton(onClick = { showLoginPrompt.value = false }) { Text(stringResource(R.string.close)) } },
        )
    }
}

/** A medicine's information: its warning, a row per information sheet (opens it) and the medicines guide. */
@Composable
private fun MedicalInfo(
    warningTitle: String?,
    warning: String?,
    items: List<APDItem>,
    titleStyle: TextStyle,
    onOpenMedGuide: () -> Unit,
    onOpenItem: (APDItem) -> Unit,
) {
    // The warning title and text are skipped when null; the guide button always shows.
    Column(Modifier.fillMaxWidth().padding(top = 24.dp)) {
        Text(stringResource(R.string.pdp_medicalinfo), style = titleStyle)
        warningTitle?.let { Text(it, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp)) }
        warning?.let { Text(it, modifier = Modifier.padding(top = 4.dp)) }
        // One tappable row per information sheet, labelled with its section title.
        items.forEach { item ->
            Text(item.sectionTitle, fontSize = 16.sp, modifier = Modifier.fillMaxWidth().clickable { onOpenItem(item) }.padding(vertical = 12.dp))
        }
        TextButton(onClick = onOpenMedGuide) { Text(stringResource(R.string.med_guide_title)) }
    }
}

/**
 * The reviews of the product in a sheet: the list ([ReviewsNavContent]) with its search, sort and
 * report pages. The reviews are (re)loaded for the shown product as the sheet opens.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ReviewsSheet(
    reviews: Flow<PagingData<PdpReviewUiModel>>,
    reviewsCount: Int?,
    searchTerm: String?,
    upvoted: List<Int>,
    downvoted: List<Int>,
    reported: List<Int>,
    sorting: ReviewSortOrder,
    onOpenReviews: () -> Unit,
    onSearchReviews: (String) -> Unit,
    onResetReviews: () -> Unit,
    onHelpful: (Review) -> Unit,
    onUnhelpful: (Review) -> Unit,
    onReport: (Review, String, ReviewReportReason, String?) -> Unit,
    onSort: (ReviewSortOrder) -> Unit,
    onClose: () -> Unit,
) {
    // Keyed on Unit, so it runs once each time the sheet enters composition, which means on each
    // opening.
    LaunchedEffect(Unit) { onOpenReviews() }
    // A single paging collection, handed to the list page as pagingItems.
    val pagingItems = reviews.collectAsLazyPagingItems()
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    // Carries the review from the list page to the report page.
    val toReport = remember { mutableStateOf<Review?>(null) }
    // Remembered for the whole sheet, so a second report in the same opening starts with the
    // reason picked last.
    val reason = remember { mutableStateOf(ReviewReportReason.OTHER) }
    // Seeded from searchTerm once; later changes to searchTerm do not reset the typed text.
    val query = remember { mutableStateOf(searchTerm.orEmpty()) }
    modalBottomSheet(sheetFullHeight = true, onDismiss = onClose) { _, dismiss ->
        val sheet = rememberNavController()
        NavHost(sheet, startDestination = "reviews") {
            composable(
                "reviews",
                content = ReviewsNavContent.renderNavDestination(
                    scrollBehavior, searchTerm.orEmpty(), sheet,
                    // Clearing the search starts the product's reviews afresh
                    onDismiss = { onResetReviews(); onOpenReviews() },
                    reviewCount = reviewsCount, isFilterActive = true, sheetState = sorting,
                    onAction = { sheet.navigate("reviews_sort") },
                    pagingItems = pagingItems, selectedIds = upvoted, helpfulIds = downvoted, reportedIds = reported,
                    onSelect = onHelpful, onVote = onUnhelpful,
                    onReport = { review -> toReport.value = review; sheet.navigate("reviews_report") },
                ),
            )
            composable("reviews_search") {
                Column(Modifier.fillMaxWidth().padding(16.dp)) {
                    searchBar(
                        query = query.value,
                        enabled = true,
                        showActionButton = false,
                        content = stringResource(R.string.pdp_reviews_search_placeholder),
                        onQueryChange = ReviewTextUpdater(query),
                        onSubmit = ReviewSubmitAction(onSearchReviews, sheet),
                    )
                    TextButton(onClick = ReviewDismissAction(sheet)) { Text(stringResource(R.string.close)) }
                }
            }
            composable("reviews_sort") {
                val scope = rememberCoroutineScope()
                // Choosing an order calls onSort, then pops back to the list from a coroutine.
                val choose = ReviewSortSelectionCallback(onSort) { scope.launch { sheet.popBackStack() } }
                Column(Modifier.fillMaxWidth().padding(16.dp)) {
                    // Lists every sort order, with the current one in bold.
                    ReviewSortOrder.entries.forEach { order ->
                        Text(
                            stringResource(order.displayTextResource),
                            modifier = Modifier.fillMaxWidth().clickable { choose(order) }.padding(vertical = 12.dp),
                            fontWeight = if (order == sorting) FontWeight.Bold else FontWeight.Normal,
                            fontSize = 16.sp,
                        )
                    }
                }
            }
            // Sends the report with the signed-in uid, or an empty string when there is no user,
            // and with no extra text.
            composable("reviews_report") {
                ReviewsReportSheetContent(reason).ReportSheetContent(Modifier.fillMaxWidth()) {
                    // The reporter is reached at the account's e-mail address
                    toReport.value?.let { onReport(it, KVApp.get().user.value?.uid.orEmpty(), reason.value, null) }
                    // Cleared and popped even when no review was held, so the sheet returns to the
                    // list either way.
                    toReport.value = null
                    sheet.popBackStack()
                }
            }
        }
    }
}
