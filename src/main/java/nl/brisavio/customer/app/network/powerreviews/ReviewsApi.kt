/*
 * Declares two Retrofit GET calls for a product's reviews at the same path. Query parameters
 * passed as null are left out of the URL.
 */
package nl.brisavio.customer.app.network.powerreviews

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ReviewsApi {

    /**
     * The pageIds segment is marked encoded, so products goes into the path as given and must
     * already be URL-encoded; _noconfig is sent as true unless a caller overrides it.
     */
    @GET("/m/{merchant}/l/{locale}/product/{pageIds}/reviews")
    suspend fun geReviewsPageResponse(
        @Path("merchant") merchantId: Int?,
        @Path("locale") locale: String,
        @Path("pageIds", encoded = true) products: String,
        @Query("apikey") apiKey: String,
        @Query("_noconfig") noConfig: Boolean = true,
        @Query("paging.from") from: Int,
        @Query("paging.size") pageSize: Int,
        @Query("page_locale") pageLocale: String?,
        @Query("search") searchTerm: String?,
        @Query("sort") sort: String?
    ): Response<ReviewsResponse>

    /**
     * Same request without paging, search or sort parameters.
     */
    @GET("/m/{merchant}/l/{locale}/product/{pageIds}/reviews")
    suspend fun geReviewsResponse(
        @Path("merchant") merchantId: Int?,
        @Path("locale") locale: String,
        @Path("pageIds", encoded = true) products: String,
        @Query("apikey") apiKey: String,
        @Query("_noconfig") noConfig: Boolean = true,
        @Query("page_locale") pageLocale: String?
    ): Response<ReviewsResponse>
}
