/*
 * WishlistController turns calls to WishlistService into suspend functions whose results come back
 * as ResponseApi, by running each service call inside callNetwork. Several methods take an
 * optional wishlist code and use it to pick a service overload: with a code they call the overload
 * that takes it, and with null they call the overload without it. Some methods build the request
 * body (ShareWishlistRequest, Wishlist) inside the callNetwork block before the service call. The
 * only state is the injected service, so the methods can be called in any order.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.SortType
import com.gartetra.asw.consumer2.network.model.wishlist.ShareWishlist
import com.gartetra.asw.consumer2.network.model.wishlist.ShareWishlistRequest
import com.gartetra.asw.consumer2.network.model.wishlist.WishListEntry
import com.gartetra.asw.consumer2.network.model.wishlist.Wishlist
import com.gartetra.asw.consumer2.network.model.wishlist.WishlistPaginatedResponse
import com.gartetra.asw.consumer2.network.model.wishlist.WishlistResponse
import com.gartetra.asw.consumer2.network.model.wishlist.WishlistsResponse
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import com.gartetra.asw.consumer2.network.services.WishlistService
import retrofit2.Response

/**
 * The service is internal, so other code in the same module can reach it directly.
 */
class WishlistController(internal val service: WishlistService) {

    suspend fun addAllWishlistEntriesToCart(
        code: String, fields: FieldsRequested = FieldsRequested.BASIC
    ): ResponseApi<WishlistResponse, Response<WishlistResponse>> =
        callNetwork { service.addAllWishlistEntriesToCart(code, fields) }

    /**
     * For example, addProduct(productCode = "P1") has a null code, so it calls
     * service.addProduct("P1", FULL). Its fields default to FULL, while the sibling mutators
     * default to BASIC.
     */
    suspend fun addProduct(
        code: String? = null,
        productCode: String,
        fields: FieldsRequested = FieldsRequested.FULL
    ): ResponseApi<WishlistResponse, Response<WishlistResponse>> =
        callNetwork { code?.let { service.addProduct(it, productCode, fields) } ?: service.addProduct(productCode, fields) }

    /**
     * wishlistPrivacy is nullable, so a caller can pass null explicitly and it is forwarded as is,
     * instead of the false default.
     */
    suspend fun createWishlist(
        fields: FieldsRequested = FieldsRequested.BASIC,
        wishlistName: String,
        wishlistPrivacy: Boolean? = false
    ): ResponseApi<Wishlist, Response<Wishlist>> =
        callNetwork { service.createWishlist(fields, wishlistName, wishlistPrivacy) }

    /**
     * Picks the overload the same way as addProduct: with a null code, the code argument is
     * dropped from the service call.
     */
    suspend fun deleteProduct(
        code: String? = null,
        productCode: String,
        fields: FieldsRequested = FieldsRequested.BASIC
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork { code?.let { service.deleteProduct(it, productCode, fields) } ?: service.deleteProduct(productCode, fields) }

    suspend fun editProductQuantity(
        code: String? = null,
        productCode: String,
        quantity: Int,
        fields: FieldsRequested = FieldsRequested.BASIC
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork {
            // With a code, the quantity goes to the code-specific overload; without one, the same
            // productCode and quantity go to the overload that takes no code.
            code?.let { service.editProductQuantity(it, productCode, quantity, fields) }
                ?: service.editProductQuantity(productCode, quantity, fields)
        }

    suspend fun getAllWishlists(): ResponseApi<WishlistsResponse, Response<WishlistsResponse>> =
        callNetwork { service.getAllWishlists() }

    // userId and currentWishlist are not passed on to the service
    suspend fun getCurrentWishlist(
        userId: String = "current",
        currentWishlist: Boolean = false,
        fields: FieldsRequested = FieldsRequested.DEFAULT
    ): ResponseApi<Wishlist, Response<Wishlist>> =
        callNetwork { service.getWishlist(fields, null) }

    /**
     * A null sort sends a null sort code rather than a default ordering.
     */
    suspend fun getCurrentWishlistForStore(
        fields: FieldsRequested = FieldsRequested.DEFAULT,
        sort: SortType? = null,
        storeCode: String
    ): ResponseApi<Wishlist, Response<Wishlist>> =
        callNetwork { service.getWishlistStore(fields, sort?.code, storeCode) }

    suspend fun getSaveForLater(
        fields: FieldsRequested = FieldsRequested.DEFAULT,
        sort: SortType? = null
    ): ResponseApi<Wishlist, Response<Wishlist>> =
        callNetwork { service.getSaveForLater(fields, sort?.code) }

    /**
     * The fields level is fixed at FULL and no sort code is sent, so callers only supply the code
     * and token.
     */
    suspend fun getSharedWishlist(
        code: String,
        token: String
    ): ResponseApi<Wishlist, Response<Wishlist>> =
        callNetwork { service.getSharedWishlist(code, token, FieldsRequested.FULL, null) }

    /**
     * Sort is honoured only without a code. getWishlist("W1", sort = s) sends null as the sort,
     * while getWishlist(sort = s) sends s.code.
     */
    suspend fun getWishlist(
        code: String? = null,
        fields: FieldsRequested = FieldsRequested.FULL,
        sort: SortType? = null
    ): ResponseApi<Wishlist, Response<Wishlist>> =
        callNetwork { code?.let { service.getWishlist(it, fields, null) } ?: service.getWishlist(fields, sort?.code) }

    /**
     * Paging defaults are page 0 with 20 items. Both are nullable, so an explicit null reaches the
     * service unchanged.
     */
    suspend fun getWishlistPaginated(
        fields: FieldsRequested = FieldsRequested.LIGHT,
        wishlistCode: String,
        currentPage: Int? = 0,
        pageSize: Int? = 20
    ): ResponseApi<WishlistPaginatedResponse, Response<WishlistPaginatedResponse>> =
        callNetwork { service.getWishlistPaginated(wishlistCode, currentPage, pageSize, fields) }

    suspend fun shareWishlist(
        wishlistCode: String,
        email: String
    ): ResponseApi<ShareWishlist, Response<ShareWishlist>> =
        callNetwork {
            // The email is wrapped in a ShareWishlistRequest that is sent as the request body.
            val shareWishlistRequest = ShareWishlistRequest(email)
            service.shareWishlist(wishlistCode, FieldsRequested.FULL, shareWishlistRequest)

        }

    suspend fun toggleWishlistPrivacy(
        wishlistCode: String,
        wishlistName: String,
        privacy: Boolean
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork {
            // Only code, privacy and name are set. Any other Wishlist properties take their
            // constructor defaults in the body sent to updateWishlist.
            val wishlist = Wishlist(
                code = wishlistCode,
                isPrivate = privacy,
                name = wishlistName
            )
            service.updateWishlist(wishlistCode, wishlist)
        }

    suspend fun updateProductReservationStatus(
        productCode: String,
        wishlistCode: String,
        token: String? = null,
        isReserved: Boolean
    ): ResponseApi<WishListEntry, Response<WishListEntry>> =
        callNetwork {
            // Named arguments keep the two String codes and the token from being swapped. Fields
            // are always FULL, and token stays null unless the caller supplies it.
            service.updateProductReservationStatus(
                productCode = productCode,
                wishlistCode = wishlistCode,
                isReserved = isReserved,
                token = token,
                fields = FieldsRequested.FULL
            )
        }
}
