/*
 * Wraps the cart endpoints of CartService in suspend calls that each return the ResponseApi
 * produced by callNetwork. Most public calls first run handleCartChoice to pick the user id and
 * cart id. A logged-in user (isLoggedUser) gets the literal "current" for both. Otherwise the user
 * is "anonymous" and the cart is a guid kept encrypted in StorageManager. When a fetch is
 * requested, or an anonymous user has no stored guid, the choice goes through createOrFetchCart,
 * which loads the cart and replaces it with a new one if the load reports not found, forbidden or
 * a 400. That stored guid under CART_GUID_KEY is the only state carried between calls; the
 * singleton itself keeps no mutable fields.
 */
package com.gartetra.asw.consumer2.network.network.controller

import android.content.Context
import com.gartetra.asw.consumer2.network.model.CheckPostalCodeResponse
import com.gartetra.asw.consumer2.network.model.Price
import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.cart.AdditionalDeliveryInfo
import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.model.cart.CartModification
import com.gartetra.asw.consumer2.network.model.error.CartReasonError
import com.gartetra.asw.consumer2.network.model.error.CartTypeError
import com.gartetra.asw.consumer2.network.model.offer.MarketplaceBuyBoxOffer
import com.gartetra.asw.consumer2.network.model.order.AddEGiftCardResponse
import com.gartetra.asw.consumer2.network.model.order.CartModifications
import com.gartetra.asw.consumer2.network.model.order.ConfigurationInfos
import com.gartetra.asw.consumer2.network.model.order.GiftCardTransaction
import com.gartetra.asw.consumer2.network.model.order.OrderDetail
import com.gartetra.asw.consumer2.network.model.order.OrderEntries
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import com.gartetra.asw.consumer2.network.model.order.PayWithGiftCardRequest
import com.gartetra.asw.consumer2.network.model.order.PaymentsDetailsResponse
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryDateEstimation
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryMode
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryModeList
import com.gartetra.asw.consumer2.network.model.order.payment.PaymentDetails
import com.gartetra.asw.consumer2.network.model.order.payment.PaymentModeList
import com.gartetra.asw.consumer2.network.model.order.payment.PaymentTokenRequest
import com.gartetra.asw.consumer2.network.model.payment.KlarnaPaymentSession
import com.gartetra.asw.consumer2.network.model.store.PickupStoreResponse
import com.gartetra.asw.consumer2.network.model.store.StoreStock
import com.gartetra.asw.consumer2.network.model.store.StoreStockFinderCart
import com.gartetra.asw.consumer2.network.model.user.GuestUser
import com.gartetra.asw.consumer2.network.model.voucher.VoucherList
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.network.ext.getErrorBody
import com.gartetra.asw.consumer2.network.network.ext.isLoggedUser
import com.gartetra.asw.consumer2.network.services.CartService
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import com.gartetra.asw.consumer2.utils.StorageManager
import com.google.gson.JsonObject
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * context serves both the isLoggedUser check and StorageManager, and encryptedKey is handed to
 * StorageManager each time the anonymous cart guid is saved or read, so both must stay the same
 * across calls for a stored guid to be readable again.
 */
@Singleton
class CartController @Inject constructor(
    val service: CartService,
    private val context: Context,
    private val encryptedKey: String
) {

    companion object {
        /**
         * Storage key of the anonymous cart guid; handleCartChoice reads the same text as a
         * literal rather than through this constant, so the two must change together.
         */
        const val CART_GUID_KEY = "asw_consumer_key_cart_guid"
        /**
         * Equal to the "current" literal that handleCartChoice passes as both user id and cart id
         * for a logged-in user.
         */
        const val LAST_MODIFIED = "current"
    }

    /**
     * Returns (userId unchanged, guid the caller should use, cart response) through three exits: a
     * failed or missing lookup leads to a new cart, a lookup that is not a 400 is returned as is,
     * and a 400 also leads to a new cart. Whenever a new cart is made, it is reloaded with the
     * same stocks and fields so the third element holds a full Cart rather than the create
     * response.
     */
    private suspend fun createOrFetchCart(
        userId: String,
        guid: String,
        stocks: Boolean?,
        fields: FieldsRequested,
        returnGuidForLoggedUser: Boolean = false
    ): Triple<String, String, ResponseApi<Cart, Response<Cart>>?> {
        // Starts as the given guid and stays so for a logged-in user unless
        // returnGuidForLoggedUser is set, e.g. "current" stays "current".
        var resultGuid = guid
        // A blank guid skips the lookup and goes straight to creating a new cart
        val getCartResponse = if (guid.isBlank()) null else callNetwork { service.getCart(userId, guid, stocks, fields) }
        // isCartNotFound runs first and caches the parsed error body in the response, so
        // isCartForbiddenError (only evaluated when not-found is false) reuses it; a 400 that
        // carries neither error falls through to the broken-cart branch below.
        if (getCartResponse == null || isCartNotFound(getCartResponse) || isCartForbiddenError(getCartResponse)) {
            // Goes through the private overload, so oldCartId and toMergeCartGuid are null and the
            // fields are sent as their string form.
            val createResponse = createCart(userId, fieldsRequested = fields.toString())
            // The stored guid is dropped before the create result is checked, so after a failed
            // create no guid remains and the next anonymous choice takes the blank-guid path
            // again; for a logged-in user this removal also runs.
            StorageManager.removeData(context, CART_GUID_KEY)
            val newGuid = createResponse.body?.guid
            // On failure the original guid comes back with the failed lookup, or with the create
            // response when no lookup ran because the guid was blank.
            if (!createResponse.isSuccessful || newGuid == null) {
                return Triple(userId, resultGuid, getCartResponse ?: createResponse)
            }
            // A logged-in user keeps "current" unless the caller asked for the real guid; an
            // anonymous user always gets the new guid, which is also saved encrypted for later
            // calls.
            if (isLoggedUser(context)) {
                if (returnGuidForLoggedUser) {
                    resultGuid = newGuid
                }
            } else {
                StorageManager.saveData(context, CART_GUID_KEY, newGuid, encryptedKey)
                resultGuid = newGuid
            }
            // Reload the newly created cart
            val cartResponse = callNetwork { service.getCart(userId, newGuid, stocks, fields) }
            return Triple(userId, resultGuid, cartResponse)
        }
        // Any lookup result other than a 400 reaches here, including error codes other than not
        // found or forbidden, and is returned without retry.
        if (!isCartBrokenError(getCartResponse)) {
            val guidFromResponse = getCartResponse.body?.guid
            if (isLoggedUser(context)) {
                if (returnGuidForLoggedUser && guidFromResponse != null) {
                    resultGuid = guidFromResponse
                }
            } else {
                // For an anonymous user the guid comes only from the response body, so a response
                // without a body guid yields "" rather than the stored guid.
                resultGuid = guidFromResponse ?: ""
            }
            return Triple(userId, resultGuid, getCartResponse)
        }
        // Broken cart: replace it with a new one
        val createResponse = createCart(userId, fieldsRequested = fields.toString())
        StorageManager.removeData(context, CART_GUID_KEY)
        val newGuid = createResponse.body?.guid
        // Here a failed create returns the 400 lookup response, not the create response, together
        // with the original guid.
        if (!createResponse.isSuccessful || newGuid == null) {
            return Triple(userId, resultGuid, getCartResponse)
        }
        if (isLoggedUser(context)) {
            if (returnGuidForLoggedUser) {
                resultGuid = newGuid
            }
        } else {
            StorageManager.saveData(context, CART_GUID_KEY, newGuid, encryptedKey)
            resultGuid = newGuid
        }
        // Reload the newly created cart
        val cartResponse = callNetwork { service.getCart(userId, newGuid, stocks, fields) }
        return Triple(userId, resultGuid, cartResponse)
    }

    /**
     * Plain lookup by explicit ids with stocks unset and FULL fields by default; unlike
     * createOrFetchCart it never creates or stores anything.
     */
    private suspend fun getCart(
        userId: String,
        cartId: String,
        stocks: Boolean? = null,
        fieldsRequested: FieldsRequested = FieldsRequested.FULL
    ): ResponseApi<Cart, Response<Cart>> =
        callNetwork {
            service.getCart(userId, cartId, stocks, fieldsRequested)
        }

    /**
     * Cases: logged in without fetch gives ("current", "current", null) with no network call;
     * logged in with fetch loads or creates the "current" cart; anonymous with a stored guid and
     * no fetch gives ("anonymous", guid, null); anonymous with a stored guid and fetch runs
     * createOrFetchCart on that guid; anonymous without a guid always creates, whatever
     * fetchOrCreateCart says.
     */
    private suspend fun handleCartChoice(
        fetchOrCreateCart: Boolean = false,
        stocks: Boolean? = null,
        fields: FieldsRequested = FieldsRequested.FULL,
        returnGuidForLoggedUser: Boolean = false
    ): Triple<String, String, ResponseApi<Cart, Response<Cart>>?> {
        return if (isLoggedUser(context)) {
            if (fetchOrCreateCart) createOrFetchCart(
                "current", "current", stocks, fields, returnGuidForLoggedUser
            )
            else {
                // The null third element means callers that pass it along, such as addToCart, get
                // no loaded cart unless a fetch was requested.
                Triple("current", "current", null)
            }
        } else {
            // The literal key is the same text as CART_GUID_KEY, and decryption uses the injected
            // encryptedKey.
            val cartGuid = StorageManager.getData(
                context, "asw_consumer_key_cart_guid", encryptedKey
            )
            if (cartGuid.isNullOrBlank()) {
                // Blank guid makes createOrFetchCart skip the lookup and create a cart at once;
                // returnGuidForLoggedUser is irrelevant since this branch is only for anonymous
                // users.
                createOrFetchCart("anonymous", "", stocks, fields, false).let {
                    // The guid is taken from the body of the returned response rather than from
                    // the second element, so it is "" when that response has no body guid, e.g.
                    // after a failed create.
                    Triple("anonymous", it.third?.response?.body()?.guid ?: "", it.third)
                }
            } else {
                // The flag is left at its default here; createOrFetchCart only reads it for
                // logged-in users, so the anonymous result is the same either way.
                if (fetchOrCreateCart) createOrFetchCart(
                    "anonymous", cartGuid,
                    stocks, fields
                )
                else {
                    Triple("anonymous", cartGuid, null)
                }
            }
        }
    }

    // Returns true on 400 reponse.
    private fun <C> isCartBrokenError(apiResponseApi: ResponseApi<C, Response<C>>) =
        apiResponseApi.response?.code() == 400

    /**
     * Parses the error body into apiResponseApi.error if it is still null, then is true only if
     * some listed error has the type "ForbiddenError"; no error or no error list gives false.
     */
    private fun <C> isCartForbiddenError(apiResponseApi: ResponseApi<C, Response<C>>) =
        if (apiResponseApi.error == null) {
            apiResponseApi.error = apiResponseApi.response?.getErrorBody()
            apiResponseApi.error
        } else {
            apiResponseApi.error
        }?.errors?.any {
            it.type == "ForbiddenError"
        } ?: false

    /**
     * Same caching of the parsed error body as the forbidden check; true only when one error
     * matches both the cart error type and the not-found reason, so a matching type with another
     * reason gives false.
     */
    private fun <C> isCartNotFound(apiResponseApi: ResponseApi<C, Response<C>>): Boolean {
        if (apiResponseApi.error == null) {
            apiResponseApi.error = apiResponseApi.response?.getErrorBody()
        }
        return apiResponseApi.error?.errors?.any {
            it.type == CartTypeError.CART_ERROR.type && it.reason == CartReasonError.NOT_FOUND.reason
        } ?: false
    }

    //region ADD_E_GIFT_CARD
    suspend fun addEGiftCard(
        fields: Map<String, Any>, fetchOrCreateCart: Boolean = false
    ): ResponseApi<AddEGiftCardResponse, Response<AddEGiftCardResponse>> {
        // Only the user id and cart id of the choice are used; the fields map goes unchanged to
        // addEGiftCardCall inside callNetwork.
        val (userId, cartGuid) = handleCartChoice(fetchOrCreateCart)
        return callNetwork { addEGiftCardCall(userId, cartGuid, fields) }
    }
    //endregion

    //region ADD_GIFT_CARD
    suspend fun addGiftCard(
        cardNumber: String, fields: FieldsRequested = FieldsRequested.FULL
    ): ResponseApi<GiftCardTransaction, Response<GiftCardTransaction>> {
        // No fetch is requested, but an anonymous user without a stored guid still gets a new cart
        // from handleCartChoice before the card number is sent.
        val (userId, cartGuid) = handleCartChoice()
        return callNetwork { addGiftCardByNumberCall(userId, cartGuid, cardNumber, fields) }
    }
    //endregion

    //region ADD_ENTRY_TO_CART
    suspend fun addToCart(
        entry: OrderEntry, fetchOrCreateCart: Boolean = false
    ): ResponseApi<CartModification, Response<CartModification>> {
        // The third element is forwarded too; it is null unless the choice loaded or created a
        // cart, so addToCartCall must accept a null cart response.
        val (userId, cartGuid, cartResponse) = handleCartChoice(fetchOrCreateCart)
        return callNetwork { addToCartCall(userId, cartGuid, cartResponse, entry) }
    }
    //endregion

    //region ADD_ENTRIES_TO_CART
    suspend fun addToCartMulti(
        orders: OrderEntries, fetchOrCreateCart: Boolean = false
    ): ResponseApi<CartModifications, Response<CartModifications>> {
        // Same as addToCart but for several entries; the loaded cart response is again null when
        // no fetch happened.
        val (userId, cartGuid, cartResponse) = handleCartChoice(fetchOrCreateCart)
        return callNetwork { addToCartMultiCall(userId, cartGuid, cartResponse, orders) }
    }
    //endregion

    //region ADD_VOUCHER
    suspend fun addVoucher(voucherId: String): ResponseApi<Unit, Response<Unit>> {
        // The voucher id is sent for the chosen cart; the result carries no body, so success is
        // read from the response.
        val (userId, cartGuid) = handleCartChoice()
        return callNetwork { addVoucherCall(userId, cartGuid, voucherId) }
    }
    //endregion

    suspend fun adjustByIdentifier(
        cartCode: String,
        fields: FieldsRequested,
        adjustmentType: String,
        adjustmentGroup: String
    ): ResponseApi<ResponseBody, Response<ResponseBody>> {
        // The user id and cart id come from the cart choice without a fetch, and the fields,
        // adjustment type and group follow them to the service.
        val (userId, cartGuidOrId) = handleCartChoice()
        return callNetwork {
            service.adjustByIdentifier(userId, cartGuidOrId, fields, adjustmentType, adjustmentGroup)
        }
    }

    suspend fun adjustCart(
        cartCode: String,
        adjustmentType: String,
        fields: FieldsRequested
    ): ResponseApi<ResponseBody, Response<ResponseBody>> {
        // Uses the same no-fetch cart choice as adjustByIdentifier, without an adjustment group.
        val (userId, cartGuidOrId) = handleCartChoice()
        return callNetwork {
            service.adjustCart(userId, cartGuidOrId, fields, adjustmentType)
        }
    }

    /**
     * The service takes the gift options before the ids, and the entry number last.
     */
    suspend fun attachGiftOptionEntry(
        formStepId: String,
        giftOptions: ConfigurationInfos,
        entryNumber: Int
    ): ResponseApi<CartModification, Response<CartModification>> {
        val (userId, cartGuidOrId) = handleCartChoice()
        return callNetwork {
            service.attachGiftOptionEntry(giftOptions, userId, cartGuidOrId, formStepId, entryNumber)
        }
    }

    suspend fun attachGiftOptionOrder(
        formStepId: String,
        giftOptions: ConfigurationInfos
    ): ResponseApi<CartModification, Response<CartModification>> {
        val (userId, cartGuidOrId) = handleCartChoice()
        return callNetwork {
            service.attachGiftOptionOrder(giftOptions, userId, cartGuidOrId, formStepId)
        }
    }

    /**
     * Needs no cart: only the delivery mode and postal code are sent.
     */
    suspend fun checkPostalCode(
        deliveryMode: String,
        postalCode: String
    ): ResponseApi<CheckPostalCodeResponse, Response<CheckPostalCodeResponse>>{
        return callNetwork {
            service.checkPostalCode(deliveryMode, postalCode)
        }
    }

    suspend fun cleanUpMarketplaceDeliveryInfo(): ResponseApi<Unit, Response<Unit>> {
        // Both ids come from the no-fetch choice, so for a logged-in user the cart id is
        // "current".
        val (userId, cartGuidOrId) = handleCartChoice()
        return callNetwork {
            service.cleanupMarketplaceDeliveryInfo(userId, cartGuidOrId)
        }
    }

    suspend fun createBillingAddress(
        address: Address,
        fields: FieldsRequested
    ): ResponseApi<Address, Response<Address>> {
        // Passing true makes the choice load or create the cart first, so a cart exists before the
        // billing address is attached.
        val (userId, cartGuidOrId) = handleCartChoice(true)
        return callNetwork {
            service.createBillingAddress(userId, cartGuidOrId, address, fields)
        }
    }

    /**
     * Sends the given ids straight to the service; unlike createOrFetchCart it neither removes nor
     * saves the stored guid.
     */
    suspend fun createCart(
        userId: String,
        oldCartId: String,
        toMergeCartGuid: String,
        fieldsRequested: FieldsRequested
    ): ResponseApi<Cart, Response<Cart>> {
        return callNetwork {
            service.createCart(userId, oldCartId, toMergeCartGuid, fieldsRequested)
        }
    }

    // handleCartChoice() resolves the current cart as a (userId, cartId) pair.
    suspend fun deleteCart() =
        callNetwork {
            val (userId, cartId) = handleCartChoice()
            service.deleteCart(
                cartId = cartId,
                userId = userId
            )
        }

    /**
     * Takes explicit ids and skips the cart choice, so the stored guid is neither read nor
     * removed.
     */
    suspend fun deleteCartByCode(userId: String, cartId: String) =
        callNetwork {
            service.deleteCart(
                cartId = cartId,
                userId = userId
            )
        }

    suspend fun createDeliveryAddress(
        address: Address,
        fields: FieldsRequested
    ): ResponseApi<Address, Response<Address>> {
        // No fetch, so for an anonymous user with a stored guid the address is sent to that guid
        // even if the cart no longer exists.
        val (userId, cartId) = handleCartChoice()
        return callNetwork {
            service.createDeliveryAddress(userId, cartId, address, fields)
        }
    }

    suspend fun deleteDeliveryAddress(): ResponseApi<Unit, Response<Unit>> {
        val (userId, cartId) = handleCartChoice()
        return callNetwork {
            service.deleteDeliveryAddress(userId, cartId)
        }
    }

    suspend fun deleteBillingAddress(): ResponseApi<Unit, Response<Unit>> {
        val (userId, cartId) = handleCartChoice()
        return callNetwork {
            service.deleteBillingAddress(userId, cartId)
        }
    }

    /**
     * Only the entry number of the given entry is sent; its other fields are ignored here.
     */
    suspend fun deleteEntry(entry: OrderEntry): ResponseApi<Unit, Response<Unit>> {
        val (userId, cartId) = handleCartChoice()
        return callNetwork {
            service.deleteEntry(userId, cartId, entry.entryNumber)
        }
    }
    /**
     * The product codes list is passed as given, an empty list included.
     */
    suspend fun deleteEntriesByProductCode(productCodes:List<String>): ResponseApi<Unit, Response<Unit>> {
        val (userId, cartId) = handleCartChoice()
        return callNetwork {
            service.deleteEntriesByProductCode(userId, cartId, productCodes)
        }
    }


    suspend fun deleteDeliveryMode(): ResponseApi<Unit, Response<Unit>> {
        val (userId, cartId) = handleCartChoice()
        return callNetwork {
            service.deleteDeliveryMode(userId, cartId)
        }
    }


    suspend fun createPaymentDetails(paymentDetails: PaymentDetails): ResponseApi<Unit, Response<Unit>> {
        val (userId, cartId) = handleCartChoice()
        return callNetwork {
            service.createPaymentDetails(userId, cartId, paymentDetails)
        }
    }

  /**
   * The fetch flag is always true here, and a null fieldsRequested falls back to FULL.
   */
  suspend fun getCurrentCart(
      stocks: Boolean?,
      fieldsRequested: FieldsRequested?,
  ): ResponseApi<Cart, Response<Cart>> {
    // The third element of the cart choice holds the loaded cart response.
    val (_, _, currentCart) = handleCartChoice(true, stocks, fieldsRequested ?: FieldsRequested.FULL)
    // With a fetch every branch of handleCartChoice ends in createOrFetchCart, whose returns all
    // carry a response, so this non-null assertion holds.
    return currentCart!!
  }

  /**
   * Needs no cart: only the code of the delivery mode and the fields are sent.
   */
  suspend fun getEstimatedDelivery(
      deliveryMode: DeliveryMode,
      fields: FieldsRequested = FieldsRequested.FULL,
  ): ResponseApi<DeliveryDateEstimation, Response<DeliveryDateEstimation>> = callNetwork {
    service.getEstimatedDelivery(
        deliveryMode.code,
        fields
    )
  }

  /**
   * The country code follows the cart ids; fields default to FULL.
   */
  suspend fun getDeliveryModes(
      fields: FieldsRequested = FieldsRequested.FULL,
      countryIso: String,
  ): ResponseApi<DeliveryModeList, Response<DeliveryModeList>> {
    val (userId, cartId) = handleCartChoice()
    return callNetwork { service.getDeliveryModes(userId, cartId, fields, countryIso) }
  }

  suspend fun getDeliveryMode(
      fields: FieldsRequested = FieldsRequested.FULL,
  ): ResponseApi<DeliveryMode, Response<DeliveryMode>> {
    // Reads the mode set on the chosen cart without fetching it first.
    val (userId, cartId) = handleCartChoice()
    return callNetwork { service.getDeliveryMode(userId, cartId, fields) }
  }

  /**
   * Retrieves the stores where the customer may go and collect the products of the current cart.
   */
  suspend fun getClickAndCollectPickupStores(
      countryIso: String,
      currentPage: Int? = null,
      pageSize: Int? = null,
      latitude: Double? = null,
      longitude: Double? = null,
      query: String? = null,
      sort: String? = null,
      pickupAvailable: Boolean? = null,
      fields: FieldsRequested = FieldsRequested.FULL
  ): ResponseApi<StoreStockFinderCart, Response<StoreStockFinderCart>> {
    // Paging, position, query, sort and availability filters are forwarded unchanged, nulls
    // included.
    val (userId, cartId) = handleCartChoice()
    return callNetwork { service.getClickAndCollectPickupStores(
        userId,
        cartId,
        countryIso,
        currentPage,
        pageSize,
        latitude,
        longitude,
        query,
        sort,
        pickupAvailable,
        fields
    ) }
  }

  /**
   * Removes a voucher from the current cart.
   */
  suspend fun deleteVoucher(
      voucherId: String,
  ): ResponseApi<Unit, Response<Unit>> {
    // The voucher id names the voucher to drop from the chosen cart.
    val (userId, cartId) = handleCartChoice()
    return callNetwork { service.deleteVoucher(userId, cartId, voucherId) }
  }

  /**
   * Removes the payment mode from the cart for customer.
   */
  suspend fun deletePaymentMode(): ResponseApi<Unit, Response<Unit>> {
    // Uses the no-fetch choice; the overload further down takes explicit ids instead.
    val (userId, cartId) = handleCartChoice()
    return callNetwork { service.deletePaymentMode(userId, cartId) }
  }

  /**
   * Removes the pay with points payment mode from the cart for customer.
   */
  suspend fun deletePayWithPoints(): ResponseApi<Unit, Response<Unit>> {
    // Same no-fetch choice as deletePaymentMode.
    val (userId, cartId) = handleCartChoice()
    return callNetwork { service.deletePayWithPoints(userId, cartId) }
  }

    /**
     * Gets the estimated delivery date for delivery to a post office.
     */
    suspend fun getEstimatedDeliveryPostOffice(deliveryMode: DeliveryMode, postalCode: String, houseNumber: String, fields: FieldsRequested)
            = callNetwork { service.getEstimatedDeliveryPostOffice(deliveryMode.code, postalCode, houseNumber, fields) }

    /**
     * Gets the estimated delivery date for delivery to a store at the given position.
     */
    suspend fun getEstimatedDeliveryStore(deliveryMode: DeliveryMode, latitude: Double, longitude: Double, showTime: Boolean?, fields: FieldsRequested)
            = callNetwork { service.getEstimatedDeliveryStore(deliveryMode.code, latitude, longitude, showTime, fields) }

    ///marketplaces methods

    suspend fun getMarketplaceDeliveryModes(fields: FieldsRequested)
            = handleCartChoice().let { (cartCode, userId) -> callNetwork { service.getMarketplaceDeliveryModels(cartCode, userId, fields) } }

    /**
     * Only the first element of the choice is used, so the request names "current" or "anonymous"
     * and no cart id.
     */
    suspend fun getMostRecentCart(fields: FieldsRequested)
            = handleCartChoice().first.let { userId -> callNetwork { service.getMostRecentCart(userId, fields) } }

    /**
     * The first element of the choice (the user id) and the second (the cart id) are passed in
     * that order, whatever the local names say.
     */
    suspend fun getPayWithPoints() = handleCartChoice().let { (cartCode, deliveryMode) ->
        callNetwork { service.getPayWithPoints(cartCode, deliveryMode) }
    }

    /**
     * The token request follows the user id and cart id taken from the choice.
     */
    suspend fun getPaymentForm(paymentTokenRequest: PaymentTokenRequest) = handleCartChoice().let { (cartCode, deliveryMode) ->
        callNetwork { service.getPaymentForm(cartCode, deliveryMode, paymentTokenRequest) }
    }

    /**
     * As with the other marketplace calls, the user id goes first and the cart id second.
     */
    suspend fun getOffersValidationMessageMarketplace()
            = handleCartChoice().let { (cartCode, userId) -> callNetwork { service.getOffersValidationMessageMarketplace(cartCode, userId) } }

    /**
     * The fields follow the user id and cart id taken from the choice.
     */
    suspend fun getOverlimitedBrands(fields: FieldsRequested) = handleCartChoice().let { (cartCode, userId) ->
        callNetwork { service.getOverlimitedBrands(cartCode, userId, fields) }
    }

    // Suspend calls that load payment modes, pickup stores, saved payments, vouchers and order details,
    // and that merge or pay with a cart. Each call first runs the shared cart choice.
    suspend fun getPaymentModes(fields: FieldsRequested): ResponseApi<PaymentModeList, Response<PaymentModeList>> {
        // The first element of the choice becomes userId and the second cartId, whatever the local
        // names say.
        val (authToken, csrfToken) = handleCartChoice()

        return callNetwork {
            getPaymentModes(
                userId = authToken,
                cartId = csrfToken,
                fields = fields
            )
        }
    }

    /**
     * Every filter argument is nullable and forwarded as given.
     */
    suspend fun getPickupStores(
        countryIso: String?,
        currentPage: Int?,
        pageSize: Int?,
        latitude: Double?,
        longitude: Double?,
        query: String?,
        sort: String?,
        fields: FieldsRequested
    ): ResponseApi<StoreStock, Response<StoreStock>> {

        val (authToken, csrfToken) = handleCartChoice()

        return callNetwork {
            getPickupStores(
                userId = authToken,
                cartId = csrfToken,
                countryIso = countryIso,
                currentPage = currentPage,
                pageSize = pageSize,
                latitude = latitude,
                longitude = longitude,
                query = query,
                sort = sort,
                fields = fields
            )
        }
    }

    /**
     * Like getPickupStores, with a pickupAvailable filter and a StoreStockFinderCart result.
     */
    suspend fun getRtsPickupStores(
        countryIso: String?,
        currentPage: Int?,
        pageSize: Int?,
        latitude: Double?,
        longitude: Double?,
        query: String?,
        sort: String?,
        pickupAvailable: Boolean?,
        fields: FieldsRequested
    ): ResponseApi<StoreStockFinderCart, Response<StoreStockFinderCart>> {

        val (authToken, csrfToken) = handleCartChoice()

        return callNetwork {
            getRtsPickupStores(
                userId = authToken,
                cartId = csrfToken,
                countryIso = countryIso,
                currentPage = currentPage,
                pageSize = pageSize,
                latitude = latitude,
                longitude = longitude,
                query = query,
                sort = sort,
                pickupAvailable = pickupAvailable,
                fields = fields
            )
        }
    }

    /**
     * The first element becomes userId and the second cartId, as in getPaymentModes.
     */
    suspend fun getSavedPayments(fields: FieldsRequested): ResponseApi<PaymentsDetailsResponse, Response<PaymentsDetailsResponse>> {
        val (authToken, csrfToken) = handleCartChoice()
        return callNetwork {
            getSavedPayments(
                userId = authToken,
                cartId = csrfToken,
                fields = fields
            )
        }
    }

    /**
     * Takes no fields; only the two ids of the choice are sent.
     */
    suspend fun getVouchers(): ResponseApi<VoucherList, Response<VoucherList>> {
        val (authToken, csrfToken) = handleCartChoice()
        return callNetwork {
            getVouchers(
                userId = authToken,
                cartId = csrfToken,
            )
        }
    }

    /**
     * Example: a logged-in user with toMergeCartGuid null fetches the "current" cart and, because
     * returnGuidForLoggedUser is true, gets its real guid, say "abc", as cartId; with
     * toMergeCartGuid "xyz" no fetch happens and cartId stays "current".
     */
    suspend fun mergeCart(
        oldCartId: String?,
        toMergeCartGuid: String?,
        fields: FieldsRequested
    ): ResponseApi<Cart, Response<Cart>> {

        val (authToken, csrfToken) =
            handleCartChoice(toMergeCartGuid.isNullOrBlank(), returnGuidForLoggedUser = true)

        return callNetwork {
            mergeCart(
                userId = authToken,
                oldCartId = oldCartId,
                toMergeCartGuid = toMergeCartGuid,
                cartId = csrfToken,
                fields = fields
            )
        }
    }

    /**
     * orderId may be null and is forwarded unchanged. The success result has no body, so only the
     * outcome or the Response matters.
     */
    suspend fun orderConfirmation(
        orderId: String?
    ): ResponseApi<Unit, Response<Unit>> {

        // The cart id of the choice is sent together with the given order id.
        val (authToken, csrfToken) = handleCartChoice()

        return callNetwork {
            orderConfirmation(
                userId = authToken,
                orderId = orderId,
                cartId = csrfToken
            )
        }
    }

    /**
     * The points value is forwarded without checks, zero and negative values included.
     */
    suspend fun payWithPoints(points: Int): ResponseApi<Unit, Response<Unit>> {
        val (authToken, csrfToken) = handleCartChoice()
        return callNetwork {
            payWithPoints(
                userId = authToken,
                points = points,
                cartId = csrfToken
            )
        }
    }

    // Each cart call resolves the current cart choice and then runs its network request.
    suspend fun placeOrder(fields: FieldsRequested? = null): ResponseApi<OrderDetail, Response<OrderDetail>> {
        // The user id (first element) goes first to the service and the cart id second, whatever
        // the local names say.
        val (cartId, userId) = handleCartChoice()
        return callNetwork { service.placeOrder(cartId, userId, fields) }
    }

    /**
     * removeGiftCard and removeGiftCardBody send the same user id, cart id and card number to two
     * different service calls.
     */
    suspend fun removeGiftCard(cardNumber: String): ResponseApi<Unit, Response<Unit>> {
        val (cartId, userId) = handleCartChoice()
        return callNetwork { service.removeGiftCard(cartId, userId, cardNumber) }
    }

    suspend fun removeGiftCardBody(cardNumber: String): ResponseApi<Unit, Response<Unit>> {
        val (cartId, userId) = handleCartChoice()
        return callNetwork { service.removeGiftCardBody(cartId, userId, cardNumber) }
    }

    suspend fun searchStores(
        searchOption: String?,
        language: String?,
        query: String?
    ): ResponseApi<List<PickupStoreResponse>, Response<List<PickupStoreResponse>>> =
        callNetwork {
            // Here the second element (the cart id) is passed before the first (the user id).
            val (cartId, userId) = handleCartChoice()
            service.searchStoresForPickup(userId, cartId, searchOption, language, query)
        }

    /**
     * Links an existing address id to the chosen cart.
     */
    suspend fun setBillingAddress(addressId: String): ResponseApi<Unit, Response<Unit>> {
        val (cartId, userId) = handleCartChoice()
        return callNetwork { service.setBillingAddress(cartId, userId, addressId) }
    }

    suspend fun setDeliveryAddress(
        addressId: String?,
        countryIso: String?,
        currency: String?
    ): ResponseApi<Unit, Response<Unit>> {
        // The address id, country and currency may all be null and are sent as given.
        val (cartId, userId) = handleCartChoice()
        return callNetwork { service.setDeliveryAddress(cartId, userId, addressId, countryIso, currency) }
    }

    suspend fun setDeliveryMode(deliveryModeCode: String, deliverySlot: String?): ResponseApi<Unit, Response<Unit>> {
        val (cartId, userId) = handleCartChoice()
        // The three trailing nulls fill the service parameters that this overload does not offer.
        return callNetwork { service.setDeliveryMode(cartId, userId, deliveryModeCode, deliverySlot, null, null, null) }
    }

    suspend fun setDeliveryPostOfficeAddress(address: Address): ResponseApi<Unit, Response<Unit>> {
        // The address object is sent as given to the chosen cart.
        val (cartId, userId) = handleCartChoice()
        return callNetwork { service.setDeliveryPostOfficeAddress(cartId, userId, address) }
    }

    suspend fun setDeliveryPromiseForPickup(
        storeName: String,
        language: String?,
        deliveryPromiseData: JsonObject
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork {
            // As in searchStores, the cart id is passed before the user id, and the choice runs
            // inside the block passed to callNetwork.
            val (cartId, userId) = handleCartChoice()
            service.setDeliveryPromiseForPickup(userId, cartId, storeName, language, deliveryPromiseData)
        }

    suspend fun setGuestCustomer(
        userData: GuestUser,
    ): ResponseApi<Unit, Response<Unit>> {

        // The fetch makes sure a cart exists, creating one if needed, before the guest data is
        // attached to it.
        val (site, user) = handleCartChoice(fetchOrCreateCart = true)

        return callNetwork { service.setGuestCustomer(site, user, userData) }

    }

    suspend fun setMarketplaceDeliveryAddress(
        address: Address,
    ): ResponseApi<Unit, Response<Unit>> {

        // The first element of the choice goes first and the second follows, then the address.
        val (site, user) = handleCartChoice()

        return callNetwork {
            service.setMarketplaceAddressDelivery(site, user, address)
        }
    }

    suspend fun setMarketplaceSelectedDeliveryModes(
        fields: FieldsRequested,
        selectedShippingOptionCode: String,
        shopId: String,
        leadTimeToShip: Int,
    ): ResponseApi<Cart, Response<Cart>> {

        val (site, user) = handleCartChoice()

        return callNetwork {
            // The user id and cart id go to the named parameters in the usual order; shop id,
            // shipping option and lead time come from the caller.
            service.setMarketplaceSelectedDeliveryModes(
                userId = site,
                cartId = user,
                fields = fields,
                selectedShippingOptionCode = selectedShippingOptionCode,
                leadTimeToShip = leadTimeToShip,
                shopId = shopId
            )
        }
    }

    suspend fun setPaymentDetails(
        paymentDetailsId: String,
    ): ResponseApi<Unit, Response<Unit>> {

        // Links saved payment details by id to the chosen cart.
        val (site, user) = handleCartChoice()

        return callNetwork {
            service.setPaymentDetails(site, user, paymentDetailsId)
        }

    }

    suspend fun setPaymentMode(
        paymentModeCode: String
    ): ResponseApi<Unit, Response<Unit>> {

        // Sets the payment mode code on the chosen cart.
        val (site, user) = handleCartChoice()

        return callNetwork {
            service.setPaymentMode(site, user, paymentModeCode)
        }

    }

    suspend fun setPaymentSession(
        paymentMode: String
    ): ResponseApi<KlarnaPaymentSession, Response<KlarnaPaymentSession>> {

        val (site, user) = handleCartChoice()

        return callNetwork {
            // The payment mode sits between the two ids in this service call.
            service.setPaymentSession(site, paymentMode, user)
        }

    }

    suspend fun setStoreForPickup(storeName: String): ResponseApi<Unit, Response<Unit>> {
        return callNetwork {
            // The cart choice runs inside the callNetwork block, not before it.
            val (site, user) = handleCartChoice()
            // the service takes the user before the site here
            service.setStoreForPickup(user, site, storeName)
        }

    }

    suspend fun updateBillingAddress(data: Map<String, Any>): ResponseApi<Unit, Response<Unit>> {

        // The map is forwarded unchanged as the update body.
        val (site, user) = handleCartChoice()

        return callNetwork {
            service.updateBillingAddress(site, user, data)
        }

    }

    /**
     * Used by createOrFetchCart; it differs from the public createCart by taking fields as a
     * string and allowing null old and merge ids.
     */
    private suspend fun createCart(
        userId: String,
        oldCartId: String? = null,
        toMergeCartGuid: String? = null,
        fieldsRequested: String
    ): ResponseApi<Cart, Response<Cart>> {
        return callNetwork {
            service.createCart(
                userId, oldCartId, toMergeCartGuid, fieldsRequested
            )
        }
    }

    suspend fun updateEntry(
        entry: OrderEntry
    ): ResponseApi<CartModification, Response<CartModification>> {
        // Sends the whole entry object to update the chosen cart.
        val (userId, cartId) = handleCartChoice()
        return callNetwork { service.updateEntry(userId, cartId, entry) }
    }

    suspend fun updateMultipleEntries(
        entries: List<OrderEntry>
    ): ResponseApi<CartModification, Response<CartModification>> {
        // The list is sent as one request; an empty list is forwarded as is.
        val (userId, cartId) = handleCartChoice()
        return callNetwork { service.updateMultipleEntries(userId, cartId, entries) }
    }

    suspend fun updateDeliveryContactDetails(
        data: Map<String, Any>, fields: FieldsRequested
    ): ResponseApi<Address, Response<Address>> {
        // The map body and fields follow the ids of the chosen cart.
        val (userId, cartId) = handleCartChoice()
        return callNetwork { service.updateDeliveryContactDetails(userId, cartId, data, fields) }
    }

    suspend fun updateGiftCard(
        cardNumber: String, giftCard: GiftCardTransaction
    ): ResponseApi<Unit, Response<Unit>> {
        val (userId, cartId) = handleCartChoice()

        return callNetwork {
            // The transaction object is sent as the new state of the card with the given number.
            service.updateGiftCard(
                userId, cartId, cardNumber, giftCard
            )
        }
    }

    /**
     * The new amount is placed, without parsing, into formattedValue, so its text goes out exactly
     * as the caller wrote it.
     */
    suspend fun updateGiftCardAmount(
        cardNumber: String, newAmount: String
    ): ResponseApi<Unit, Response<Unit>> {
        // Only the new amount is sent; every other field keeps its default.
        return updateGiftCard(
            cardNumber, GiftCardTransaction(
                Price(
                    formattedValue = newAmount
                )
            )
        )
    }

    /**
     * Differs from the card-number overload by sending a request object and defaulting to DEFAULT
     * rather than FULL fields.
     */
    suspend fun addGiftCard(
        giftCard: PayWithGiftCardRequest, fields: FieldsRequested = FieldsRequested.DEFAULT
    ): ResponseApi<GiftCardTransaction, Response<GiftCardTransaction>> {
        val (userId, cartId) = handleCartChoice()

        return callNetwork { service.addGiftCard(userId, cartId, giftCard, fields) }
    }

    suspend fun updatePmedQuestionnaire(
        stepId: String, entryNumber: Int, dto: HashMap<String, String>
    ): ResponseApi<Unit, Response<Unit>> {
        val (userId, cartId) = handleCartChoice()
        return callNetwork {
            // The service takes the step id and the answers map before the entry number.
            service.updatePmedQuestionnaire(
                userId, cartId, stepId, dto, entryNumber
            )
        }
    }

    /**
     * Map-based overload of the marketplace address call; unlike the Address version it also sends
     * fields.
     */
    suspend fun setMarketplaceDeliveryAddress(data: MutableMap<String, Any>, fields: FieldsRequested) =
        handleCartChoice().let { (userID, cartID) ->
            callNetwork {
                service.setMarketplaceAddressDelivery(userID, cartID, data, fields)
            }
        }

    /**
     * Map-based overload: the choice does no fetch here, unlike the Address version, which fetches
     * first.
     */
    suspend fun createBillingAddress(data: Map<String, Any>, fields: FieldsRequested) =
        handleCartChoice().let { (userID, cartID) ->
            callNetwork {
                service.createBillingAddress(userID, cartID, data, fields)
            }
        }

    /**
     * Map-based overload of createDeliveryAddress with the same no-fetch choice.
     */
    suspend fun createDeliveryAddress(data: Map<String, Any>, fields: FieldsRequested) =
        handleCartChoice().let { (userID, cartID) ->
            callNetwork {
                service.createDeliveryAddress(userID, cartID, data, fields)
            }
        }

    /**
     * The marketplace flag doubles as fetchOrCreateCart, so true loads or creates the cart before
     * the offer is added.
     */
    suspend fun addToCart(entry: MarketplaceBuyBoxOffer, marketplace: Boolean) =
        handleCartChoice(marketplace).let { (userID, cartID) ->
            callNetwork {
                service.addToCart(userID, cartID, entry)
            }
        }

    /**
     * Here the fields are a plain string rather than a FieldsRequested value.
     */
    suspend fun getDeliveryModes(fields: String, countryIso: String) =
        handleCartChoice().let { (userID, cartID) ->
            callNetwork {
                service.getDeliveryModes(userID, cartID, fields, countryIso)
            }
        }

    /**
     * The mode code and the extra delivery info go to the service after the ids of the chosen
     * cart.
     */
    suspend fun setDeliveryMode(
        deliveryModeCode: String,
        additionalDeliveryInfo: AdditionalDeliveryInfo
    ) = handleCartChoice().let { (userID, cartID) ->
        callNetwork {
            service.setDeliveryMode(userID, cartID, deliveryModeCode, additionalDeliveryInfo)
        }
    }

    /**
     * Takes explicit ids and skips the cart choice entirely.
     */
    suspend fun deletePaymentMode(userId: String, cartId: String) = callNetwork {
        service.deletePaymentMode(userId, cartId)
    }

    // ----------------- ACTION DELIVERY METHOD
    /**
     * Pass the selected delivery method code
     *
     * @param deliveryModeCode the selected delivery mode code
     * @param deliverySlot the selected delivery slot
     * @param storeId the selected store
     */
    suspend fun setDeliveryMode(
            deliveryModeCode: String,
            deliverySlot: String? = null,
            storeId: String? = null,
            country: String? = null,
            currency: String? = null,
            lang: String? = null,
    ): ResponseApi<Unit, Response<Unit>> {
        // No fetch is requested, so the flag has no effect: createOrFetchCart, the only reader of
        // returnGuidForLoggedUser, does not run unless an anonymous user lacks a stored guid.
        val triple = handleCartChoice(returnGuidForLoggedUser = false)
        val userId = triple.first
        val cartGuId = triple.second
        return callNetwork {
            service.setDeliveryMode(
                    userId,
                    cartGuId,
                    deliveryModeCode,
                    deliverySlot,
                    storeId,
                    country,
                    currency,
                    lang
            )
        }
    }

    /**
     * Pass the selected delivery method code
     *
     * @param deliveryModeCode the selected delivery mode code
     * @param extraDictionary map of extra parameters
     * @param storeId the selected store
     */
    suspend fun setDeliveryMode(
            deliveryModeCode: String,
            extraDictionary: Map<String, Any>,
            storeId: String? = null
    ): ResponseApi<Unit, Response<Unit>> {
        // Same no-fetch choice as above; the map of extra parameters is passed after the store id.
        val triple = handleCartChoice(returnGuidForLoggedUser = false)
        val userId = triple.first
        val cartGuId = triple.second
        return callNetwork {
            service.setDeliveryMode(
                    userId,
                    cartGuId,
                    deliveryModeCode,
                    storeId,
                    extraDictionary
            )
        }
    }
    // ----------------- END ACTION DELIVERY METHOD

}
