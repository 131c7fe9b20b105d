/*
 * Keeps bundle and alternative-product state for a UI in two StateFlows, filled by coroutines on a
 * main scope that call GardetorRepository. loadBundle resolves a main product from a code, then
 * fetches its bundles and replaces the collected product set. loadAlternatives fetches
 * alternatives and adds them to that same set. User actions edit bundle items in place, either by
 * swapping entries in a bundle's item list or by setting item properties, and then refresh
 * forceUpdate so the wrapper differs from the previous value and the flow emits again.
 */
package app.gardetor

import app.gardetor.actions.GardetorAction
import gardetor.GardetorRepository
import swogomapper.toGardetorProduct
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.gardetor.network.model.GardetorBundle
import com.gartetra.gardetor.network.model.GardetorItem
import com.gartetra.gardetor.network.model.GardetorProduct
import com.gartetra.gardetor.network.model.GardetorVariant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class GardetorUseCase(
    private val gardetorRepository: GardetorRepository,
) {

    /**
     * isLoading starts true, so collectors see a loading state before the first load. forceUpdate
     * is the only field that in-place edits change, which gives every edit an unequal BundleState.
     */
    data class BundleState(
        val isLoading: Boolean = true,
        val bundles: List<GardetorBundle>? = null,
        val forceUpdate: Long = System.currentTimeMillis(),
        val error: GardetorRepository.State.Error? = null
    )

    /**
     * products collects every Product seen from bundles, alternatives and fetched variants, and
     * duplicates collapse by Product equality.
     */
    data class BundleStateWrapper(
        val products: Set<Product> = setOf(),
        val bundleState: BundleState = BundleState()
    )

    data class AlternativesState(
        val isLoading: Boolean = true,
        val alternatives: List<GardetorProduct>? = null
    )

    // region State
    private val scope: CoroutineScope = MainScope()

    /**
     * Every write goes through update, so writes from launched coroutines and from direct calls
     * each apply to the latest value.
     */
    private val mutableBundleState = MutableStateFlow(BundleStateWrapper())

    val bundleState: StateFlow<BundleStateWrapper> = mutableBundleState.asStateFlow()

    private val mutableAlternatives = MutableStateFlow(AlternativesState())

    val alternatives: StateFlow<AlternativesState> = mutableAlternatives.asStateFlow()
    //endregion


    fun loadAlternatives(alternatives: List<String>) {
        /**
         * Each call launches on its own, so overlapping calls can finish in any order and the last
         * one to finish sets alternatives.
         */
        scope.launch {
            mutableAlternatives.update {
                it.copy(isLoading = true)
            }

            val state = gardetorRepository.getAlternatives(alternatives.toList())

            mutableAlternatives.update {
                it.copy(
                    isLoading = false,
                    alternatives = state.alternatives?.map { product ->
                        product.toGardetorProduct()
                    }?.toList()
                )
            }

            // The raw alternatives are added to products rather than replacing them, so products
            // from the current bundle stay in the set.
            val bundles = state.alternatives

            if (bundles != null) {
                mutableBundleState.update {
                    it.copy(products = (it.products + bundles))
                }
            }
        }
    }

    fun loadBundle(bundleCode: String, quantity: Int? = null, selectFirst: Boolean = false) {
        scope.launch {
            mutableBundleState.update {
                it.copy(bundleState = it.bundleState.copy(isLoading = true))
            }

            val product = gardetorRepository.getMainProduct(bundleCode)

            // If the code resolves to no product, only the loading flag is cleared. Bundles and
            // products from an earlier load are kept.
            if (product == null) {
                mutableBundleState.update {
                    it.copy(bundleState = it.bundleState.copy(isLoading = false))
                }
                return@launch
            }

            val state = gardetorRepository.getBundles(product, quantity, selectFirst)

            // Unlike loadAlternatives, this replaces products entirely, and a null product list
            // yields an empty set.
            mutableBundleState.update { x ->
                x.copy(
                    products = (state.products ?: emptyList()).toSet(),
                    bundleState = x.bundleState.copy(
                        isLoading = false,
                        bundles = state.bundles,
                    )
                )
            }
        }
    }

    fun onAction(action: GardetorAction) {
        // Action types not listed here are ignored.
        when (action) {
            is GardetorAction.ToggleItemSelected -> toggleItemSelected(action)
            is GardetorAction.UpdateQuantity -> updateQuantity(action)
            is GardetorAction.AlternativeClicked -> onAlternativeClicked(action)
            else -> {}
        }
    }


    fun onVariantSelected(
        gardetorBundle: GardetorBundle,
        gardetorItem: GardetorItem,
        variantCode: String,
        quantity: Int
    ) {
        // The item is located by equality in the bundle's item list. If it is not found, the call
        // does nothing.
        val index = gardetorBundle.items.indexOf(
            gardetorItem
        )

        if (index == -1) {
            return
        }

        val selected = gardetorItem.product.gardetorVariantGroups
            .firstOrNull { it.variantCode == variantCode }

        // hasChanged drives both the isVariantLoading flag and whether a fetch follows.
        val hasChanged = variantCode != gardetorItem.product.variantCode

        // The matching group's variant descriptions are joined with commas, so variants "Red" and
        // "Large" give "Red, Large". When no group matches, variantDescription becomes null.
        val updatedProduct = gardetorItem.product.copy(
            variantCode = variantCode,
            variantDescription = selected?.variants
                ?.joinToString(", ") { describeVariant(it) }
        )

        val updatedItem = gardetorItem.copy(
            product = updatedProduct,
            isSelected = true,
            isVariantLoading = hasChanged,
            quantity = quantity
        )

        // The bundle object is the one held in state, so the forceUpdate change below is what
        // signals this edit.
        gardetorBundle.items[index] = updatedItem

        mutableBundleState.update {
            it.copy(
                bundleState = it.bundleState.copy(
                    forceUpdate = System.currentTimeMillis()
                )
            )
        }


        // When the same variant is chosen again, the item is still selected and its quantity set,
        // but there is no network call.
        if (!hasChanged) return

        // Fetch the selected variant to fill in its description and remember the product
        scope.launch {
            val mainProduct = gardetorRepository.getMainProduct(variantCode)
            val description = mainProduct?.name

            // The index captured before the fetch is reused, and the item is rebuilt from
            // updatedItem. The name falls back to the previous one when the lookup returns null.
            gardetorBundle.items[index] = updatedItem.copy(
                product = updatedProduct.copy(name = description ?: updatedProduct.name),
                isVariantLoading = false
            )

            mutableBundleState.update {
                it.copy(
                    products = if (mainProduct != null) it.products + mainProduct else it.products,
                    bundleState = it.bundleState.copy(
                        forceUpdate = System.currentTimeMillis()
                    )
                )
            }
        }
    }

    private fun toggleItemSelected(action: GardetorAction.ToggleItemSelected) {
        // The item object is shared with the bundle in state, so toggling it here changes the
        // state directly.
        action.item.isSelected = !action.item.isSelected

        mutableBundleState.update { x ->
            x.copy(
                bundleState = x.bundleState.copy(
                    forceUpdate = System.currentTimeMillis()
                )
            )
        }
    }

    private fun updateQuantity(action: GardetorAction.UpdateQuantity) {
        // The new quantity is written onto the shared item, with no check on its value.
        action.item.quantity = action.quantity

        mutableBundleState.update { x ->
            x.copy(
                bundleState = x.bundleState.copy(
                    forceUpdate = System.currentTimeMillis()
                )
            )
        }
    }

    private fun onAlternativeClicked(action: GardetorAction.AlternativeClicked) {
        // A null item or product makes the click do nothing, and the alternatives stay listed.
        action.item?.product?.let { product ->
            selectAlternative(action, product)
            clearAlternatives()
        }
    }

    fun clearAlternatives() {
        mutableAlternatives.update { x ->
            x.copy(alternatives = null)
        }
    }

    fun selectAlternative(
        alternativeClickedAction: GardetorAction.AlternativeClicked,
        product: GardetorProduct
    ) {
        // The target item is matched by equality within the given bundle.
        val (bundle, targetItem) = alternativeClickedAction.bundle to alternativeClickedAction.targetItem

        val index = bundle.items.indexOf(targetItem)
        // A target not found in the bundle produces no change and no emission, though
        // onAlternativeClicked still clears the alternatives.
        if (index != -1) {
            // The replacement is marked selected with quantity 1, whatever the target item had
            // before.
            bundle.items[index] = targetItem.copy(
                product = product,
                isSelected = true,
                quantity = 1
            )


            mutableBundleState.update { x ->
                x.copy(
                    bundleState = x.bundleState.copy(
                        forceUpdate = System.currentTimeMillis()
                    )
                )
            }
        }
    }

    /**
     * Serves as the transform for joinToString when building variantDescription.
     */
    private fun describeVariant(variant: GardetorVariant): CharSequence {
        return variant.description
    }
}
