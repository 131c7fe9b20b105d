package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.CheckPostalCodeResponse
import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.model.cart.CartModification
import com.gartetra.asw.consumer2.network.model.order.ConfigurationInfos
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.CartService
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import gl.y_2
import jk.E_2

/**
 * Every method wraps its service call in callNetwork and returns the resulting ResponseApi.
 */
class CartController(val service: CartService) {
    suspend fun adjustByIdentifier(
        cartCode: String,
        fields: FieldsRequested,
        adjustmentType: String,
        adjustmentGroup: String
    ): ResponseApi<E_2, y_2<E_2>> {
        // The user and cart identifiers are resolved before the request block, so each call reads
        // the cart choice current at invocation time.
        val (userId, cartGuidOrId) = handleCartChoice()
        return callNetwork {
            service.adjustByIdentifier(userId, cartCode, cartGuidOrId, fields, adjustmentType, adjustmentGroup)
        }
    }

    suspend fun adjustCart(
        cartCode: String,
        adjustmentType: String,
        fields: FieldsRequested
    ): ResponseApi<E_2, y_2<E_2>> {
        val (userId, cartGuidOrId) = handleCartChoice()
        return callNetwork {
            service.adjustCart(userId, cartCode, cartGuidOrId, fields, adjustmentType)
        }
    }

    suspend fun attachGiftOptionEntry(
        formStepId: String,
        giftOptions: ConfigurationInfos,
        entryNumber: Int
    ): ResponseApi<CartModification, y_2<CartModification>> {
        val (userId, cartGuidOrId) = handleCartChoice()
        return callNetwork {
            // The service takes giftOptions first and formStepId after the cart identifier, unlike
            // this method's parameter order.
            service.attachGiftOptionEntry(giftOptions, userId, cartGuidOrId, formStepId, entryNumber)
        }
    }

    suspend fun attachGiftOptionOrder(
        formStepId: String,
        giftOptions: ConfigurationInfos
    ): ResponseApi<CartModification, y_2<CartModification>> {
        val (userId, cartGuidOrId) = handleCartChoice()
        return callNetwork {
            service.attachGiftOptionOrder(giftOptions, userId, cartGuidOrId, formStepId)
        }
    }

    suspend fun checkPostalCode(
        deliveryMode: String,
        postalCode: String
    ): ResponseApi<CheckPostalCodeResponse, y_2<CheckPostalCodeResponse>>{
        // Postal code checks need no user or cart, so handleCartChoice is skipped.
        return callNetwork {
            service.checkPostalCode(deliveryMode, postalCode)
        }
    }

    suspend fun cleanUpMarketplaceDeliveryInfo(): ResponseApi<Unit, y_2<Unit>> {
        val (userId, cartGuidOrId) = handleCartChoice()
        return callNetwork {
            service.cleanUpMarketplaceDeliveryInfo(userId, cartGuidOrId)
        }
    }

    suspend fun createBillingAddress(
        address: Address,
        fields: FieldsRequested
    ): ResponseApi<Address, y_2<Address>> {
        // Only this call passes true to handleCartChoice; every other cart-scoped method here uses
        // its default.
        val (userId, cartGuidOrId) = handleCartChoice(true)
        return callNetwork {
            service.createBillingAddress(userId, cartGuidOrId, address, fields)
        }
    }

    /**
     * The caller supplies userId and both cart identifiers directly, bypassing handleCartChoice.
     */
    suspend fun createCart(
        userId: String,
        oldCartId: String,
        toMergeCartGuid: String,
        fieldsRequested: FieldsRequested
    ): ResponseApi<Cart, y_2<Cart>> {
        return callNetwork {
            service.createCart(userId, oldCartId, toMergeCartGuid, fieldsRequested)
        }
    }

}
