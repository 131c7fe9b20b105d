package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.model.payment.KlarnaPaymentSession
import com.gartetra.asw.consumer2.network.model.user.GuestUser
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.CartService
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

/**
 * Each call resolves the site and user through handleCartChoice, then runs the CartService request
 * through callNetwork.
 */
class CartController{

    private val service : CartService = ServicesFactory.getCart()

    suspend fun setGuestCustomer(
        userData: GuestUser,
    ): ResponseApi<Unit, Response<Unit>> {

        // Resolved with isLoggedIn = true, unlike the other calls, which use the default.
        val (site, user) = handleCartChoice(isLoggedIn = true)

        return callNetwork { service.setGuestCustomerData(site, user, userData) }

    }

    suspend fun setMarketplaceDeliveryAddress(
        address: Address,
    ): ResponseApi<Unit, Response<Unit>> {

        val (site, user) = handleCartChoice()

        return callNetwork {
            service.setMarketplaceDeliveryAddress(site, user, address)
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
            // Named arguments keep the order safe; selectedShippingOptionCode is sent as
            // selectedModeCode.
            service.setMarketplaceSelectedDeliveryModes(
                site = site,
                user = user,
                fields = fields,
                selectedModeCode = selectedShippingOptionCode,
                leadTimeToShip = leadTimeToShip,
                shopId = shopId
            )
        }
    }

    suspend fun setPaymentDetails(
        paymentDetailsId: String,
    ): ResponseApi<Unit, Response<Unit>> {

        val (site, user) = handleCartChoice()

        return callNetwork {
            service.setPaymentDetails(site, user, paymentDetailsId)
        }

    }

    suspend fun setPaymentMode(
        paymentModeCode: String
    ): ResponseApi<Unit, Response<Unit>> {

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
            // The payment mode goes between site and user, matching this service method's
            // parameter order.
            service.setPaymentSession(site, paymentMode, user)
        }

    }

    suspend fun setStoreForPickup(storeName: String): ResponseApi<Unit, Response<Unit>> {
        return callNetwork {
            // Unlike the other methods, the cart is resolved inside the block given to
            // callNetwork, so it runs as part of that call.
            val (site, user) = handleCartChoice()
            // the service takes the user before the site here
            service.setStoreForPickup(user, site, storeName)
        }

    }

    suspend fun updateBillingAddress(data: Map<String, Any>): ResponseApi<Unit, Response<Unit>> {

        val (site, user) = handleCartChoice()

        return callNetwork {
            service.updateBillingAddress(site, user, data)
        }

    }

}
