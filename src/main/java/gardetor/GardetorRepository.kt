/*
 * Builds bundle and product state for one main product from an accessory service. getBundles
 * fetches accessory models for the product's code and can fold them into one model of at most four
 * variants. The private extension then fetches the products named by each variant's first code and
 * builds one bundle per model, and getBundles puts the main product first in each bundle.
 * getAlternatives and getMainProduct are separate fetches that turn exceptions and failed
 * responses into an error State or null.
 */
package gardetor

import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.gardetor.network.GardetorService
import com.gartetra.gardetor.network.model.GardetorBundle
import com.gartetra.gardetor.network.model.GardetorItem
import com.gartetra.gardetor.network.model.GardetorModel
import swogomapper.toGardetorProduct as copyProduct
import retrofit2.Response

class GardetorRepository(private val gardetorService: GardetorService) {

    /**
     * Every field has a default, so success and error results set only the fields that apply;
     * error is a var and can be changed after creation.
     */
    data class State(
        val bundles: List<GardetorBundle>? = null,
        val products: List<Product>? = null,
        val hasMoreBundles: Boolean = false,
        val alternatives: ArrayList<Product>? = null,
        var error: Error? = null
    ) {
        data class Error(val msg: String?)
    }

    private fun Map<String, Product>.toProductList(): ArrayList<Product> =
        values.toCollection(ArrayList())

    /**
     * Returns whether more models existed than bundleToShow, the bundles built, and every fetched
     * product. Only the first value list of the map is read, so with several keys the hash map's
     * iteration order decides which one.
     */
    private suspend fun HashMap<String, List<GardetorModel>>.getGardetorBundles(
        bundleToShow: Int?
    ): Triple<Boolean, ArrayList<GardetorBundle>, List<Product>> {
        val gardetorBundles = ArrayList<GardetorBundle>()

        var visibleGardetorModels = values.firstOrNull()
        // A missing or empty model list returns no bundles without calling the service.
        if (visibleGardetorModels.isNullOrEmpty()) return Triple(
            false,
            gardetorBundles,
            emptyList()
        )

        var hasMadeBundles = false

        if (bundleToShow != null) {
            // With 5 models and bundleToShow 3 this is true and the first 3 are kept; with 3
            // models it is false. A null bundleToShow keeps all models and reports false; a
            // negative one makes subList throw.
            hasMadeBundles = visibleGardetorModels.size > bundleToShow
            visibleGardetorModels =
                visibleGardetorModels.subList(0, Integer.min(bundleToShow, visibleGardetorModels.size))
        }

        // Only the first code of each variant is requested, and empty variants are skipped.
        // Duplicate codes are sent as they are.
        val accessoryCodes =
            visibleGardetorModels.filter { it.accessories?.firstOrNull() != null }
                .flatMap { swogos -> swogos.accessories?.mapNotNull { it.firstOrNull() }!! }

        // Exceptions are not caught here; getBundles turns them into an error State. A null body
        // leaves codes null, so no bundles are built.
        val codeToProduct: Map<String, Product>? =
            gardetorService.fetchProducts(accessoryCodes.toMutableList()).body

        val codes = codeToProduct?.map { it.key }

        // Holds every fetched product, including those not used in any bundle.
        val alternatives: List<Product> = codeToProduct?.values?.toList() ?: emptyList()

        codes?.let { codeList ->
            val products = visibleGardetorModels.map {

                // Only variants whose first code was returned by the service become bundle items
                val alternativeProducts =
                    it.accessories?.mapNotNull { variant: List<String> ->
                        val firstCode = variant.firstOrNull()
                        if (firstCode in codeList) {
                            Pair(codeToProduct!![firstCode]!!, variant.toMutableList())
                        } else {
                            null
                        }
                    }

                // A model with null accessories adds no bundle. Any other model adds exactly one
                // bundle, which may have no items when none of its first codes were returned.
                alternativeProducts?.map { alternative ->
                    GardetorItem(
                        product = alternative.first.copyProduct(),
                        alternatives = alternative.second
                    )
                }?.let { gardetorItems ->
                    gardetorBundles.add(
                        GardetorBundle(gardetorItems.toMutableList())
                    )
                }
            }
        }

        return Triple(hasMadeBundles, gardetorBundles, alternatives)
    }

    suspend fun getAlternatives(
        alternativeCodes: List<String>
    ): State {
        // Any exception from the call becomes an error State carrying its message.
        val alternativesResponse = try {
            gardetorService.fetchProducts(alternativeCodes)
        } catch (e: Exception) {
            return State(error = State.Error(e.message))
        }

        val alternatives = alternativesResponse.body
        // Success needs both a successful status and a non-null body.
        return if (alternativesResponse.isSuccessful && alternatives != null) {
            State(alternatives = alternatives.toProductList())
        } else {
            State(
                error = State.Error(alternativesResponse.formattedErrorBody)
            )
        }
    }

    /**
     * Returns null on an exception, a failed status or a missing body, so callers cannot tell
     * these cases apart.
     */
    suspend fun getMainProduct(prdCode: String): Product? {
        val prdResponse = try {
            gardetorService.fetchProduct(prdCode)
        } catch (e: Exception) {
            return null
        }
        val body = prdResponse.body
        return if (prdResponse.isSuccessful && body != null) body else null
    }

    suspend fun getBundles(
        product: Product,
        bundleToShow: Int?,
        singleBundle: Boolean
    ): State {
        val gardetorResponse = try {
            // A null product code is sent as an empty string.
            var response = gardetorService.fetchAccessories(product.code.orEmpty())

            // Single bundle: up to four accessories of all models are merged into one model
            if (singleBundle) {
                // Example: models with 3 and 2 variants flatten to 5, and the first 4 in iteration
                // order form one model under the product's code. With no variants, or a null body,
                // the map holds an empty list, so getGardetorBundles returns no bundles.
                response.body()?.map { it.value }?.flatten()?.flatMap {
                    it.accessories ?: emptyList()
                }?.take(4).let { random4Items ->
                    response = Response.success(
                        hashMapOf(
                            product.code.orEmpty() to
                                    (if (random4Items?.isNotEmpty() == true) listOf(GardetorModel(random4Items)) else emptyList())
                        )
                    )
                }
            }
            response
        } catch (e: Exception) {
            return State(error = State.Error(e.message))
        }

        val body = gardetorResponse.body()
        if (gardetorResponse.isSuccessful() && body != null) {
            // The main product is placed first in every bundle
            return try {
                // Exceptions from the product fetch inside the extension are turned into an error
                // State here.
                body.getGardetorBundles(bundleToShow)
            } catch (e: Exception) {
                return State(error = State.Error(e.message))
            }.run {
                // Only the bundle list of the Triple is replaced; each bundle gets a copied item
                // list with the main product inserted at index 0 and marked as the default.
                copy(
                    second = second.mapTo(ArrayList(second.size)) { bundle ->
                        bundle.copy(items = bundle.items.toMutableList().apply {
                            add(
                                0, GardetorItem(
                                    product = product.copyProduct(),
                                    isDefaultProduct = true
                                )
                            )
                        })
                    }
                )
            }.let { (hasMadeBundles, gardetorBundles, alternatives) ->
                return@let State(
                    bundles = gardetorBundles,
                    products = alternatives + product,
                    hasMoreBundles = hasMadeBundles,
                )
            }
        }

        // The error message is the raw error body text, or null when there is none.
        return State(
            error = State.Error(gardetorResponse.errorBody()?.string())
        )
    }
}
