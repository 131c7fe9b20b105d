package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import com.gartetra.asw.consumer2.network.model.order.payment.PaymentDetails
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.CartService
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import gl.y_2
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton; every method except deleteCartByCode acts on whichever cart handleCartChoice returns
 * at the moment of the call.
 */
@Singleton
class CartController @Inject constructor(
    private val cartStore: CartStore,
    private val logger: Logger,
    private val service: CartService,
    private val addressController: AddressController,
    private val paymentController: PaymentController
) {
    // handleCartChoice() resolves the current cart as a (userId, cartId) pair.
    suspend fun deleteCart() =
        callNetwork {
            // Resolved inside the callNetwork block, unlike the other methods, where the pair is
            // resolved before callNetwork runs.
            val (userId, cartId) = handleCartChoice()
            service.deleteCart(
                id = cartId,
                accessToken = userId
            )
        }

    /**
     * Uses the ids given by the caller instead of handleCartChoice, so a cart other than the
     * current one can be deleted.
     */
    suspend fun deleteCartByCode(userId: String, cartId: String) =
        callNetwork {
            // The userId is passed as accessToken, the same as in deleteCart.
            service.deleteCart(
                id = cartId,
                accessToken = userId
            )
        }

    suspend fun createDeliveryAddress(
        address: Address,
        fields: FieldsRequested
    ): ResponseApi<Address, y_2<Address>> {
        // Resolved before callNetwork starts, so the request uses this fixed pair.
        val (userId, cartId) = handleCartChoice()
        return callNetwork {
            service.createDeliveryAddress(userId, cartId, address, fields)
        }
    }

    suspend fun deleteDeliveryAddress(): ResponseApi<Unit, y_2<Unit>> {
        val (userId, cartId) = handleCartChoice()
        return callNetwork {
            service.deleteDeliveryAddress(userId, cartId)
        }
    }

    suspend fun deleteBillingAddress(): ResponseApi<Unit, y_2<Unit>> {
        val (userId, cartId) = handleCartChoice()
        return callNetwork {
            service.deleteBillingAddress(userId, cartId)
        }
    }

    suspend fun deleteEntry(entry: OrderEntry): ResponseApi<Unit, y_2<Unit>> {
        val (userId, cartId) = handleCartChoice()
        return callNetwork {
            service.deleteEntry(userId, cartId, entry)
        }
    }
    /**
     * The productCodes list goes to the service unchanged; an empty list is not checked here.
     */
    suspend fun deleteEntriesByProductCode(productCodes:List<String>): ResponseApi<Unit, y_2<Unit>> {
        val (userId, cartId) = handleCartChoice()
        return callNetwork {
            service.deleteEntriesByProductCode(userId, cartId, productCodes)
        }
    }


    suspend fun deleteDeliveryMode(): ResponseApi<Unit, y_2<Unit>> {
        val (userId, cartId) = handleCartChoice()
        return callNetwork {
            service.deleteDeliveryMode(userId, cartId)
        }
    }


    suspend fun createPaymentDetails(paymentDetails: PaymentDetails): ResponseApi<Unit, y_2<Unit>> {
        val (userId, cartId) = handleCartChoice()
        return callNetwork {
            service.createPaymentDetails(userId, cartId, paymentDetails)
        }
    }
}
