/*
 * Builds product UI state for listing, paging and detail screens by combining the current user,
 * wishlist codes, notify-me codes, cart state and, for detail pages, marketplace shop details into
 * ProductUiState values. Each create flow combines its inputs with the shared wishlist and notify
 * code flows and calls buildUiState per product, so a change in any input rebuilds the states. The
 * detail flow also picks USP flags and additional-detail sections by product type through the
 * private section builders, which take their titles from string resources. Cart and wishlist
 * changes go through updateCartQuantity and toggleWishlist, which delegate to the repositories and
 * report back through callbacks or a Boolean.
 */
package app.product

import android.content.Context
import androidx.lifecycle.asFlow
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.paging.map
import app.delivery.APDGroup
import app.delivery.APDItem
import app.delivery.APDSubSection
import app.delivery.AttributeFilter
import app.delivery.DeliveryOption.*
import app.delivery.LabelAttributeGroup
import product.helpers.informativeText
import product.helpers.legalInfo
import product.helpers.rawInformativeText
import product.helpers.isAssortment
import product.helpers.isPromo
import app.navigation.Destination
import app.repository.CartRepository
import app.repository.CartState
import app.repository.MarketplaceRepository
import app.repository.MarketplaceState
import app.repository.NotifyProductsRepository
import app.repository.WishlistRepository
import app.ui.common.BottomSheetType
import app.ui.plp.PlpProductUiModel
import zj.ProductGridSpan as ProductVisualization
import app.ext.parseVimeoVideo
import app.ext.videoEmbedUrl
import com.gartetra.asw.consumer2.network.extension.product.getFormulationExtendedAttribute
import com.gartetra.asw.consumer2.network.extension.product.getUsesExtendedAttribute
import com.gartetra.asw.consumer2.network.extension.product.isOutOfStock
import com.gartetra.asw.consumer2.network.model.cart.CartModification
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.model.user.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.appContext

/**
 * Holds the repositories and the coroutine scope used by every flow and cart update; the same
 * scope keeps the two shared code flows alive while they have collectors. The class is open and
 * buildUiState is protected, so subclasses can reuse the per-product mapping.
 */
open class ProductUseCase(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val cartRepository: CartRepository,
    private val wishlistRepository: WishlistRepository,
    private val marketplaceRepository: MarketplaceRepository,
    private val notifyProductsRepository: NotifyProductsRepository
) {

    /**
     * Wishlist product codes, skipping entries without a product code. A null wishlist gives an
     * empty list, so the lambda never returns null and every repository emission passes through.
     * Sharing with replay 1 hands the latest list to each new combine, and WhileSubscribed stops
     * the upstream when nothing collects it.
     */
    private val wishlistCodesFlow = wishlistRepository.wishlistFlow.mapNotNull { it.wishlist?.entries?.mapNotNull { entry -> entry.product?.code } ?: emptyList() }
            .shareIn(coroutineScope, SharingStarted.WhileSubscribed(), 1)

    /**
     * Interests not loaded (null, e.g. for a guest) yield an empty list, so combine is not held
     * back waiting for them.
     */
    private val notifyCodesFlow = notifyProductsRepository.productInterests.mapNotNull { it.productInterestCodes ?: emptyList() }
            .shareIn(coroutineScope, SharingStarted.WhileSubscribed(), 1)

    /**
     * Returns null when the product has no best offer shop id or when that shop's details are not
     * yet in the marketplace state; the caller then asks the repository to load them. A subsection
     * is added for delivery info and for the return policy only when both its label and its text
     * are set, so the single group can hold zero, one or two subsections.
     */
    private fun buildMarketplaceSection(
        product: Product,
        marketplaceState: MarketplaceState
    ): APDItem? {
        val sellerId = product.offersSummary?.bestOffer?.shopId ?: return null
        val detail = marketplaceState.details.firstOrNull { it.id == sellerId } ?: return null

        val title = context.getString(R.string.pdp_additional_product_details_delivery_and_return_title)

        return APDItem(
            sectionTitle = title,
            sheetTitle = title,
            sheetGroups = listOf(
                APDGroup(
                    subSections = buildList {
                        if (detail.deliveryInfoLabel != null && detail.deliveryInformation != null) {
                            add(APDSubSection(
                                title = detail.deliveryInfoLabel,
                                content = detail.deliveryInformation
                            ))
                        }
                        if (detail.returnPolicyLabel != null && detail.returnPolicy != null) {
                            add(APDSubSection(
                                title = detail.returnPolicyLabel,
                                content = detail.returnPolicy
                            ))
                        }
                    }
                )
            )
        )
    }

    /**
     * One untitled subsection holding the product's delivery info; a null value becomes an empty
     * string, so the section is still produced for every product type that lists it.
     */
    private fun buildDeliverySection(product: Product) = APDItem(
        sectionTitle = appContext().getString(R.string.pdp_additional_product_details_delivery_and_return_title),
        sheetTitle = appContext().getString(R.string.pdp_additional_product_details_delivery_and_return_title),
        sheetGroups = listOf(
            APDGroup(
                subSections = listOf(
                    APDSubSection(
                        content = product.deliveryInfo ?: ""
                    )
                )
            )
        )
    )

    private fun buildDigitalSection(product: Product): APDItem {
        // The body keeps only the HTML before the first embedded iframe, and the video URL is
        // parsed from the full text. If digitalInfo is null, the body is left empty.
        val (body, thumbnail) = buildString {
            append(product.digitalInfo?.substringBefore("<iframe ").orEmpty())
        }.let {
            it to product.digitalInfo.parseVimeoVideo().videoEmbedUrl()
        }

        // The section title is always the fixed resource string, while the sheet title prefers the
        // product's own digitalInfoTitle and falls back to that same string.
        return APDItem(
            sectionTitle = appContext().getString(R.string.pdp_additional_product_details_digital_product_title),
            sheetTitle = product.digitalInfoTitle
                ?: appContext().getString(R.string.pdp_additional_product_details_digital_product_title),
            sheetGroups = listOf(
                APDGroup(
                    subSections = listOf(
                        APDSubSection(
                            content = body
                        )
                    )
                )
            ),
            sheetVideoUrl = thumbnail
        )
    }

    private fun buildAttributesSection(product: Product): APDItem? {
        // First attribute with a value for each filter, in filter order
        val attributes = AttributeFilter.entries.mapNotNull { filter ->
            product.extendedAttributes
                ?.firstOrNull { attribute ->
                    attribute.code == filter.code && !attribute.value.isNullOrBlank()
                }
        }

        // Null tells the default branch of createSingleUiStateFlow to drop its placeholder instead
        // of showing an empty section.
        if (attributes.isEmpty()) {
            return null
        }

        val sectionTitle = appContext().getString(R.string.pdp_additional_product_details_additional_information_title)

        return APDItem(
            sectionTitle = sectionTitle,
            sheetTitle = sectionTitle,
            sheetGroups = attributes.map {
                // The group title resource is found by name from the attribute code as written,
                // e.g. a code of abc looks up
                // pdp_additional_product_details_additional_information_abc_title. getIdentifier
                // returns 0 for an unknown name and getString(0) throws
                // Resources.NotFoundException, so each AttributeFilter code needs a matching
                // string resource.
                val groupTitle = appContext().getString(
                    appContext().resources.getIdentifier(
                        "pdp_additional_product_details_additional_information_${it.code}_title",
                        "string",
                        appContext().packageName
                    )
                )
                // The value cannot be null here because the filter above kept only attributes with
                // non-blank values.
                APDGroup(
                    subSections = listOf(
                        APDSubSection(
                            title = groupTitle,
                            content = it.value!!
                        )
                    )
                )
            }
        )
    }

    /**
     * Joins up to five HTML parts in a fixed order: raw informative text, description, EAN under a
     * bold heading, informative text under a bold heading, then each legal info pair as a bold
     * title over its text. Blank or null parts are skipped entirely, so a product with only an EAN
     * of 123 gives the bold EAN heading, a break, 123 and two trailing breaks.
     */
    private fun buildDescriptionSection(product: Product) = APDItem(
        sectionTitle = appContext().getString(R.string.pdp_additional_product_details_description_title),
        sheetTitle = appContext().getString(R.string.pdp_additional_product_details_description_title),
        sheetGroups = listOf(
            APDGroup(
                subSections = listOf(
                    APDSubSection(
                        content = buildString {
                            if (!product.rawInformativeText.isNullOrBlank()) {
                                append(product.rawInformativeText)
                                append("<br /><br />")
                            }
                            
                            if (!product.description.isNullOrBlank()) {
                                append(product.description)
                                append("<br /><br />")
                            }

                            if (!product.ean.isNullOrBlank()) {
                                append("<b>${appContext().getString(R.string.pdp_additional_product_details_ean)}</b><br />")
                                append(product.ean)
                                append("<br /><br />")
                            }

                            if (!product.informativeText.isNullOrBlank()) {
                                append("<b>${appContext().getString(R.string.pdp_informativetext)}</b><br />")
                                append(product.informativeText)
                                append("<br /><br />")
                            }

                            product.legalInfo?.let { pairs ->
                                pairs.forEachIndexed { index, pair ->
                                    append("<b>${pair.first}</b><br />")
                                    append(pair.second)
                                    // Legal pairs are separated by a blank line, but the last one
                                    // gets no trailing breaks; without legal info the text ends on
                                    // the two breaks of the last part written.
                                    if (index != pairs.lastIndex) append("<br /><br />")
                                }
                            }

                        }
                    )
                )
            )
        )
    )

    /**
     * Builds the declarations section: a fixed intro text group followed by one group per
     * LabelAttributeGroup entry, in enum order, that has at least one matching attribute with a
     * non-blank value.
     */
    private fun buildProductLabelSection(product: Product): APDItem {
        appContext().getString(R.string.pdp_additional_product_details_product_label_information_text_title)

        val groups = buildList {
            LabelAttributeGroup.entries.forEach { group ->
                val attributeCodes = group.labelAttributes.map { it.code }

                val subsections = product.extendedAttributes
                    ?.filter { it.code in attributeCodes && !it.value.isNullOrBlank() }
                    ?.map {
                        APDSubSection(
                            title = runCatching {
                                // Titles are looked up by resource name from the lowercased
                                // attribute code; runCatching turns a missing resource, where
                                // getString on id 0 throws, into an empty title instead of failing
                                // the whole flow.
                                appContext().resources.getIdentifier(
                                    "pdp_additional_product_details_product_label_information_attribute_${it.code?.lowercase()}_title",
                                    "string",
                                    appContext().packageName
                                ).let(appContext()::getString)
                            }.getOrDefault(""),
                            content = it.value!!
                        )
                    }

                // A group with no matching attributes, or a product with no extended attributes at
                // all (subsections null), adds nothing, so the sheet shows no empty group
                // headings.
                val apdGroup = if(subsections?.isNotEmpty() == true) {
                    val title = runCatching {
                        appContext().resources.getIdentifier(
                            "pdp_additional_product_details_product_label_information_group_${group.key.lowercase()}_title",
                            "string",
                            appContext().packageName
                        ).let(appContext()::getString)
                    }.getOrDefault("")

                    APDGroup(
                        title, subsections
                    )
                } else {
                    null
                }

                apdGroup?.let { add(it) }
            }
        }

        return APDItem(
            sectionTitle = appContext().getString(R.string.pdp_declarations),
            sheetTitle = appContext().getString(R.string.pdp_declarations),
            sheetGroups = buildList {
                // The intro text group is always added first, so the item has at least one group
                // even when no label attributes match.
                add(
                    APDGroup(
                        subSections = listOf(
                            APDSubSection(
                                content = appContext().getString(R.string.pdp_additional_product_details_product_label_information_text_title)
                            )
                        )
                    )
                )

                addAll(groups)
            }
        )
    }

    /**
     * Makes HTML tables read as spaced text: six non-breaking spaces follow each closing cell tag
     * and a line break follows each closing row tag. For example, a row with cells a and b becomes
     * a, spaces, b, spaces, then a break after the row.
     */
    private fun String.spaceTableTags() = replace("</td>", "</td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;").replace("</tr>","</tr><br/>")

    
    /**
     * Delegates to setProductInterest and returns whatever that suspend call returns.
     */
    suspend fun isProductNotifyEnabled(productCode: String) = notifyProductsRepository.setProductInterest(productCode)

    /**
     * Returns true only when the repository result is exactly true; false and null both map to
     * false.
     */
    suspend fun toggleWishlist(
        product: Product,
        index: Int?,
        listId: Destination,
        isSponsored: Boolean,
        visualization: ProductVisualization) =
        wishlistRepository.toggleWishlist(  product,
            index,
            listId,
            isSponsored,
            visualization) == true

    /**
     * Runs the update on the class scope and calls at most one callback: the quantity limit when
     * the cart answers maxOrderQuantityExceeded, the update callback for any other
     * CartModification, and the error callback for any non-success result. A success whose value
     * is not a CartModification calls none of them.
     */
    fun updateCartQuantity(
        product: Product,
        quantity: Int,
        onQuantityExceeded: (Int) -> Unit,
        onQuantityUpdate: () -> Unit,
        onQuantityUpdateError: () -> Unit = {}
    ) {
        coroutineScope.launch {
            val result = cartRepository.updateQuantity(product, quantity = quantity)

            when (result) {
                is CartRepository.Result.Success -> {
                    val modification = result.value as? CartModification
                    if (modification != null) {
                        if (modification.statusCode == "maxOrderQuantityExceeded") {
                            // The reported limit is the product's maxOrderQuantity unless it is
                            // null or 0, then the modification's quantityAdded, then 15. For
                            // example, maxOrderQuantity 0 with quantityAdded 4 reports 4.
                            onQuantityExceeded(product.maxOrderQuantity?.takeIf { it != 0 } ?: modification.quantityAdded ?: 15)
                        } else {
                            onQuantityUpdate()
                        }
                    }
                }
                else -> onQuantityUpdateError()
            }
        }
    }

    /**
     * combine emits only after each of the four inputs has emitted once, then rebuilds the state
     * for the whole list whenever any one of them changes; the mapping runs on
     * Dispatchers.Default.
     */
    fun createMultipleUiStateFlow(
        products: List<Product>,
        onlyAvailableProducts: Boolean = true
    ) = combine(
        KVApp.instance.get().user.asFlow(),
        wishlistCodesFlow,
        notifyCodesFlow,
        cartRepository.cartStateFlow)
    { user, wishlistCodes, productWishlistedCodes, cartState ->

        products.mapNotNull { product ->
            if(onlyAvailableProducts) {
                // With onlyAvailableProducts, a product is dropped when it is out of stock or has
                // no price value, so the result can be shorter than products.
                val productIsAvailable = !product.isOutOfStock() && product.price?.value != null

                if(!productIsAvailable) {
                    return@mapNotNull null
                }
            }

            buildUiState(product, cartState, wishlistCodes, user, productWishlistedCodes)
        }
    }.flowOn(Dispatchers.Default)

    /**
     * Both when blocks take the first matching flag, and their orders differ: USPs check home
     * delivery, digital, loyalty, pharmacy, then marketplace, while detail sections check
     * pharmacy, digital, loyalty, then marketplace. A pharmacy product with homeDeliveryOnly set
     * therefore gets the home delivery USPs but the pharmacy section list.
     */
    fun createSingleUiStateFlow(product: Product) = combine(
        wishlistCodesFlow,
        KVApp.instance.get().user.asFlow(),
        notifyCodesFlow,
        cartRepository.cartStateFlow,
        marketplaceRepository.stateFlow)
        { wishlistCodes, user, productWishlistedCodes, cartState, marketplaceState ->
            val usps = when {
                /** HOMEDELIVERY PRODUCT FLAGS **/
                product.homeDeliveryOnly == true -> listOf(
                    PDP_NEXT_DAY_DELIVERY,
                    PDP_FREE_SHIPPING_THRESHOLD,
                    PDP_FREE_RETURN,
                    PDP_GRATIS_POINTS
                )

                /** DIGITAL PRODUCT FLAGS **/
                product.digitalProduct == true -> listOf(
                    PDP_3_HOURS_TICKET_DELIVERY,
                    PDP_GRATIS_POINTS
                )

                /** LOYALTY PRODUCT FLAGS **/
                product.isLoyaltyProduct == true -> listOf(
                    PDP_REDEEM_LOYALTY_POINTS,
                    PDP_GRATIS_POINTS
                )

                /** PHARMACY PRODUCT FLAGS **/
                product.pharmacy == true -> listOf(
                    PDP_NEXT_DAY_DELIVERY,
                    PDP_STORE_PICKUP,
                    PDP_FREE_SHIPPING_THRESHOLD,
                    PDP_FREE_RETURN
                )

                /** MARKETPLACE PRODUCT FLAGS **/
                product.marketplaceProduct == true -> if (!product.uspMessage1.isNullOrBlank()) {
                    // USP_PLACEHOLDER leads the list only when the seller message is non-blank;
                    // the matching text is built into dynamicUSPItems below under the same
                    // marketplace and non-blank conditions.
                    listOf(
                        USP_PLACEHOLDER,
                        PDP_MARKETPLACE_FREE_SHIPPING_THRESHOLD,
                        PDP_MARKETPLACE_FREE_RETURN,
                        PDP_GRATIS_POINTS
                    )
                } else {
                    // Without a seller message the marketplace list has no placeholder entry and
                    // starts with the free shipping threshold.
                    listOf(
                        PDP_MARKETPLACE_FREE_SHIPPING_THRESHOLD,
                        PDP_MARKETPLACE_FREE_RETURN,
                        PDP_GRATIS_POINTS
                    )
                }

                else -> listOf(
                    PDP_NEXT_DAY_DELIVERY,
                    PDP_STORE_PICKUP,
                    PDP_FREE_SHIPPING_THRESHOLD,
                    PDP_FREE_RETURN,
                    PDP_GRATIS_POINTS
                )
            }

            /** ORDER OF ITEMS (Relative to ProductType) **/
            val apdItems = when {
                /** PHARMACY PRODUCT FLAGS **/
                product.pharmacy == true -> listOf(
                    buildDescriptionSection(product),
                    buildProductLabelSection(product),
                    buildDeliverySection(product)
                )

                /** DIGITAL PRODUCT FLAGS **/
                product.digitalProduct == true -> listOf(
                    buildDescriptionSection(product),
                    buildProductLabelSection(product),
                    buildDigitalSection(product)
                )

                /** LOYALTY PRODUCT FLAGS **/
                product.isLoyaltyProduct == true -> listOf(
                    buildDescriptionSection(product),
                    buildDeliverySection(product)
                )

                /** MARKETPLACE PRODUCT FLAGS **/
                product.marketplaceProduct == true -> buildList {
                    add(buildDescriptionSection(product))
                    // While the shop details are absent the list holds only the description, and
                    // loadBestOfferShop is called on every rerun of this block until the details
                    // appear; marketplaceState is a combined input, so its next emission reruns
                    // the block.
                    val marketplaceSection = buildMarketplaceSection(product, marketplaceState)
                    if (marketplaceSection != null) {
                        add(marketplaceSection)
                    } else {
                        // Shop details for the best offer are not known yet
                        marketplaceRepository.loadBestOfferShop(product)
                    }
                }

                else -> mutableListOf(
                    buildDescriptionSection(product),
                    buildProductLabelSection(product),
                    /** PLACE HOLDER FOR ADDITIONAL INFORMATION **/
                    // replaced by the attributes section, or removed when there is none
                    APDItem("0", "placeholder"),
                    buildDeliverySection(product)
                ).apply {
                    // Index 2 is the placeholder: it is replaced by the attributes section when
                    // one exists and removed otherwise, leaving description, label and delivery.
                    // For example, with two matching attribute filters the list is description,
                    // label, attributes with two groups, delivery.
                    buildAttributesSection(product)?.run { this@apply[2] = this } ?: removeAt(2)
                }
            }

            // The shared per-product state is built first and then copied with the detail-only
            // fields, so only this flow sets USPs, dynamic USPs and detail sections.
            buildUiState(
                product = product,
                cartState = cartState,
                wishlist = wishlistCodes,
                user = user,
                productInterestCodes = productWishlistedCodes
            ).run {
                copy(
                    uspItems = usps,
                    dynamicUSPItems = buildList<Pair<String, Int>> {
                        // A dynamic USP is added only for marketplace products with a non-blank
                        // seller message, first character uppercased, e.g. free returns becomes
                        // Free returns, paired with the check icon drawable.
                        product.uspMessage1?.run {
                            if(this.isNotBlank() && product.marketplaceProduct == true)
                                add(Pair(this.replaceFirstChar { it.uppercase() }, com.gartetra.asw.consumer2.core.base.localization.app_localization.R.drawable.ic_check_custom))
                        }
                    },
                    apdItems = apdItems
                )
            }
    }.flowOn(Dispatchers.Default)

    /**
     * Maps every page item through buildUiState and copies over the model's sponsored flag and
     * rendering fields. The mapping is reapplied per combined emission, so a user, wishlist,
     * notify or cart change re-emits the current paging data with refreshed states.
     */
    fun createUiStatePagingDataFlow(
        pagingDataFlow: Flow<PagingData<PlpProductUiModel>>
    ) = combine(
            pagingDataFlow,
            KVApp.instance.get().user.asFlow(),
            wishlistCodesFlow,
            notifyCodesFlow,
            cartRepository.cartStateFlow)
        { pagingData, user, wishlist, productWishlistedCodes, cartState ->
            pagingData.map { model ->
                val product = model.product

                buildUiState(
                    product = product,
                    cartState = cartState,
                    wishlist = wishlist,
                    user = user,
                    productInterestCodes = productWishlistedCodes
                ).run { copy(isSponsored = model.isSponsored, plpRenderingType = model.renderingType, rendering = model.rendering, criteoBeacon = model.criteoBeacon, bannerPage = model.bannerPage) }
            }
    }.onEmpty {
        // If the combined flow completes without emitting anything, collectors still receive an
        // empty PagingData whose refresh, prepend and append states are all NotLoading with
        // endOfPaginationReached false.
        val idle = LoadState.NotLoading(endOfPaginationReached = false)
        emit(PagingData.empty(LoadStates(idle, idle, idle)))
    }.flowOn(Dispatchers.Default)

    /**
     * Derives one product's UI state from the product, the cart, the wishlist and notify code
     * lists and the user; all three create flows call it.
     */
    protected fun buildUiState(product: Product, cartState: CartState, wishlist: List<String>, user: User?, productInterestCodes: List<String>): ProductUiState {
        with(product) {
            val activeCart = cartState.cart
            val entry = activeCart?.entries?.firstOrNull { cartEntry ->
                cartEntry.product?.code == code
            }

            // Limits from the matching cart entry's product take precedence over the product's
            // own, and 0 counts as unset: maxOrderQuantity becomes null and minOrderQuantity falls
            // back to 1. For example, an entry minimum of 0 with a product minimum of 3 gives 1,
            // because the entry's 0 wins the elvis before takeIf runs.
            val maxOrderQuantity = (entry?.product?.maxOrderQuantity ?: maxOrderQuantity)?.takeIf { it != 0}
            val minOrderQuantity = (entry?.product?.minOrderQuantity ?: minOrderQuantity)?.takeIf { it != 0 } ?: 1

            // Stock is limited when the product is out of stock or its minimum order exceeds the
            // known stock level; an unknown level alone does not limit. For example, minimum 3
            // with stock level 2 is limited, with stock level 3 it is not.
            val hasStockLimitation = isOutOfStock() || stock?.stockLevel.let { stockLevel ->
                if (stockLevel != null) minOrderQuantity > stockLevel else false
            }

            val cartQuantity = entry?.quantity ?: 0

            val isWishlisted = code?.let { wishlist.contains(it) }?:false
            // Wishlisting is offered only when the product is not display-only, loyalty or
            // marketplace; null flags count as not set.
            val canWishlist = displayOnly != true && isLoyaltyProduct != true && marketplaceProduct!=true

            val isLoggedIn = user != null
            // The points balance arrives as text; a missing user, a missing balance or non-numeric
            // text all give 0.
            val loyaltyPoints = user?.loyaltyInformation?.pointsBalance?.toIntOrNull() ?: 0
            val isLoyaltyCustomer = user?.loyalty == true
            val notifyEnabled = productInterestCodes.contains(code)

            // code is non-null here because notifyEnabled is true only when the code is found in
            // productInterestCodes, a list of non-null strings.
            val scanState = if(notifyEnabled) ScanState.CodeState(code!!) else ScanState.NoneState
            val stockLevel = stock?.stockLevel?.toInt()

            // A limited product gets the shortly out-of-stock text when it is a promo, digital,
            // loyalty or marketplace product and the plain out-of-stock text otherwise; without a
            // limitation there is no label.
            val priceSageNoticeText = if (hasStockLimitation) {
                if(isPromo() || digitalProduct == true || isLoyaltyProduct == true || marketplaceProduct == true) context.getString(R.string.product_out_of_stock_shortly)
                else context.getString(R.string.product_out_of_stock)
            } else null

            // The offline note is enabled only for limited products that are also assortment
            // products.
            val isAssortment = hasStockLimitation && isAssortment()

            // Loyalty wins over multi-buy; multi-buy needs both the flag and at least one
            // multiBuyValues entry, otherwise the normal sheet type is used.
            val apdType = when {
                isLoyaltyProduct == true -> BottomSheetType.LOYALTY
                multiBuy == true && multiBuyValues.orEmpty().isNotEmpty() -> BottomSheetType.MULTI_BUY
                else -> BottomSheetType.NORMAL
            }

            // Only pharmacy products get medical info: an item with uses, OTC warning, formulation
            // and informative text passed through spaceTableTags plus documentation and doctor
            // links, and a personal advice item whose text is the advice followed by a fixed
            // resource string. For every other product it is null.
            val medicalInfo = if(pharmacy==true) {
                ProductMedicalInfo(
                        otcWarningTitle = medicalInfoOtcWarningTitle,
                        pharmacyOtcWarning = pharmacyOtcWarning?.spaceTableTags(),
                        apdItems = listOf(
                                APDItem(
                                        sectionTitle = appContext().getString(R.string.pdp_medicalinfo),
                                        sheetTitle = appContext().getString(R.string.pdp_medicalinfo),
                                        sheetGroups = listOf(
                                                APDGroup(
                                                    subSections = listOf(
                                                        APDSubSection(
                                                            title = usesTitle.orEmpty(),
                                                            content = getUsesExtendedAttribute()?.spaceTableTags()
                                                        ),
                                                        APDSubSection(
                                                                title = otcProductIndicatorTitle,
                                                                content = pharmacyOtcWarning?.spaceTableTags()
                                                            ),
                                                            APDSubSection(
                                                                title = formulationTitle,
                                                                content = getFormulationExtendedAttribute()?.spaceTableTags()
                                                            ),
                                                            APDSubSection(
                                                                title = informativeText1Title,
                                                                content = informativeText1?.spaceTableTags()
                                                            ),
                                                            APDSubSection(
                                                                title = documentationUrlTitle,
                                                                url = documentationUrl
                                                            ),
                                                            APDSubSection(
                                                                title = consultDoctorTitle,
                                                                url = consultDoctorUrl
                                                            ))
                                                        )
                                            )
                                    ),
                                APDItem(
                                        sectionTitle = appContext().getString(R.string.pdp_personal_advice_title),
                                        sheetTitle = personalAdviceTitle,
                                        sheetGroups = listOf(
                                            APDGroup(
                                                    subSections = listOf(
                                                            APDSubSection(
                                                                    content = personalAdvice?.spaceTableTags().orEmpty() + appContext().getString(R.string.pdp_personal_advice_text)
                                                            )
                                                    )
                                            )
                                        )

                                )
                        )
                    )
            }
            else null


            // isOutOfStock carries the wider stock limitation rather than isOutOfStock() alone, so
            // a product whose minimum order exceeds its stock level also shows as out of stock.
            return ProductUiState(
                product = this,
                quantity = cartQuantity,
                cartMaxOrderQuantity = maxOrderQuantity,
                cartMinOrderQuantity = minOrderQuantity,
                notifyStatus = scanState,
                hasWishlist = canWishlist,
                inWishlist = isWishlisted,
                isLoggedUser = isLoggedIn,
                isLoyaltyUser = isLoyaltyCustomer,
                loyaltyPointsBalance = loyaltyPoints,
                stockLevel = stockLevel,
                isOutOfStock = hasStockLimitation,
                outOfStockLabel = priceSageNoticeText,
                isOfflineNoteEnabled = isAssortment,
                cartProductType = apdType,
                medicalInfo = medicalInfo
            )
        }
    }

}
