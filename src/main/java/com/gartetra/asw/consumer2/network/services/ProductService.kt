/*
 * Declares the Retrofit endpoints for the product catalogue: suggestions, detail lookups by code
 * or EAN, store stock, search, autocomplete, bundle references, purchased products, reviews and
 * gift options. Several calls come in overload pairs that hit the same URL and differ only in
 * whether fields is a FieldsRequested or a String. A caller passing a bare null for fields must
 * therefore give it a type to choose between them. Every call suspends and returns a Retrofit
 * Response, so callers check isSuccessful before reading the body; null query arguments are
 * omitted from the URL.
 */
package com.gartetra.asw.consumer2.network.services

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
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ProductService {

    /**
     * When term is null, the request carries no term parameter at all.
     */
    @GET("products/suggestions")
    suspend fun getProductsSuggestions(
        @Query("term") term: String?
    ): Response<Suggestions>

    /**
     * codes is a single string, so several product codes must be combined into one value by the
     * caller. The response body is a map from string keys to Product.
     */
    @GET("products")
    suspend fun getProductsDetail(
        @Query("codes") productCodes: String?,
        @Query("fields") fields: FieldsRequested?
    ): Response<MutableMap<String, Product>>

    /**
     * Same endpoint as the overload above, except that fields is sent as the caller's literal
     * text.
     */
    @GET("products")
    suspend fun getProductsDetail(
        @Query("codes") productCodes: String?,
        @Query("fields") fields: String?
    ): Response<MutableMap<String, Product>>

    /**
     * eanCode is URL-encoded as one path segment, so reserved characters in it cannot split the
     * path.
     */
    @GET("products/ean/{eanCode}")
    suspend fun getProductDetailForEan(
        @Path("eanCode") eanCode: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<Product>


    /**
     * Coordinate form of the stock query; the overload below sends a free-text location instead.
     * Both return a paged StoreStockFinder, and a positional null in the second slot is ambiguous
     * between them.
     */
    @GET("products/{productCode}/stock")
    suspend fun getProductStockStores(
        @Path("productCode") productCode: String,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("fields") fields: FieldsRequested?,
        @Query("currentPage") currentPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("isOnlyExpress") isOnlyExpress: Boolean?,
        @Query("country") country: String?
    ): Response<StoreStockFinder>

    /**
     * Kotlin picks this overload when a String location is passed, and then no latitude or
     * longitude is sent.
     */
    @GET("products/{productCode}/stock")
    suspend fun getProductStockStores(
        @Path("productCode") productCode: String,
        @Query("location") location: String?,
        @Query("fields") fields: FieldsRequested?,
        @Query("currentPage") currentPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("isOnlyExpress") isOnlyExpress: Boolean?,
        @Query("country") country: String?
    ): Response<StoreStockFinder>

    @GET("modiface/{productCode}")
    suspend fun getModiFace(
        @Path("productCode") productCode: String
    ): Response<ModiFaceResource>

    /**
     * query is marked encoded=true, so Retrofit inserts it verbatim and the caller must already
     * have escaped reserved characters. categoryCode is added as its own parameter only when it is
     * non-null.
     */
    @GET("products/search")
    suspend fun searchProductsByCategory(
        @Query("categoryCode") categoryCode: String?,
        @Query("fields") fields: FieldsRequested?,
        @Query("query",encoded = true) query: String?,
        @Query("currentPage") currentPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("sort") sort: String?
    ): Response<ProductSearch>

    /**
     * Same search endpoint without categoryCode, taking fields as a FieldsRequested.
     */
    @GET("products/search")
    suspend fun searchProducts(
        @Query("query",encoded = true) query: String?,
        @Query("fields") fields: FieldsRequested?,
        @Query("currentPage") currentPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("sort") sort: String?
    ): Response<ProductSearch>

    @GET("products/search")
    suspend fun searchProducts(
        @Query("query",encoded = true) query: String?,
        @Query("fields") fields: String?,
        @Query("currentPage") currentPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("sort") sort: String?
    ): Response<ProductSearch>

    /**
     * A HEAD request, which returns only the status and headers, hence Response<Void>. Unlike the
     * GET variants, this query is encoded by Retrofit.
     */
    @HEAD("products/search")
    suspend fun searchProducts(
        @Query("query") query: String?
    ): Response<Void>


    /**
     * productCode goes into the path. The overload below is identical except that fields is a
     * String.
     */
    @GET("products/{productCode}")
    suspend fun getProductDetail(
        @Path("productCode") productCode: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<Product>


    @GET("products/{productCode}")
    suspend fun getProductDetail(
        @Path("productCode") productCode: String,
        @Query("fields") fields: String?
    ): Response<Product>

    /**
     * The caller supplies the request URL, which Retrofit resolves against the base URL in place
     * of an annotated path. productCode and fields are appended as query parameters.
     */
    @GET
    suspend fun getProductDetailFake(
        @Url url: String,
        @Query("productCode") productCode: String?,
        @Query("fields") fields: FieldsRequested?
    ): Response<Product>

    /**
     * Both path values are URL-encoded, so a storeName containing a space is sent with %20.
     */
    @GET("products/{productCode}/stock/{storeName}")
    suspend fun getProductStocksByStore(
        @Path("productCode") productCode: String,
        @Path("storeName") storeName: String
    ): Response<StoreStockLevel>

    /**
     * term is a path segment here rather than a query parameter, so Retrofit encodes it with path
     * rules.
     */
    @GET("search/autocomplete/{term}")
    suspend fun searchAutocomplete(
        @Path("term") term: String,
        @Query("config") config: String?
    ): Response<Autocomplete>

    /**
     * When maxResults is null, the parameter is omitted from the request.
     */
    @GET("search/popularTerms")
    suspend fun getPopularTerms(
        @Query("maxResults") maxResults: Int?
    ): Response<MutableList<PopularSearchTerm>>

    /**
     * Kotlin callers that omit referenceType send BUNDLE. Passing null explicitly drops the
     * parameter.
     */
    @GET("products/{bundleCode}/references")
    suspend fun getProductsByReference(
        @Path("bundleCode") bundleCode: String,
        @Query("referenceType") referenceType: String? = "BUNDLE",
        @Query("fields") fields: FieldsRequested?
    ): Response<ProductsReference>


    //User
    @GET("users/{userId}/purchasedproducts")
    suspend fun getPurchasedProducts(
        @Path("userId") userId: String,
        @Query("currentPage") currentPage: Int?,
        @Query("fields") fields: FieldsRequested?,
        @Query("pageSize") pageSize: Int?,
        @Query("sort") sort: String?
    ): Response<ProductsPurchased>

    @GET("enhance-reviews/{productCode}/traits")
    suspend fun getReviewTraits(
        @Path("productCode") productCode: String
    ): Response<ReviewTraitsResponse>

    /**
     * The body is a bare Boolean, and it is null when the call is unsuccessful.
     */
    @GET("enhance-reviews/{productCode}/verified-purchase")
    suspend fun isVerifiedPurchase(
        @Path("productCode") productCode: String
    ): Response<Boolean>


    /**
     * The body is an untyped map serialized by the configured converter, so keys and value types
     * get no compile-time check. Response<Void> means only the status matters.
     */
    @POST("products/{productCode}/reviews")
    suspend fun addProductReview(
        @Path("productCode") productCode: String,
        @Body fieldsBody: Map<String, Any>
    ): Response<Void>

    // paginartion reviews

    @GET("products/{productCode}/paginatedReviews")
    suspend fun getPaginatedReviews(
        @Path("productCode") productCode: String,
        @Query("fields") fields: FieldsRequested?,
        @Query("query",encoded = true) query: String?,
        @Query("needsTotal") needsTotal: Boolean?,
        @Query("currentPage") currentPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("sort") sort: String?
    ): Response<ProductReviewsSearchResult>


    /**
     * No body is sent; success is read from the status code alone.
     */
    @POST("enhance-reviews/{reviewId}/report")
    suspend fun reportReview(@Path("reviewId") reviewId: String): Response<Unit>


    /**
     * Takes a prebuilt OkHttp RequestBody, which Retrofit sends as is without the converter. The
     * caller therefore sets its content type and encoding.
     */
    @POST("enhance-reviews/{productCode}/review")
    suspend fun postNewReview(
        @Path("productCode") productCode: String,
        @Body body: RequestBody
    ): Response<Review>

    /**
     * The four like and dislike calls are bodiless POSTs keyed by reviewId, and each reports its
     * outcome only through the status code.
     */
    @POST("enhance-reviews/addLike/{reviewId}")
    suspend fun addLike(@Path("reviewId") reviewId: String): Response<Unit>

    @POST("enhance-reviews/addDislike/{reviewId}")
    suspend fun addDislike(@Path("reviewId") reviewId: String): Response<Unit>

    @POST("enhance-reviews/removeLike/{reviewId}")
    suspend fun removeLike(@Path("reviewId") reviewId: String): Response<Unit>

    @POST("enhance-reviews/removeDislike/{reviewId}")
    suspend fun removeDislike(@Path("reviewId") reviewId: String): Response<Unit>

    //Search

    @GET("search")
    suspend fun search(
        @Query("categoryCode") categoryCode: String?,
        @Query("fields") fields: FieldsRequested?,
        @Query("query",encoded = true) query: String?,
        @Query("currentPage") currentPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("sort") sort: String?,
        @Query("storeCode") storeCode: String?
    ): Response<ProductSearch>

    /**
     * A Kotlin call that omits fields resolves to this overload and sends BASIC. storeCode and the
     * other nullable parameters are left out when they are null.
     */
    @GET("search")
    suspend fun search(
        @Query("categoryCode") categoryCode: String?,
        @Query("fields") fields: String? = "BASIC",
        @Query("query",encoded = true) query: String?,
        @Query("currentPage") currentPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("sort") sort: String?,
        @Query("storeCode") storeCode: String?
    ): Response<ProductSearch>

    /**
     * Fetches the gift options for a single product code.
     */
    @GET("products/{productCode}/giftoptions")
    suspend fun getGiftWrapOptions(
        @Path("productCode") productCode: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<GiftWrapOptions>


}
