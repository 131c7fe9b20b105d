package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.Price
import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.model.cart.CartModification
import com.gartetra.asw.consumer2.network.model.order.GiftCardTransaction
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import com.gartetra.asw.consumer2.network.model.order.PayWithGiftCardRequest
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.CartService
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import gl.y_2

/**
 * Each public call resolves the user and cart ids through handleCartChoice, then wraps the service
 * request in callNetwork, so results arrive as ResponseApi values.
 */
class CartController(private val service: CartService) {

    /**
     * oldCartId and toMergeCartGuid default to null, so callers pass them only when they have
     * them.
     */
    private suspend fun createCart(
        userId: String,
        oldCartId: String? = null,
        toMergeCartGuid: String? = null,
        fieldsRequested: String
    ): ResponseApi<Cart, y_2<Cart>> {
        return callNetwork {
            service.createCart(
                userId, oldCartId, toMergeCartGuid, fieldsRequested
            )
        }
    }

    suspend fun updateEntry(
        entry: OrderEntry
    ): ResponseApi<CartModification, y_2<CartModification>> {
        // The ids are resolved before callNetwork runs, outside the wrapped block.
        val (userId, cartId) = handleCartChoice()
        return callNetwork { service.updateEntry(userId, cartId, entry) }
    }

    suspend fun updateMultipleEntries(
        entries: List<OrderEntry>
    ): ResponseApi<CartModification, y_2<CartModification>> {
        val (userId, cartId) = handleCartChoice()
        return callNetwork { service.updateMultipleEntries(userId, cartId, entries) }
    }

    suspend fun updateDeliveryContactDetails(
        data: Map<String, Any>, fields: FieldsRequested
    ): ResponseApi<Address, y_2<Address>> {
        val (userId, cartId) = handleCartChoice()
        return callNetwork { service.updateDeliveryContactDetails(userId, cartId, data, fields) }
    }

    suspend fun updateGiftCard(
        cardNumber: String, giftCard: GiftCardTransaction
    ): ResponseApi<Unit, y_2<Unit>> {
        val (userId, cartId) = handleCartChoice()

        return callNetwork {
            service.updateGiftCard(
                userId, cartId, cardNumber, giftCard
            )
        }
    }

    /**
     * This goes through updateGiftCard, so it targets the same cart as the other calls.
     */
    suspend fun updateGiftCardAmount(
        cardNumber: String, newAmount: String
    ): ResponseApi<Unit, y_2<Unit>> {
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
     * Without explicit fields, FieldsRequested.DEFAULT is sent.
     */
    suspend fun addGiftCard(
        giftCard: PayWithGiftCardRequest, fields: FieldsRequested = FieldsRequested.DEFAULT
    ): ResponseApi<GiftCardTransaction, y_2<GiftCardTransaction>> {
        val (userId, cartId) = handleCartChoice()

        return callNetwork { service.addGiftCard(userId, cartId, giftCard, fields) }
    }

    suspend fun updatePmedQuestionnaire(
        stepId: String, entryNumber: Int, dto: HashMap<String, String>
    ): ResponseApi<Unit, y_2<Unit>> {
        val (userId, cartId) = handleCartChoice()
        return callNetwork {
            // The service takes dto before entryNumber, the reverse of this method's parameter
            // order.
            service.updatePmedQuestionnaire(
                userId, cartId, stepId, dto, entryNumber
            )
        }
    }
}
