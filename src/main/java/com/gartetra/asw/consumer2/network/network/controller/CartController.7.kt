package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.model.order.PaymentsDetailsResponse
import com.gartetra.asw.consumer2.network.model.order.payment.PaymentModeList
import com.gartetra.asw.consumer2.network.model.store.StoreStock
import com.gartetra.asw.consumer2.network.model.store.StoreStockFinderCart
import com.gartetra.asw.consumer2.network.model.voucher.VoucherList
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import gl.ApiError2

// Suspend calls that load payment modes, pickup stores, saved payments, vouchers and order details,
// and that merge or pay with a cart. Each call first runs the shared cart choice.
object CartController {

    suspend fun getPaymentModes(fields: FieldsRequested): ResponseApi<PaymentModeList, ApiError2<PaymentModeList>> {
        // Both tokens are resolved before the request block is built, so the request uses the pair
        // from this call's own cart choice.
        val (authToken, csrfToken) = handleCartChoice()

        return callNetwork {
            paymentModesRequest(
                authToken = authToken,
                csrfToken = csrfToken,
                fields = fields
            )
        }
    }

    /**
     * Every filter is nullable and forwarded as given; nothing is checked or defaulted here.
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
    ): ResponseApi<StoreStock, ApiError2<StoreStock>> {

        val (authToken, csrfToken) = handleCartChoice()

        return callNetwork {
            pickupStoresRequest(
                authToken = authToken,
                csrfToken = csrfToken,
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
     * Same inputs as getPickupStores plus pickupAvailable, and the result is read as
     * StoreStockFinderCart rather than StoreStock.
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
    ): ResponseApi<StoreStockFinderCart, ApiError2<StoreStockFinderCart>> {

        val (authToken, csrfToken) = handleCartChoice()

        return callNetwork {
            rtsPickupStoresRequest(
                authToken = authToken,
                csrfToken = csrfToken,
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

    suspend fun getSavedPayments(fields: FieldsRequested): ResponseApi<PaymentsDetailsResponse, ApiError2<PaymentsDetailsResponse>> {
        val (authToken, csrfToken) = handleCartChoice()
        return callNetwork {
            savedPaymentsRequest(
                authToken = authToken,
                csrfToken = csrfToken,
                fields = fields
            )
        }
    }

    /**
     * Unlike the other calls, vouchers take no FieldsRequested.
     */
    suspend fun getVouchers(): ResponseApi<VoucherList, ApiError2<VoucherList>> {
        val (authToken, csrfToken) = handleCartChoice()
        return callNetwork {
            vouchersRequest(
                authToken = authToken,
                csrfToken = csrfToken,
            )
        }
    }

    suspend fun mergeCart(
        oldCartId: String?,
        toMergeCartGuid: String?,
        fields: FieldsRequested
    ): ResponseApi<Cart, ApiError2<Cart>> {

        // The first argument is true when toMergeCartGuid is null, empty or only whitespace, so a
        // blank guid changes the cart choice before the merge. This is the only call here that
        // sets isCartChoiceFetchNew.
        val (authToken, csrfToken) =
            handleCartChoice(toMergeCartGuid.isNullOrBlank(), isCartChoiceFetchNew = true)

        return callNetwork {
            mergeCartRequest(
                authToken = authToken,
                oldCartId = oldCartId,
                toMergeCartGuid = toMergeCartGuid,
                csrfToken = csrfToken,
                fields = fields
            )
        }
    }

    /**
     * orderId may be null and is forwarded unchanged. The success result has no body, so only the
     * outcome or the ApiError2 matters.
     */
    suspend fun orderConfirmation(
        orderId: String?
    ): ResponseApi<Unit, ApiError2<Unit>> {

        val (authToken, csrfToken) = handleCartChoice()

        return callNetwork {
            orderConfirmationRequest(
                authToken = authToken,
                orderId = orderId,
                csrfToken = csrfToken
            )
        }
    }

    suspend fun payWithPoints(points: Int): ResponseApi<Unit, ApiError2<Unit>> {
        val (authToken, csrfToken) = handleCartChoice()
        return callNetwork {
            // The points count is sent as savePoints with no range check here, so zero or negative
            // values reach the request unchanged.
            payWithPointsRequest(
                authToken = authToken,
                savePoints = points,
                csrfToken = csrfToken
            )
        }
    }

}
