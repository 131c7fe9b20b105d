/*
 * Declares the Retrofit contract for a shopper's cart and checkout: reading and creating carts,
 * editing entries, choosing delivery and pickup, setting addresses, applying vouchers, gift cards,
 * points and payment, then placing the order. Retrofit builds each request from the annotations
 * alone, filling path segments from @Path arguments and appending @Query arguments. Every function
 * is a coroutine that suspends until the HTTP exchange ends. Most endpoints sit under
 * users/{userId}/carts/{cartId}, so a caller needs both identifiers before it can act on a cart.
 * Results come back wrapped in Response, so a caller checks isSuccessful or code before trusting
 * the body.
 */
package com.gartetra.asw.consumer2.network.services

import com.google.gson.JsonObject
import com.gartetra.asw.consumer2.network.model.CheckPostalCodeResponse
import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.cart.AdditionalDeliveryInfo
import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.model.cart.CartModification
import com.gartetra.asw.consumer2.network.model.cart.MarketplaceAdjustmentResponse
import com.gartetra.asw.consumer2.network.model.offer.MarketplaceBuyBoxOffer
import com.gartetra.asw.consumer2.network.model.order.AddEGiftCardResponse
import com.gartetra.asw.consumer2.network.model.order.CartModifications
import com.gartetra.asw.consumer2.network.model.order.ConfigurationInfos
import com.gartetra.asw.consumer2.network.model.order.GiftCardTransaction
import com.gartetra.asw.consumer2.network.model.order.MultipleUpdateCartRequest
import com.gartetra.asw.consumer2.network.model.order.OrderDetail
import com.gartetra.asw.consumer2.network.model.order.OrderEntries
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import com.gartetra.asw.consumer2.network.model.order.PayWithGiftCardRequest
import com.gartetra.asw.consumer2.network.model.order.PaymentsDetailsResponse
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryDateEstimation
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryMode
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryModeList
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryModeSlotRequest
import com.gartetra.asw.consumer2.network.model.order.payment.PayWithPointsPaymentMode
import com.gartetra.asw.consumer2.network.model.order.payment.PaymentDetails
import com.gartetra.asw.consumer2.network.model.order.payment.PaymentModeList
import com.gartetra.asw.consumer2.network.model.order.payment.PaymentTokenRequest
import com.gartetra.asw.consumer2.network.model.payment.KlarnaPaymentSession
import com.gartetra.asw.consumer2.network.model.product.OverlimitedBrand
import com.gartetra.asw.consumer2.network.model.store.PickupStoreResponse
import com.gartetra.asw.consumer2.network.model.store.StoreStock
import com.gartetra.asw.consumer2.network.model.store.StoreStockFinderCart
import com.gartetra.asw.consumer2.network.model.user.GuestUser
import com.gartetra.asw.consumer2.network.model.voucher.VoucherList

import retrofit2.Response

import java.util.HashMap

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

interface CartService {
    /**
     * Reads one cart. stocks and updateMiraklOffers are only sent when non-null, so passing null
     * leaves the server defaults in force. Here fields is plain text and is sent as given.
     */
    @GET("users/{userId}/carts/{cartId}")
    suspend fun getCart(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Query("stocks") stocks: Boolean?,
        @Query("updateMiraklOffers") updateMiraklOffers: Boolean?,
        @Query("fields") fields: String?
    ): Response<Cart>

    /**
     * Same GET as the overload above, but without updateMiraklOffers and with fields typed as
     * FieldsRequested, which Retrofit turns into query text through its string conversion. The ids
     * are non-null here, so the compiler rejects a missing path value.
     */
    @GET("users/{userId}/carts/{cartId}")
    suspend fun getCart(
        @Path("userId") userId: String,
        @Path("cartId") cartId: String,
        @Query("stocks") stocks: Boolean?,
        @Query("fields") fields: FieldsRequested?
    ): Response<Cart>

    /**
     * Clears delivery data stored for marketplace sellers on the cart. The Unit result carries no
     * body, so success is known only from the status code.
     */
    @DELETE("users/{userId}/carts/{cartId}/cleanupMarketplaceDeliveryInfo")
    suspend fun cleanupMarketplaceDeliveryInfo(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?
    ): Response<Unit>

    /**
     * cartId is declared first although it is the second path segment; binding is by annotation
     * name, so named arguments keep calls correct.
     */
    @DELETE("users/{userId}/carts/{cartId}")
    suspend fun deleteCart(
        @Path("cartId") cartId: String? = null,
        @Path("userId") userId: String?
    ): Response<Unit>

    /**
     * Asks for the user's latest cart through the fixed mostRecentCart segment instead of a cart
     * id, so it can be called when the client holds no cart id.
     */
    @GET("users/{userId}/carts/mostRecentCart")
    suspend fun getMostRecentCart(
        @Path("userId") userId: String?,
        @Query("fields") fields: FieldsRequested?
    ): Response<Cart>

    /**
     * Creates a cart for the user. oldCartId and toMergeCartGuid default to null and are then left
     * out of the query; supplying them sends those identifiers with the request. fields is
     * non-null, so it is always sent.
     */
    @POST("users/{userId}/carts")
    suspend fun createCart(
        @Path("userId") userId: String?,
        @Query("oldCartId") oldCartId: String? = null,
        @Query("toMergeCartGuid") toMergeCartGuid: String? = null,
        @Query("fields") fields: String
    ): Response<Cart>

    /**
     * Same POST as the overload above, with fields given as FieldsRequested instead of text.
     */
    @POST("users/{userId}/carts")
    suspend fun createCart(
        @Path("userId") userId: String?,
        @Query("oldCartId") oldCartId: String? = null,
        @Query("toMergeCartGuid") toMergeCartGuid: String? = null,
        @Query("fields") fields: FieldsRequested
    ): Response<Cart>

    /**
     * Chooses the delivery mode with every option carried in the query string. storeId is marked
     * encoded, so Retrofit inserts it unchanged and the caller must percent-encode it first, while
     * Retrofit encodes the other values. lang defaults to null and is then omitted, as is any
     * other null option.
     */
    @PUT("users/{userId}/carts/{cartId}/deliverymode")
    suspend fun setDeliveryMode(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Query("deliveryModeId") deliveryModeCode: String?,
        @Query("deliverySlot") deliverySlot: String?,
        @Query("storeId", encoded = true) storeId: String?,
        @Query("country") country: String?,
        @Query("curr") currency: String?,
        @Query("lang") lang: String? = null
    ): Response<Unit>

    /**
     * Same PUT, but the slot details travel as a body serialized by the configured converter
     * instead of as query parameters. deliveryModeSlotRequest must be non-null or Retrofit throws
     * before sending.
     */
    @PUT("users/{userId}/carts/{cartId}/deliverymode")
    suspend fun setDeliveryMode(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Query("deliveryModeId") deliveryModeCode: String?,
        @Body deliveryModeSlotRequest: DeliveryModeSlotRequest?
    ): Response<Unit>

    @PUT("users/{userId}/carts/{cartId}/deliverymode")
    suspend fun setDeliveryMode(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Query("deliveryModeId") deliveryModeCode: String?,
        @Query("storeId", encoded = true) storeId: String?,
        @Body extraDictionary: Map<String, @JvmSuppressWildcards Any>?
    ): Response<Unit>

    /**
     * Variant that sends an AdditionalDeliveryInfo object as the body. All four setDeliveryMode
     * overloads hit the same PUT path and differ only in where the extra data travels.
     */
    @PUT("users/{userId}/carts/{cartId}/deliverymode")
    suspend fun setDeliveryMode(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Query("deliveryModeId") deliveryModeCode: String?,
        @Body additionalDeliveryInfo: AdditionalDeliveryInfo?
    ): Response<Unit>

    /**
     * Lists the delivery modes available for the cart. countryIso defaults to null and is then
     * omitted; otherwise it is sent under the name country. fields is raw text here.
     */
    @GET("users/{userId}/carts/{cartId}/deliverymodes")
    suspend fun getDeliveryModes(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Query("fields") fields: String?,
        @Query("country") countryIso: String? = null
    ): Response<DeliveryModeList>

    /**
     * Same listing, with fields typed as FieldsRequested.
     */
    @GET("users/{userId}/carts/{cartId}/deliverymodes")
    suspend fun getDeliveryModes(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Query("fields") fields: FieldsRequested?,
        @Query("country") countryIso: String? = null
    ): Response<DeliveryModeList>

    /**
     * Reads the single delivery mode set on the cart through the singular path, unlike the list
     * calls above.
     */
    @GET("users/{userId}/carts/{cartId}/deliverymode")
    suspend fun getDeliveryMode(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Query("fields") fields: FieldsRequested?
    ): Response<DeliveryMode>

    /**
     * Points the cart's delivery address at an existing address by id. addressId is marked
     * encoded, so it goes into the URL exactly as given. country and curr default to null and are
     * then left out.
     */
    @PUT("users/{userId}/carts/{cartId}/addresses/delivery")
    suspend fun setDeliveryAddress(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Query(value = "addressId", encoded = true) addressId: String?,
        @Query("country") countryIso: String? = null,
        @Query("curr") currency: String? = null
    ): Response<Unit>

    /**
     * Removes the delivery address from the cart. It pairs with the set and create calls on the
     * same path.
     */
    @DELETE("users/{userId}/carts/{cartId}/addresses/delivery")
    suspend fun deleteDeliveryAddress(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?
    ): Response<Unit>

    /**
     * Creates a new delivery address from an Address object and returns the stored address as the
     * server sends it back, shaped by fields.
     */
    @POST("users/{userId}/carts/{cartId}/addresses/delivery")
    suspend fun createDeliveryAddress(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Body address: Address?,
        @Query("fields") fields: FieldsRequested?
    ): Response<Address>

    /**
     * Same POST with the address given as a map, so callers can send keys that Address does not
     * model. The map must be non-null.
     */
    @POST("users/{userId}/carts/{cartId}/addresses/delivery")
    suspend fun createDeliveryAddress(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Body data: Map<String, @JvmSuppressWildcards Any>?,
        @Query("fields") fields: FieldsRequested?
    ): Response<Address>

    /**
     * Updates part of the delivery address with PATCH: only the keys present in the map are sent,
     * and the updated Address is returned.
     */
    @PATCH("users/{userId}/carts/{cartId}/addresses/delivery")
    suspend fun updateDeliveryContactDetails(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Body data: Map<String, @JvmSuppressWildcards Any>?,
        @Query("fields") fields: FieldsRequested?
    ): Response<Address>

    /**
     * Posts a separate address for marketplace deliveries using a map body. Unlike
     * createDeliveryAddress, it returns no body.
     */
    @POST("users/{userId}/carts/{cartId}/addresses/marketplaceDelivery")
    suspend fun setMarketplaceAddressDelivery(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Body data: Map<String, @JvmSuppressWildcards Any>?,
        @Query("fields") fields: FieldsRequested?
    ): Response<Unit>

    /**
     * Variant that takes an Address object and has no fields parameter.
     */
    @POST("users/{userId}/carts/{cartId}/addresses/marketplaceDelivery")
    suspend fun setMarketplaceAddressDelivery(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Body address: Address?
    ): Response<Unit>

    /**
     * Selects an existing billing address. Here addressId is a path segment that Retrofit encodes,
     * unlike the pre-encoded query value used for the delivery address.
     */
    @PUT("users/{userId}/carts/{cartId}/addresses/billing/{addressId}")
    suspend fun setBillingAddress(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Path("addressId") addressId: String?
    ): Response<Unit>

    /**
     * Searches stores for the cart with paging, coordinates, free text and sort. Every filter is
     * nullable and is dropped when null, so a call with all nulls asks for the server's default
     * page.
     */
    @GET("users/{userId}/carts/{cartId}/suggestedstores")
    suspend fun getPickupStores(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Query("countryIso") countryIso: String?,
        @Query("currentPage") currentPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("query") query: String?,
        @Query("sort") sort: String?,
        @Query("fields") fields: FieldsRequested?
    ): Response<StoreStock>

    /**
     * Creates the billing address from an Address and returns the stored copy.
     */
    @POST("users/{userId}/carts/{cartId}/addresses/billing")
    suspend fun createBillingAddress(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Body address: Address?,
        @Query("fields") fields: FieldsRequested?
    ): Response<Address>

    /**
     * Map-body variant of the billing address creation.
     */
    @POST("users/{userId}/carts/{cartId}/addresses/billing")
    suspend fun createBillingAddress(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Body data: Map<String, @JvmSuppressWildcards Any>?,
        @Query("fields") fields: FieldsRequested?
    ): Response<Address>

    /**
     * Removes the billing address from the cart.
     */
    @DELETE("users/{userId}/carts/{cartId}/addresses/billing")
    suspend fun deleteBillingAddress(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?
    ): Response<Unit>

    /**
     * Clears the chosen delivery mode. It shares the path of setDeliveryMode and getDeliveryMode
     * and differs only in the DELETE verb.
     */
    @DELETE("users/{userId}/carts/{cartId}/deliverymode")
    suspend fun deleteDeliveryMode(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?
    ): Response<Unit>

    /**
     * PATCH of the billing address. The body is a non-null map, so the compiler rejects a null
     * body here. The result is Unit, so the caller re-reads the cart to see the change.
     */
    @PATCH("users/{userId}/carts/{cartId}/addresses/billing")
    suspend fun updateBillingAddress(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Response<Unit>

    /**
     * Returns marketplace offer messages as a map from a string key to a list of adjustments.
     * Keys, lists and items may all be null after parsing, so callers must check each level.
     */
    @GET("users/{userId}/carts/{cartId}/getOffersValidationMessages")
    suspend fun getOffersValidationMessageMarketplace(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?
    ): Response<HashMap<String?, List<MarketplaceAdjustmentResponse?>?>?>

    /**
     * Sets the payment mode by code, sent as paymentModeId. A null code drops the query parameter
     * entirely.
     */
    @PUT("users/{userId}/carts/{cartId}/paymentmode")
    suspend fun setPaymentMode(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Query("paymentModeId") paymentModeCode: String?
    ): Response<Unit>

    /**
     * Clears the payment mode chosen for the cart.
     */
    @DELETE("users/{userId}/carts/{cartId}/paymentmode")
    suspend fun deletePaymentMode(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?
    ): Response<Unit>

    /**
     * Adds several entries in one request. strictStockCheck is non-null with a default of true, so
     * it is always sent, as "true" unless the caller passes false. The response lists the
     * resulting modifications.
     */
    @POST("users/{userId}/carts/{cartId}/entries/multiple")
    suspend fun addToCartMulti(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Query("strictStockCheck") strictStockCheck: Boolean = true,
        @Body entry: OrderEntries?
    ): Response<CartModifications>

    /**
     * Adds one entry from an OrderEntry body and returns the single modification.
     */
    @POST("users/{userId}/carts/{cartId}/entries")
    suspend fun addToCart(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Body entry: OrderEntry?
    ): Response<CartModification>

    /**
     * Same POST path, but the body is a marketplace offer object, so the server receives that
     * object's fields instead of an OrderEntry's.
     */
    @POST("users/{userId}/carts/{cartId}/entries")
    suspend fun addToCart(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Body entry: MarketplaceBuyBoxOffer?
    ): Response<CartModification>

    /**
     * Changes several entries at once with PATCH on the entries collection.
     */
    @PATCH("users/{userId}/carts/{cartId}/entries")
    suspend fun updateMultipleEntries(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Body multipleUpdateCartRequest: MultipleUpdateCartRequest?
    ): Response<CartModification>

    /**
     * Updates one entry addressed by its number in the path. entryId is an Int converted to text,
     * and a null value throws before sending.
     */
    @PATCH("users/{userId}/carts/{cartId}/entries/{entryId}")
    suspend fun updateEntry(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Path("entryId") entryId: Int?,
        @Body entry: OrderEntry?
    ): Response<CartModification>

    /**
     * Removes the entry with the given number.
     */
    @DELETE("users/{userId}/carts/{cartId}/entries/{entryId}")
    suspend fun deleteEntry(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Path("entryId") entryId: Int?
    ): Response<Unit>

    /**
     * Removes entries by product code. Retrofit repeats productCodes once per list item, so
     * ["a","b"] gives productCodes=a&productCodes=b. Null items are skipped, and a null list drops
     * the parameter.
     */
    @DELETE("users/{userId}/carts/{cartId}/entries")
    suspend fun deleteEntriesByProductCode(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Query("productCodes") productCodes: List<String?>?
    ): Response<Unit>

    /**
     * Posts a post-office address to the same delivery-address endpoint as createDeliveryAddress,
     * but discards the response body.
     */
    @POST("users/{userId}/carts/{cartId}/addresses/delivery")
    suspend fun setDeliveryPostOfficeAddress(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Body address: Address?
    ): Response<Unit>

    /**
     * Creates payment details for the cart from the PaymentDetails body.
     */
    @POST("users/{userId}/carts/{cartId}/paymentdetails")
    suspend fun createPaymentDetails(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Body paymentDetails: PaymentDetails?
    ): Response<Unit>

    /**
     * Selects previously stored payment details by an id passed as a query value.
     */
    @PUT("users/{userId}/carts/{cartId}/paymentdetails")
    suspend fun setPaymentDetails(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Query("paymentDetailsId") paymentDetailsId: String?
    ): Response<Unit>

    /**
     * Lists the saved payment subscriptions available for this cart.
     */
    @GET("users/{userId}/carts/{cartId}/paymentSubscriptions")
    suspend fun getPaymentSubscriptions(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Query("fields") fields: FieldsRequested?
    ): Response<PaymentsDetailsResponse>

    /**
     * Lists the payment modes the cart can use.
     */
    @GET("users/{userId}/carts/{cartId}/paymentmodes")
    suspend fun getPaymentModes(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Query("fields") fields: FieldsRequested?
    ): Response<PaymentModeList>

    /**
     * Applies a voucher whose code is passed as voucherId in the query.
     */
    @POST("users/{userId}/carts/{cartId}/vouchers")
    suspend fun addVoucher(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Query("voucherId") voucherId: String?
    ): Response<Unit>

    /**
     * Lists the vouchers currently on the cart.
     */
    @GET("users/{userId}/carts/{cartId}/vouchers")
    suspend fun getVouchers(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?
    ): Response<VoucherList>

    /**
     * Places the order under users/{userId}/orders. The cart id travels as a query parameter, not
     * a path segment, and the created order comes back as OrderDetail.
     */
    @POST("users/{userId}/orders")
    suspend fun placeOrder(
        @Path("userId") userId: String?,
        @Query("cartId") cartId: String?,
        @Query("fields") fields: FieldsRequested?
    ): Response<OrderDetail>

    /**
     * Posts a token request and returns the response body unparsed, so the caller reads and
     * interprets it itself.
     */
    @POST("users/{userId}/carts/{cartId}/sop/form")
    suspend fun getPaymentForm(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Body paymentTokenRequest: PaymentTokenRequest?
    ): Response<ResponseBody>

    /**
     * Posts an order confirmation for the cart, with orderId as the last path segment.
     */
    @POST("users/{userId}/carts/{cartId}/orderConfirmation/{orderId}")
    suspend fun orderConfirmation(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Path("orderId") orderId: String?
    ): Response<Unit>

    /**
     * Removes one voucher named in the path. Retrofit encodes the code, so characters such as
     * slashes cannot split the path.
     */
    @DELETE("users/{userId}/carts/{cartId}/vouchers/{voucherId}")
    suspend fun deleteVoucher(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Path("voucherId") voucherId: String?
    ): Response<Unit>

    /**
     * Attaches gift options to the whole cart for one form step. The body is the first parameter,
     * so the argument order differs from the path order.
     */
    @POST("users/{userId}/carts/{cartId}/giftoptions/step/{formStepId}")
    suspend fun attachGiftOptionOrder(
        @Body giftOptions: ConfigurationInfos?, @Path("userId") userId: String?,
        @Path("cartId") cartId: String?, @Path("formStepId") formStepId: String?
    ): Response<CartModification>

    /**
     * Calls getMarketplaceDeliveryModes and returns a full Cart rather than a DeliveryModeList.
     */
    @GET("users/{userId}/carts/{cartId}/getMarketplaceDeliveryModes")
    suspend fun getMarketplaceDeliveryModels(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Query("fields") fields: FieldsRequested?
    ): Response<Cart>

    /**
     * Sets a marketplace shipping option for one shop. leadTimeToShip is a non-null Int and is
     * always sent, while null codes and shopId are dropped.
     */
    @PUT("users/{userId}/carts/{cartId}/marketplacedeliverymodes")
    suspend fun setMarketplaceSelectedDeliveryModes(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Query("fields") fields: FieldsRequested?,
        @Query("selectedShippingOptionCode") selectedShippingOptionCode: String?,
        @Query("leadTimeToShip") leadTimeToShip: Int,
        @Query("shopId") shopId: String?
    ): Response<Cart>

    /**
     * Store search on the stores path. It takes the same filters as getPickupStores plus
     * pickupAvailable, and returns a StoreStockFinderCart.
     */
    @GET("users/{userId}/carts/{cartId}/stores")
    suspend fun getRtsPickupStores(
        @Path("userId") userId: String?, @Path("cartId") cartId: String?,
        @Query("countryIso") countryIso: String?,
        @Query("currentPage") currentPage: Int?, @Query("pageSize") pageSize: Int?,
        @Query("latitude") latitude: Double?, @Query("longitude") longitude: Double?,
        @Query("query") query: String?, @Query("sort") sort: String?,
        @Query("pickupAvailable") pickupAvailable: Boolean?,
        @Query("fields") fields: FieldsRequested?
    ): Response<StoreStockFinderCart>

    /**
     * Entry-level counterpart of attachGiftOptionOrder. entryNumber is a non-null Int placed in
     * the last path segment.
     */
    @POST("users/{userId}/carts/{cartId}/giftoptions/step/{formStepId}/entry/{entryNumber}")
    suspend fun attachGiftOptionEntry(
        @Body giftOptions: ConfigurationInfos?, @Path("userId") userId: String?,
        @Path("cartId") cartId: String?, @Path("formStepId") formStepId: String?,
        @Path("entryNumber") entryNumber: Int
    ): Response<CartModification>

    /**
     * Takes the same query set as getRtsPickupStores but targets pickup/locations.
     */
    @GET("users/{userId}/carts/{cartId}/pickup/locations")
    suspend fun getClickAndCollectPickupStores(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Query("countryIso") countryIso: String?,
        @Query("currentPage") currentPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("query") query: String?,
        @Query("sort") sort: String?,
        @Query("pickupAvailable") pickupAvailable: Boolean?,
        @Query("fields") fields: FieldsRequested?
    ): Response<StoreStockFinderCart>

    /**
     * Checks a postal code against a delivery mode. The path holds no user or cart, so it can be
     * called without either id.
     */
    @GET("deliverymodes/{delivery_mode}/checkpostalcode/{postal_code}")
    suspend fun checkPostalCode(
        @Path("delivery_mode") deliveryMode: String?,
        @Path("postal_code") postalCode: String?
    ): Response<CheckPostalCodeResponse>

    /**
     * Returns the brands flagged as over a limit for the cart. The list and its items may be null
     * after parsing.
     */
    @GET("users/{userId}/carts/{cartId}/overlimitedBrands")
    suspend fun getOverlimitedBrands(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Query("fields") fields: FieldsRequested?
    ): Response<List<OverlimitedBrand?>?>

    //region gift card api calls
    @POST("users/{userId}/carts/{cartId}/giftcards")
    suspend fun addGiftCard(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?, @Body giftCard: PayWithGiftCardRequest?,
        @Query("fields") fields: FieldsRequested?
    ): Response<GiftCardTransaction>

    /**
     * Map-body overload of addGiftCard on the same POST path, so callers choose the key names
     * directly. The returned transaction describes the applied card.
     */
    @POST("users/{userId}/carts/{cartId}/giftcards")
    suspend fun addGiftCard(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?, @Body body: Map<String?, String?>?,
        @Query("fields") fields: FieldsRequested?
    ): Response<GiftCardTransaction>

    /**
     * Adds an electronic gift card. The body map's parameter is named fields, but it is sent as
     * the request body, not as a fields query.
     */
    @POST("users/{userId}/carts/{cartId}/egiftcards")
    suspend fun addEGiftCard(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Body fields: Map<String?, @JvmSuppressWildcards Any?>
    ): Response<AddEGiftCardResponse>

    /**
     * Removes a gift card named in the path; Retrofit encodes the card number.
     */
    @DELETE("users/{userId}/carts/{cartId}/giftcards/{cardNumber}")
    suspend fun removeGiftCard(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?, @Path("cardNumber") cardNumber: String?
    ): Response<Unit>

    @HTTP(method = "DELETE", path = "users/{userId}/carts/{cartId}/giftcards", hasBody = true)
    suspend fun removeGiftCardBody(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?, @Body cardNumber: String?
    ): Response<Unit>

    /**
     * Updates one gift card with PATCH, with the card number in the path and the transaction as
     * the body.
     */
    @PATCH("users/{userId}/carts/{cartId}/giftcards/{cardNumber}")
    suspend fun updateGiftCard(
        @Path("userId") userId: String?, @Path("cartId") cartId: String?,
        @Path("cardNumber") cardNumber: String?, @Body giftCard: GiftCardTransaction?
    ): Response<Unit>

    //endregion
    @GET("users/{userId}/carts/{cartId}/paymentmodes/paywithpoints")
    suspend fun getPayWithPoints(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?
    ): Response<PayWithPointsPaymentMode>

    /**
     * Removes points payment from the cart. It pairs with payWithPoints on the same path.
     */
    @DELETE("users/{userId}/carts/{cartId}/paywithpoints")
    suspend fun deletePayWithPoints(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?
    ): Response<Unit>

    /**
     * Applies the given number of points. points is a non-null Int, so it is always sent.
     */
    @PUT("users/{userId}/carts/{cartId}/paywithpoints")
    suspend fun payWithPoints(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?, @Query("points") points: Int
    ): Response<Unit>

    /**
     * Sends a multipart form in which each map key becomes a part name with its RequestBody as the
     * content. A null value makes Retrofit throw, so callers must filter nulls out. stepId travels
     * as a query value.
     */
    @Multipart
    @POST("users/{userId}/carts/{cartId}/questionnaire")
    suspend fun updatePmedQuestionnaire(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?, @Query("stepId") stepId: String?,
        @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody?>
    ): Response<Unit>

    /**
     * cartId and userId appear in the opposite order to the path. storeName becomes a path segment
     * encoded by Retrofit.
     */
    @PUT("users/{userId}/carts/{cartId}/deliverystore/{storeName}")
    suspend fun setStoreForPickup(
        @Path("cartId") cartId: String?, @Path("userId") userId: String?,
        @Path("storeName") storeName: String?
    ): Response<Unit>

    /**
     * Asks for a delivery date estimate for a mode at checkout, with no user or cart in the path.
     */
    @GET("deliverymodes/{deliveryMode}/estimation/checkout")
    suspend fun getEstimatedDelivery(
        @Path("deliveryMode") deliveryModeCode: String?, @Query("fields") fields: FieldsRequested?
    ): Response<DeliveryDateEstimation>

    /**
     * Store variant of the estimate, using coordinates and showTime. The result type is nullable,
     * so a successful response may still have no body.
     */
    @GET("deliverymodes/{deliveryMode}/estimation/checkout/store")
    suspend fun getEstimatedDeliveryStore(
        @Path("deliveryMode") deliveryModeCode: String?, @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?, @Query("showTime") showTime: Boolean?,
        @Query("fields") fields: FieldsRequested?
    ): Response<DeliveryDateEstimation?>

    /**
     * Post-office variant of the estimate, keyed by postal code and street number.
     */
    @GET("deliverymodes/{deliveryMode}/estimation/checkout/postoffice")
    suspend fun getEstimatedDeliveryPostOffice(
        @Path("deliveryMode") deliveryModeCode: String?,
        @Query("postalCode") postalCode: String?,
        @Query("streetNumber") streetNumber: String?,
        @Query("fields") fields: FieldsRequested?
    ): Response<DeliveryDateEstimation>

    /**
     * Sets a pickup delivery promise from a raw Gson JsonObject body, so the caller builds the
     * exact JSON. storeId and lang are dropped when null.
     */
    @PUT("users/{userId}/carts/{cartId}/deliveryModes/pickup/deliverypromise")
    suspend fun setDeliveryPromiseForPickup(
        @Path("cartId") cartId: String?, @Path("userId") userId: String?,
        @Query("storeId") storeId: String?, @Query("lang") language: String?,
        @Body rawData: JsonObject?
    ): Response<Unit>

    /**
     * Lists pickup stores for a search option given in the path. query defaults to null and is
     * then omitted.
     */
    @GET("users/{userId}/carts/{cartId}/deliveryModes/pickup/deliverypromises/{searchOption}")
    suspend fun searchStoresForPickup(
        @Path("cartId") cartId: String?, @Path("userId") userId: String?,
        @Path("searchOption") searchOption: String?, @Query("lang") language: String?,
        @Query("query") query: String? = null
    ): Response<List<PickupStoreResponse>>

    /**
     * Attaches guest user details to the cart.
     */
    @POST("users/{userId}/carts/{cartId}/guest")
    suspend fun setGuestCustomer(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?, @Body userData: GuestUser?
    ): Response<Unit>

    /**
     * Opens a payment session for the named mode and returns a KlarnaPaymentSession. The parameter
     * order (cartId, paymentMode, userId) differs from the path order.
     */
    @POST("users/{userId}/carts/{cartId}/payment/{paymentMode}/session")
    suspend fun setPaymentSession(
        @Path("cartId") cartId: String?, @Path("paymentMode") paymentMode: String?,
        @Path("userId") userId: String?
    ): Response<KlarnaPaymentSession>

    /**
     * Triggers an adjustment of the cart and returns the raw body. adjustmentType defaults to null
     * and is then omitted.
     */
    @POST("users/{userId}/carts/{cartId}/adjust")
    suspend fun adjustCart(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?, @Query("fields") fields: FieldsRequested?,
        @Query("adjustmentType") adjustmentType: String? = null
    ): Response<ResponseBody>

    /**
     * Same adjust endpoint, with an optional adjustmentGroup as well. With both optional values
     * left null, it sends the same request as adjustCart.
     */
    @POST("users/{userId}/carts/{cartId}/adjust")
    suspend fun adjustByIdentifier(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?, @Query("fields") fields: FieldsRequested?,
        @Query("adjustmentType") adjustmentType: String? = null,
        @Query("adjustmentGroup") adjustmentGroup: String? = null
    ): Response<ResponseBody>
}
