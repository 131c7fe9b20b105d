/*
 * Declares the Retrofit endpoints for wishlists: reading one or all lists, paging through entries,
 * creating, updating and sharing lists, adding, editing and removing products, reserving entries
 * and moving entries into the cart. Many calls come in pairs, one path with a {code} wishlist
 * segment and one without it. Nullable query arguments are left out of the URL when null. Each
 * method is a stateless suspend call that returns a Response for the caller to check.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.wishlist.ShareWishlist
import com.gartetra.asw.consumer2.network.model.wishlist.ShareWishlistRequest
import com.gartetra.asw.consumer2.network.model.wishlist.WishListEntry
import com.gartetra.asw.consumer2.network.model.wishlist.Wishlist
import com.gartetra.asw.consumer2.network.model.wishlist.WishlistPaginatedResponse
import com.gartetra.asw.consumer2.network.model.wishlist.WishlistResponse
import com.gartetra.asw.consumer2.network.model.wishlist.WishlistsResponse

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WishlistService {

    /**
     * Takes no parameters and returns every wishlist in one WishlistsResponse.
     */
    @GET("wishlists")
    suspend fun getAllWishlists(): Response<WishlistsResponse>

    /**
     * Reads one wishlist by code; getSharedWishlist below uses the same path and adds a token.
     */
    @GET("wishlist/{code}")
    suspend fun getWishlist(
        @Path("code") code: String,
        @Query("fields") fields: FieldsRequested?,
        @Query("sort") sort: String?
    ): Response<Wishlist>

    /**
     * Same GET "wishlist" as the code-less getWishlist overload, plus an optional storeCode query.
     */
    @GET("wishlist")
    suspend fun getWishlistStore(
        @Query("fields") fields: FieldsRequested?,
        @Query("sort") sort: String?,
        @Query("storeCode") storeCode: String?
    ): Response<Wishlist>

    /**
     * Reads the fixed "saveForLater" list under the wishlist path.
     */
    @GET("wishlist/saveForLater")
    suspend fun getSaveForLater(@Query("fields") fields: FieldsRequested?, @Query("sort") sort: String?): Response<Wishlist>

    @GET("wishlist")
    suspend fun getWishlist(@Query("fields") fields: FieldsRequested?, @Query("sort") sort: String?): Response<Wishlist>

    /**
     * Reads a wishlist by code with a token query, which is left out when null.
     */
    @GET("wishlist/{code}")
    suspend fun getSharedWishlist(
        @Path("code") code: String,
        @Query("token") token: String?,
        @Query("fields") fields: FieldsRequested?,
        @Query("sort") sort: String?
    ): Response<Wishlist>

    /**
     * Sends the whole Wishlist object as the PATCH body.
     */
    @PATCH("wishlist/{wishlistCode}")
    suspend fun updateWishlist(@Path("wishlistCode") wishlistCode: String, @Body wishlist: Wishlist): Response<Unit>

    /**
     * Pages through entries; currentPage and pageSize are dropped when null, so the server's
     * defaults apply.
     */
    @GET("wishlist/{wishlistCode}/entries")
    suspend fun getWishlistPaginated(
        @Path("wishlistCode") wishlistCode: String,
        @Query("currentPage") currentPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("fields") fields: FieldsRequested?
    ): Response<WishlistPaginatedResponse>

    /**
     * Name and privacy go in query parameters, not in a body.
     */
    @POST("wishlist")
    suspend fun createWishlist(
        @Query("fields") fields: FieldsRequested?,
        @Query("wishlistName") wishlistName: String?,
        @Query("wishlistPrivacy") wishlistPrivacy: Boolean?
    ): Response<Wishlist>

    /**
     * Adds a product to the wishlist reached by the path without a code; the overload below names
     * the wishlist.
     */
    @POST("wishlist/entries/{productCode}")
    suspend fun addProduct(
        @Path("productCode") productCode: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<WishlistResponse>

    @POST("wishlist/{code}/entries/{productCode}")
    suspend fun addProduct(
        @Path("code") code: String,
        @Path("productCode") productCode: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<WishlistResponse>

    /**
     * Quantity is a path segment, so it is always sent; for example, productCode "P1" with
     * quantity 3 gives "wishlist/entries/P1/3".
     */
    @PATCH("wishlist/entries/{productCode}/{quantity}")
    suspend fun editProductQuantity(
        @Path("productCode") productCode: String,
        @Path("quantity") quantity: Int,
        @Query("fields") fields: FieldsRequested?
    ): Response<Unit>

    /**
     * Same as the previous call, but the code segment selects the wishlist.
     */
    @PATCH("wishlist/{code}/entries/{productCode}/{quantity}")
    suspend fun editProductQuantity(
        @Path("code") code: String,
        @Path("productCode") productCode: String,
        @Path("quantity") quantity: Int,
        @Query("fields") fields: FieldsRequested?
    ): Response<Unit>

    /**
     * Removes a product from the wishlist reached by the path without a code.
     */
    @DELETE("wishlist/entries/{productCode}")
    suspend fun deleteProduct(
        @Path("productCode") productCode: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<Unit>

    @DELETE("wishlist/{code}/entries/{productCode}")
    suspend fun deleteProduct(
        @Path("code") code: String,
        @Path("productCode") productCode: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<Unit>

    /**
     * Sends the ShareWishlistRequest as the body and returns the ShareWishlist the server builds.
     */
    @POST("wishlist/{wishlistCode}/share")
    suspend fun shareWishlist(
        @Path("wishlistCode") wishlistCode: String,
        @Query("fields") fields: FieldsRequested?,
        @Body request: ShareWishlistRequest
    ): Response<ShareWishlist>

    /**
     * Retrofit binds path values by name, so the parameter order does not need to follow the URL;
     * token defaults to null and is then left out.
     */
    @PATCH("wishlist/{wishlistCode}/reserve/entries/{productCode}")
    suspend fun updateProductReservationStatus(
        @Path("productCode") productCode: String,
        @Path("wishlistCode") wishlistCode: String,
        @Query("isReserved") isReserved: Boolean?,
        @Query("token") token: String? = null,
        @Query("fields") fields: FieldsRequested?
    ): Response<WishListEntry>

    /**
     * Posts to the "current/entries" path of the wishlist with the given code and returns a
     * WishlistResponse.
     */
    @POST("wishlist/{code}/current/entries")
    suspend fun addAllWishlistEntriesToCart(
        @Path("code") code: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<WishlistResponse>

}
