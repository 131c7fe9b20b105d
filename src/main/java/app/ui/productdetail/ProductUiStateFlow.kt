/*
 * Builds the product detail state for one label as a flow body. It takes the product from the view
 * model's cache or fetches it from the repository. Along the way it writes progress, related links
 * and colour and size variant states into the view model's shared state flows. It then hands
 * emission over to the product use case's single-product flow. The base product and related links
 * are resolved once per view model, and the variant states are written before any product state is
 * emitted.
 */
package app.ui.productdetail

import com.gartetra.asw.consumer2.network.extension.product.hasMasterBrand
import com.gartetra.asw.consumer2.network.extension.product.hasMasterBrandCategory
import com.gartetra.asw.consumer2.network.extension.product.hasProductCategory
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.update
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.getAppContext
import app.product.ProductUiState
import product.helpers.VariantType
import product.helpers.colorCode
import product.helpers.colorName
import product.helpers.colorVariantCodes
import product.helpers.hashCategoryCode
import product.helpers.hashCategoryName
import product.helpers.sizeCategoryName
import product.helpers.sizeName
import product.helpers.sizeVariantCodes

class ProductUiStateFlow(
    private val label: String?,
    private val viewModel: ProductDetailViewModel
) {
    /**
     * Used as a flow body: it emits one null when the label is null or no product can be fetched;
     * otherwise it forwards everything from the use case flow.
     */
    suspend operator fun invoke(collector: FlowCollector<ProductUiState?>) {

        // A null label empties the whole product cache, not just one entry.
        if (label == null) {
            viewModel.productCache.clear()
            collector.emit(null)
            return
        }

        // Cache lookups are keyed by label, so a repeat visit skips both the fetch and the
        // progress flag.
        var product = viewModel.productCache[label]

        if (product == null) {
            // Progress is raised only when a network fetch is needed, and this success path does
            // not clear it; ReviewsLoader below resets it when it publishes a product state.
            viewModel.uiStateFlow.update { it.copy(isInProgress = true) }
            product = viewModel.productRepository.fetchProduct(label, FieldsRequested.FULL)
            // Only successful fetches are cached, so a null result is fetched again on the next
            // call.
            if (product != null) {
                viewModel.productCache[label] = product
            }
        }

        // When the fetch returns null the progress flag is cleared and a single null is emitted.
        if (product == null) {
            viewModel.uiStateFlow.update { it.copy(isInProgress = false) }
            collector.emit(null)
            return
        }

        // The flag is nullable, so a null counts as not a marketplace product.
        if (product.marketplaceProduct == true) {
            viewModel.recentlyViewed.add(product)
            viewModel.onMarketplaceProduct(product)
        }

        val colorVariantCodes = product.colorVariantCodes
        // The size codes depend on whether the product has colour variants, so colour codes must
        // be read first.
        val sizeVariantCodes = product.sizeVariantCodes(
            hasColorVariants = colorVariantCodes.isNotEmpty()
        )

        // The base product is stored on the view model. When product.baseProduct is null, a null
        // is stored, and this block and the related links run again on the next call.
        var baseProduct = viewModel.baseProduct
        if (baseProduct == null) {
            baseProduct = product.baseProduct?.let {
                viewModel.productRepository.fetchProduct(it, FieldsRequested.FULL)
            }
            viewModel.baseProduct = baseProduct

            // Related
            val related = mutableListOf<Pair<String, String>>()

            // Related links are added in a fixed order: master brand, then master brand category,
            // then product category. Each is added only when its check on the base product passes.
            if (viewModel.baseProduct?.hasMasterBrand() == true)
                related.add(
                    Pair(
                        String.format(
                            "%s %s %s",
                            getAppContext().getString(R.string.productdetail_grid_herewego),
                            viewModel.baseProduct?.masterBrand?.name,
                            getAppContext().getString(R.string.your_all_label)
                        ),
                        viewModel.baseProduct?.masterBrand?.brandUrl!!
                    )
                )

            if (viewModel.baseProduct?.hasMasterBrandCategory() == true)
                related.add(
                    Pair(
                        viewModel.baseProduct?.masterBrand?.category?.name!!,
                        viewModel.baseProduct?.masterBrand?.category?.url!!
                    )
                )

            if (viewModel.baseProduct?.hasProductCategory() == true)
                related.add(
                    Pair(
                        viewModel.baseProduct?.productCategory?.name!!,
                        viewModel.baseProduct?.productCategory?.url!!
                    )
                )

            // The related list is replaced as a whole, and only when this block runs.
            viewModel.uiStateFlow.update {
                it.copy(
                    related = related
                )
            }
        }

        // For example, a single colour code gives colorShow false, so no colour variants are
        // collected.
        val colorShow = colorVariantCodes.size > 1
        val colorLabel = baseProduct?.colorName
        // Products without colour data fall back to their hash category name and code.
        val colorValue = product.colorName ?: product.hashCategoryName
        val colorCode = product.colorCode ?: product.hashCategoryCode

        val variantState = VariantState(colorLabel, colorValue, colorCode, colorShow)

        // When colours are hidden the state is written to colorVariantState without collecting
        // variants.
        if (!variantState.show) {
            // The hidden case leaves the existing variants untouched. The fresh timestamp makes
            // the new value unequal to the old one, so the state flow still emits it.
            viewModel.variantsUiStateFlow.update {
                it.copy(
                    colorVariantState = variantState,
                    timestamp = System.currentTimeMillis()
                )
            }
        } else {
            // Collects one state per colour code, suspending until the view model has built them
            // all.
            val variantStates = viewModel.collectVariantStates(
                colorVariantCodes,
                VariantType.Color
            )
            viewModel.variantsUiStateFlow.update {
                it.copy(
                    colorVariantState = variantState,
                    variants = it.variants.copy(colorVariants = variantStates),
                    timestamp = System.currentTimeMillis()
                )
            }
        }

        ////////////////////////////////////////////// Selected size

        val showSizes = sizeVariantCodes.size > 1
        val sizeLabel = baseProduct?.sizeName
        val sizeValue = product.sizeCategoryName

        // Size states carry no code, unlike the colour state built above.
        val sizeVariantState = VariantState(sizeLabel, sizeValue, show = showSizes)

        if (!sizeVariantState.show) {
            viewModel.variantsUiStateFlow.update {
                it.copy(
                    sizeVariantState = sizeVariantState,
                    timestamp = System.currentTimeMillis()
                )
            }
        } else {
            val variantStates = viewModel.collectVariantStates(
                sizeVariantCodes, VariantType.Size
            )
            viewModel.variantsUiStateFlow.update {
                it.copy(
                    sizeVariantState = sizeVariantState,
                    variants = it.variants.copy(
                        sizeVariants = variantStates
                    ),
                    timestamp = System.currentTimeMillis()
                )
            }
        }

        // Pharmacy info is requested only when the flag is true and the product has a code.
        if (product.pharmacy == true) {
            product.code?.let {
                viewModel.loadPharmacyInfo(it)
            }
        }

        // Suspends while the use case flow runs, forwarding each of its states to this collector.
        collector.emitAll(viewModel.productUseCase.createSingleUiStateFlow(product))
    }
}
