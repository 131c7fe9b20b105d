package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryDateEstimation
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryMode
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryModeList
import com.gartetra.asw.consumer2.network.model.store.StoreStockFinderCart
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.CartService
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import gl.y_2

/**
 * Cart-scoped calls first resolve the user and cart ids with handleCartChoice, then run the
 * service call inside callNetwork, which yields the ResponseApi.
 */
internal class CartController(
    private val service: CartService,
) {
  suspend fun getCurrentCart(
      stocks: Boolean?,
      fieldsRequested: FieldsRequested?,
  ): ResponseApi<Cart, y_2<Cart>> {
    // The third element of the cart choice holds the loaded cart response.
    val (_, _, currentCart) = handleCartChoice(true, stocks, fieldsRequested)
    // The !! throws NullPointerException when the third element is null, rather than returning an
    // error response.
    return currentCart!!
  }

  suspend fun getEstimatedDelivery(
      deliveryMode: DeliveryMode,
      fields: FieldsRequested = FieldsRequested.Full,
  ): ResponseApi<DeliveryDateEstimation, y_2<DeliveryDateEstimation>> = callNetwork {
    // Only the delivery mode code is sent, and unlike the other calls, no user or cart id is
    // resolved here.
    service.getEstimatedDelivery(
        deliveryMode.code,
        fields
    )
  }

  /**
   * countryIso follows a defaulted parameter, so callers that keep the default fields must pass
   * countryIso by name.
   */
  suspend fun getDeliveryModes(
      fields: FieldsRequested = FieldsRequested.Full,
      countryIso: String,
  ): ResponseApi<DeliveryModeList, y_2<DeliveryModeList>> {
    // Only the two ids are used here, so the third element of the cart choice is ignored.
    val (userId, cartId) = handleCartChoice()
    return callNetwork { service.getDeliveryModes(userId, cartId, fields, countryIso) }
  }

  suspend fun getDeliveryMode(
      fields: FieldsRequested = FieldsRequested.Full,
  ): ResponseApi<DeliveryMode, y_2<DeliveryMode>> {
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
      fields: FieldsRequested = FieldsRequested.Full
  ): ResponseApi<StoreStockFinderCart, y_2<StoreStockFinderCart>> {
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
  ): ResponseApi<Unit, y_2<Unit>> {
    val (userId, cartId) = handleCartChoice()
    return callNetwork { service.deleteVoucher(userId, cartId, voucherId) }
  }

  /**
   * Removes the payment mode from the cart for customer.
   */
  suspend fun deletePaymentMode(): ResponseApi<Unit, y_2<Unit>> {
    val (userId, cartId) = handleCartChoice()
    return callNetwork { service.deletePaymentMode(userId, cartId) }
  }

  /**
   * Removes the pay with points payment mode from the cart for customer.
   */
  suspend fun deletePayWithPoints(): ResponseApi<Unit, y_2<Unit>> {
    val (userId, cartId) = handleCartChoice()
    return callNetwork { service.deletePayWithPoints(userId, cartId) }
  }

}
