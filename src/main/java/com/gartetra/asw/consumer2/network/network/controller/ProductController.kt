/*
 * Wraps product, review, stock and search requests of ProductService as suspend functions that
 * each return a ResponseApi built by callNetwork. Most methods forward one service call, filling
 * in default fields, paging and sort values. The like and dislike methods may chain two calls in
 * order, and postNewReview builds a multipart form body from review fields and content URIs before
 * sending. The only state is the injected service, so calls are independent and need no set-up
 * order beyond constructing the controller.
 */
package com.gartetra.asw.consumer2.network.network.controller

import android.content.Context
import android.net.Uri

import com.gartetra.asw.consumer2.network.model.PopularSearchTerm
import com.gartetra.asw.consumer2.network.model.modiface.ModiFaceResource
import com.gartetra.asw.consumer2.network.model.product.Autocomplete
import com.gartetra.asw.consumer2.network.model.product.GiftWrapOptions
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.model.product.ProductReviewsSearchResult
import com.gartetra.asw.consumer2.network.model.product.ProductSearch
import com.gartetra.asw.consumer2.network.model.product.ProductsPurchased
import com.gartetra.asw.consumer2.network.model.product.ProductsReference
import com.gartetra.asw.consumer2.network.model.product.Review
import com.gartetra.asw.consumer2.network.model.product.ReviewTraitsResponse
import com.gartetra.asw.consumer2.network.model.product.Suggestions
import com.gartetra.asw.consumer2.network.model.store.StoreStockFinder
import com.gartetra.asw.consumer2.network.model.store.StoreStockLevel
import com.gartetra.asw.consumer2.network.network.InputStreamRequestBody
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import com.gartetra.asw.consumer2.network.services.ProductService

import retrofit2.Response

import okhttp3.MediaType
import okhttp3.MultipartBody

class ProductController (val service: ProductService) {

    companion object {
        /**
         * Compile-time constant, so any reference to it is inlined as the literal header name.
         */
        const val X_TOTAL_COUNT_HEADER = "X-Total-Count"
    }

    /**
     * Sends up to two requests in sequence: the optional like removal, then the dislike; the two
     * are not atomic, so a successful removal followed by a failed dislike leaves neither
     * reaction.
     */
    suspend fun addDislike(reviewId: String, shouldRemoveLike: Boolean = false): ResponseApi<Unit, Response<Unit>> {
        // Optionally clear the opposite reaction first and stop if that fails
        val removeLikeResponse = if (shouldRemoveLike) callNetwork { service.removeLike(reviewId) } else null
        if (removeLikeResponse != null && !removeLikeResponse.isSuccessful) {
            // Returning here means the dislike request is never sent; the caller sees the
            // removal's failure rather than a dislike result.
            return removeLikeResponse
        }
        // Reached when no removal was asked for (removeLikeResponse is null) or the removal
        // succeeded.
        return callNetwork { service.addDislike(reviewId) }
    }

    /**
     * Mirror of addDislike: with shouldRemoveDislike true, a failed dislike removal is returned
     * and no like is sent.
     */
    suspend fun addLike(reviewId: String, shouldRemoveDislike: Boolean = false): ResponseApi<Unit, Response<Unit>> {
        // Optionally clear the opposite reaction first and stop if that fails
        val removeDislikeResponse = if (shouldRemoveDislike) callNetwork { service.removeDislike(reviewId) } else null
        if (removeDislikeResponse != null && !removeDislikeResponse.isSuccessful) {
            return removeDislikeResponse
        }
        return callNetwork { service.addLike(reviewId) }
    }

    suspend fun addProductReview(
            productCode: String,
            fieldsBody: Map<String, Any>
    ): ResponseApi<Void, Response<Void>> {
        return callNetwork { service.addProductReview(productCode, fieldsBody) }
    }

    /**
     * The service is always asked for FieldsRequested.FULL here; callers cannot choose a smaller
     * field set.
     */
    suspend fun getGiftWrapOptions(
            productCode: String
    ): ResponseApi<GiftWrapOptions, Response<GiftWrapOptions>> {
        return callNetwork { service.getGiftWrapOptions(productCode, FieldsRequested.FULL) }
    }

    suspend fun getModiFace(productCode: String): ResponseApi<ModiFaceResource, Response<ModiFaceResource>> {
        return callNetwork { service.getModiFace(productCode) }
    }

    /**
     * Defaults ask for the first page (0) of 5 reviews with the total count included; arguments
     * are forwarded in the same order they are declared.
     */
    suspend fun getPaginatedReviews(
            productCode: String,
            fields: FieldsRequested = FieldsRequested.DEFAULT,
            query: String? = null,
            needsTotal: Boolean = true,
            currentPage: Int? = 0,
            pageSize: Int? = 5,
            sort: String? = null
    ): ResponseApi<ProductReviewsSearchResult, Response<ProductReviewsSearchResult>> {
        return callNetwork { service.getPaginatedReviews(
                productCode,
                fields,
                query,
                needsTotal,
                currentPage,
                pageSize,
                sort
        ) }
    }

    suspend fun getProductByReference(
            productCode: String,
            fields: FieldsRequested = FieldsRequested.DEFAULT
    ): ResponseApi<ProductsReference, Response<ProductsReference>> {
        // fields is passed by name, so only the code and fields are set and any other service
        // parameters keep their own defaults.
        return callNetwork { service.getProductsByReference(productCode, fields = fields) }
    }

    /**
     * Overloaded on the type of fields: this one takes a FieldsRequested value and defaults to
     * VARIANT_MATRIX.
     */
    suspend fun getProductDetail(
            productCode: String,
            fields: FieldsRequested = FieldsRequested.VARIANT_MATRIX
    ): ResponseApi<Product, Response<Product>> {
        return callNetwork { service.getProductDetail(productCode, fields) }
    }

    /**
     * Takes a raw fields string, for field lists that no FieldsRequested value covers; there is no
     * default, so callers must always give one.
     */
    suspend fun getProductDetail(
            productCode: String,
            fields: String
    ): ResponseApi<Product, Response<Product>> {
        return callNetwork { service.getProductDetail(productCode, fields) }
    }

    /**
     * Looks a product up by EAN code instead of product code, with the same VARIANT_MATRIX default
     * as getProductDetail.
     */
    suspend fun getProductDetailForEan(
            eanCode: String,
            fields: FieldsRequested = FieldsRequested.VARIANT_MATRIX
    ): ResponseApi<Product, Response<Product>> {
        return callNetwork { service.getProductDetailForEan(eanCode, fields) }
    }

    suspend fun getProductStockByStore(
            productCode: String,
            storeName: String
    ): ResponseApi<StoreStockLevel, Response<StoreStockLevel>> {
        return callNetwork { service.getProductStocksByStore(productCode, storeName) }
    }

    /**
     * Finds stores holding the product near a location given as text; isOnlyExpress and country
     * stay null unless set, and paging starts at page 0 with 20 stores.
     */
    suspend fun getProductStockStores(
            productCode: String,
            location: String,
            fields: FieldsRequested = FieldsRequested.DEFAULT,
            currentPage: Int = 0,
            pageSize: Int = 20,
            isOnlyExpress: Boolean? = null,
            country: String? = null
    ): ResponseApi<StoreStockFinder, Response<StoreStockFinder>> {
        return callNetwork { service.getProductStockStores(productCode, location, fields, currentPage, pageSize, isOnlyExpress, country) }
    }

    /**
     * Same store search as the overload above, but the location is given as a latitude and
     * longitude pair.
     */
    suspend fun getProductStockStores(
            productCode: String,
            latitude: Double,
            longitude: Double,
            fields: FieldsRequested = FieldsRequested.DEFAULT,
            currentPage: Int = 0,
            pageSize: Int = 20,
            isOnlyExpress: Boolean? = null,
            country: String? = null
    ): ResponseApi<StoreStockFinder, Response<StoreStockFinder>> {
        return callNetwork { service.getProductStockStores(productCode, latitude, longitude, fields, currentPage, pageSize, isOnlyExpress, country) }
    }

    suspend fun getProductsDetail(
            productCodes: List<String>,
            fields: FieldsRequested = FieldsRequested.VARIANT_MATRIX
    ): ResponseApi<MutableMap<String,Product>, Response<MutableMap<String,Product>>> {

        // The codes are sent as one comma-joined value, e.g. listOf("A1", "B2") becomes "A1,B2";
        // the result maps product codes to products.
        return callNetwork { service.getProductsDetail(productCodes.joinToString(","), fields) }
    }

    suspend fun getProductsDetail(
            productCodes: List<String>,
            fields: String
    ): ResponseApi<MutableMap<String,Product>, Response<MutableMap<String,Product>>> {

        // Same joining as the FieldsRequested overload; only the type of fields differs.
        return callNetwork { service.getProductsDetail(productCodes.joinToString(","), fields) }
    }

    /**
     * sort has no default and follows defaulted parameters, so callers that skip currentPage,
     * fields or pageSize must pass sort by name.
     */
    suspend fun getPurchasedProducts(
            userId: String,
            currentPage: Int = 0,
            fields: FieldsRequested = FieldsRequested.DEFAULT,
            pageSize: Int = 20,
            sort: String?
    ): ResponseApi<ProductsPurchased, Response<ProductsPurchased>> {

        return callNetwork { service.getPurchasedProducts(userId, currentPage, fields, pageSize, sort) }
    }

    suspend fun getReviewTraits(productCode: String): ResponseApi<ReviewTraitsResponse, Response<ReviewTraitsResponse>> {
        return callNetwork { service.getReviewTraits(productCode) }
    }

    suspend fun isVerifiedPurchase(productCode: String): ResponseApi<Boolean, Response<Boolean>> {
        return callNetwork { service.isVerifiedPurchase(productCode) }
    }

    /**
     * Each medias entry is a Triple of media type, content URI and file name, read through the
     * given context's content resolver.
     */
    suspend fun postNewReview(
            productCode: String,
            context: Context,
            reviewFields: Map<String, Any>,
            mediasDataPartName: String,
            medias: List<Triple<MediaType, Uri, String>>
    ): ResponseApi<Review, Response<Review>> {
         // The body is built inside the callNetwork block, so anything thrown while building it
         // happens within the same block as the request.
         return callNetwork {
             val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
             // Every review field becomes a plain text form part; values are turned into strings
             // with toString, so a number 4 is sent as "4".
             reviewFields.forEach {
                 multipartBuilder.addFormDataPart(it.key, it.value.toString())
             }
             // All media files share mediasDataPartName, so the request holds repeated parts with
             // the same name, one per file, in list order.
             medias.forEach {
                 multipartBuilder.addFormDataPart(
                         mediasDataPartName,
                         it.third,
                         InputStreamRequestBody(
                                 it.first,
                                 context.contentResolver,
                                 it.second
                         )
                 )
             }
             val body: MultipartBody = multipartBuilder.build()

             service.postNewReview(productCode, body)
         }
    }

    suspend fun removeDislike(reviewId: String): ResponseApi<Unit, Response<Unit>> {
        return callNetwork { service.removeDislike(reviewId) }
    }

    suspend fun removeLike(reviewId: String): ResponseApi<Unit, Response<Unit>> {
        return callNetwork { service.removeLike(reviewId) }
    }

    suspend fun reportReview(reviewId: String): ResponseApi<Unit, Response<Unit>> {
        return callNetwork { service.reportReview(reviewId) }
    }

    /**
     * fields has a default of "BASIC" but query after it does not, so callers relying on that
     * default must pass query and the later arguments by name.
     */
    suspend fun search(
            categoryCode: String,
            fields: String = "BASIC",
            query: String,
            currentPage: Int?,
            pageSize: Int?,
            sort: String?,
            storeCode: String? = null): ResponseApi<ProductSearch, Response<ProductSearch>> {
        return callNetwork { service.search(categoryCode, fields, query, currentPage, pageSize, sort, storeCode) }
    }

    /**
     * Overload taking a FieldsRequested value; it has no default, which keeps calls that omit
     * fields resolving to the string overload.
     */
    suspend fun search(
            categoryCode: String,
            fields: FieldsRequested,
            query: String,
            currentPage: Int?,
            pageSize: Int?,
            sort: String?,
            storeCode: String? = null): ResponseApi<ProductSearch, Response<ProductSearch>> {
        return callNetwork { service.search(categoryCode, fields, query, currentPage, pageSize, sort, storeCode) }
    }

    suspend fun searchAutocomplete(
            term: String,
            config: String): ResponseApi<Autocomplete, Response<Autocomplete>> {
        return callNetwork { service.searchAutocomplete(term, config) }
    }

    /**
     * Asks the popular-terms service call for at most maxResults entries, five unless given.
     */
    suspend fun searchPopularTerms(
            maxResults: Int = 5):
        ResponseApi<MutableList<PopularSearchTerm>, Response<MutableList<PopularSearchTerm>>> {
        return callNetwork { service.getPopularTerms(maxResults) }
    }

    /**
     * Defaults search the first page of 20 results with DEFAULT fields; query defaults to "" but
     * still accepts null, which is forwarded unchanged.
     */
    suspend fun searchProducts(
            query: String? = "",
            fields: FieldsRequested = FieldsRequested.DEFAULT,
            currentPage: Int? = 0,
            pageSize: Int? = 20,
            sort: String? = null): ResponseApi<ProductSearch, Response<ProductSearch>> {

        return callNetwork { service.searchProducts(query, fields, currentPage, pageSize, sort) }
    }

    suspend fun searchProducts(
            query: String? = "",
            fields: String,
            currentPage: Int? = 0,
            pageSize: Int? = 20,
            sort: String? = null): ResponseApi<ProductSearch, Response<ProductSearch>> {

        return callNetwork { service.searchProducts(query, fields, currentPage, pageSize, sort) }
    }

    suspend fun searchProductsByCategory(
            categoryCode: String,
            query: String? = null,
            fields: FieldsRequested = FieldsRequested.DEFAULT,
            currentPage: Int? = 0,
            pageSize: Int? = 20,
            sort: String? = null
    ): ResponseApi<ProductSearch, Response<ProductSearch>> {
        // The service takes fields before query, the reverse of this method's parameter order, so
        // the arguments are reordered here.
        return callNetwork { service.searchProductsByCategory(
                categoryCode,
                fields,
                query,
                currentPage,
                pageSize,
                sort
        ) }
    }

    suspend fun searchProductsForBrand(
            query: String? = "",
            brandKey: String,
            brandValue: String,
            fields: FieldsRequested = FieldsRequested.DEFAULT,
            currentPage: Int = 0,
            pageSize: Int = 20,
            sort: String? = null
    ): ResponseApi<ProductSearch, Response<ProductSearch>> {
        // query.orEmpty() turns a null query into an empty string before the brand call, unlike
        // searchProducts, which forwards null as is.
        return callNetwork { searchProductsForBrandCall(query.orEmpty(), brandKey, brandValue, fields, currentPage, pageSize,
                sort) }
    }

    suspend
    fun searchProductsForCategory(
            query: String? = "",
            categoryKey: String,
            categoryValue: String,
            fields: FieldsRequested = FieldsRequested.DEFAULT,
            currentPage: Int? = 0,
            pageSize: Int? = 20,
            sort: String? = null
    ): ResponseApi<ProductSearch, Response<ProductSearch>> {
        // Same null-to-empty handling of query as searchProductsForBrand, but currentPage and
        // pageSize here stay nullable and are forwarded as given.
        return callNetwork { searchProductsForCategoryCall(
                query.orEmpty(),
                categoryKey,
                categoryValue,
                fields,
                currentPage,
                pageSize,
                sort
        ) }
    }

    suspend fun searchSuggestions(term: String): ResponseApi<Suggestions, Response<Suggestions>> {
        // Sends the raw term; no trimming or length check is done before the request.
        return callNetwork { service.getProductsSuggestions(term) }
    }

}
