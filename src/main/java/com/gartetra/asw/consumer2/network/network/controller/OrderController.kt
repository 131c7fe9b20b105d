/*
 * Turns order-related calls into requests on an OrderService: placing orders, reading online,
 * offline and in-store order history and detail, checking or posting payment status, cancelling,
 * reordering and editing e-gift cards. Each method forwards its arguments, filling in defaults
 * such as the "current" user and a fields level, and runs the service call inside callNetwork.
 * Callers get whatever that wrapper returns. The placement methods build an OrderProceed body from
 * payment entries, legal information and optional GDPR data. The class keeps no state besides the
 * service, so calls need no fixed order.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.SortType
import com.gartetra.asw.consumer2.network.model.cart.RepeatOrder
import com.gartetra.asw.consumer2.network.model.order.EGiftCard
import com.gartetra.asw.consumer2.network.model.order.Order
import com.gartetra.asw.consumer2.network.model.order.OrderDetail
import com.gartetra.asw.consumer2.network.model.order.OrderHistory
import com.gartetra.asw.consumer2.network.model.order.OrderProceed
import com.gartetra.asw.consumer2.network.model.order.PaymentReturn
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import com.gartetra.asw.consumer2.network.services.OrderService

/**
 * Holds only the injected service. Every method is a thin suspend wrapper, so its result depends
 * entirely on the service and callNetwork.
 */
class OrderController(private val service: OrderService) {
    /**
     * A call naming only cartId resolves to this overload, because the other placeOrder versions
     * require jsonBody or gdprInfo. This overload also defaults to DEFAULT fields, while those
     * versions default to FULL.
     */
    @Deprecated(message = "")
    suspend fun placeOrder(
        userId: String = "current",
        cartId: String,
        paymentParameters: List<OrderProceed.AdditionalPaymentParametersEntry>? = null,
        legalInfo: List<OrderProceed.LegalInfo>? = null,
        fields: FieldsRequested = FieldsRequested.DEFAULT,
    ) = callNetwork {
        // The payment list is wrapped even when it is null, so the body always carries an
        // AdditionalPaymentParameters object whose entry may be null. No GDPR data is set here.
        service.placeOrder(
            userId,
            cartId,
            fields,
            body = OrderProceed(
                additionalPaymentParameters = OrderProceed.AdditionalPaymentParameters(
                    entry = paymentParameters
                ),
                legalInformation = legalInfo
            ),
        )
    }

    /**
     * Builds the same body as the deprecated placeOrder but sends it through placeOrderDetail. A
     * call without gdprInfo selects this overload; a call with gdprInfo selects the FULL-fields
     * version further down.
     */
    suspend fun placeOrderDetail(
        userId: String = "current",
        cartId: String,
        paymentParameters: List<OrderProceed.AdditionalPaymentParametersEntry>? = null,
        legalInfo: List<OrderProceed.LegalInfo>? = null,
        fields: FieldsRequested = FieldsRequested.DEFAULT,
    ) = callNetwork {
        service.placeOrderDetail(
            userId,
            cartId,
            fields,
            body = OrderProceed(
                additionalPaymentParameters = OrderProceed.AdditionalPaymentParameters(
                    entry = paymentParameters
                ),
                legalInformation = legalInfo
            ),
        )
    }

    /**
     * Unlike most placement methods, gdprInfo is required here. newsletterSubscriber defaults to
     * null and is forwarded unchanged as newsletterSubscription.
     */
    suspend fun placeOrderV2(
        userId: String = "current",
        cartId: String,
        newsletterSubscriber: Boolean? = null,
        fields: FieldsRequested = FieldsRequested.FULL,
        gdprInfo: OrderProceed.GDPRInfo,
        paymentParameters: List<OrderProceed.AdditionalPaymentParametersEntry>? = null,
        legalInfo: List<OrderProceed.LegalInfo>? = null,
    ) = callNetwork {
        service.placeOrderV2(
            userId,
            cartId,
            newsletterSubscription = newsletterSubscriber,
            fields,
            body = OrderProceed(
                gdprServiceInformation = gdprInfo,
                additionalPaymentParameters = OrderProceed.AdditionalPaymentParameters(
                    entry = paymentParameters
                ),
                legalInformation = legalInfo
            ),
        )
    }

    /**
     * Takes fields as a raw String with no default, so a call that omits fields always resolves to
     * the FieldsRequested overload below.
     */
    suspend fun getUserOrderHistory(
        userId: String = "current",
        fields: String,
        currentPage: Int = 0,
        pageSize: Int = 20,
        sort: SortType? = null,
        statuses: String? = null,
    ) = callNetwork {
        // A null sort is sent as a null sort code, and a given SortType is sent as its code.
        // Paging starts at page 0 with 20 entries unless the caller overrides it.
        service.getUserOrderHistory(
            userId,
            fields,
            currentPage,
            pageSize,
            sort?.code,
            statuses
        )
    }

    suspend fun getUserOrderHistory(
        userId: String = "current",
        fields: FieldsRequested = FieldsRequested.DEFAULT,
        currentPage: Int = 0,
        pageSize: Int = 20,
        sort: SortType? = null,
        statuses: String? = null,
    ) = callNetwork {
        service.getUserOrderHistory(
            userId,
            fields,
            currentPage,
            pageSize,
            sort?.code,
            statuses
        )
    }

    /**
     * Same parameters and defaults as getUserOrderHistory, but it reads offline orders.
     */
    suspend fun getUserOfflineOrderHistory(
        userId: String = "current",
        fields: FieldsRequested = FieldsRequested.DEFAULT,
        currentPage: Int = 0,
        pageSize: Int = 20,
        sort: SortType? = null,
        statuses: String? = null,
    ) = callNetwork {
        service.getUserOfflineOrderHistory(
            userId,
            fields,
            currentPage,
            pageSize,
            sort?.code,
            statuses
        )
    }

    /**
     * Detail lookups default to FULL fields, whereas the history lists default to DEFAULT.
     */
    suspend fun getUserOrderDetail(
        code: String,
        userId: String = "current",
        fields: FieldsRequested = FieldsRequested.FULL,
    ) = callNetwork { service.getOrderDetail(code, userId, fields) }

    /**
     * String-fields variant. Because fields has no default here, getUserOrderDetail(code) on its
     * own picks the overload above.
     */
    suspend fun getUserOrderDetail(
        code: String,
        userId: String = "current",
        fields: String,
    ) = callNetwork { service.getOrderDetail(code, userId, fields) }

    suspend fun getUserOfflineOrderDetail(
        code: String,
        userId: String = "current",
        fields: FieldsRequested = FieldsRequested.FULL,
    ) = callNetwork { service.getOfflineOrderDetail(code, userId, fields) }
    /**
     * Same parameters and defaults as the other history calls, routed to the in-store history.
     */
    suspend fun getInStoreUserOrderHistory(
        userId: String = "current",
        fields: FieldsRequested = FieldsRequested.DEFAULT,
        currentPage: Int = 0,
        pageSize: Int = 20,
        sort: SortType? = null,
        statuses: String? = null,
    ) = callNetwork {
        service.getInStoreUserOrderHistory(userId, fields, currentPage, pageSize, sort?.code, statuses)

    }

    /**
     * Named arguments keep code and userId apart, since both are Strings and a positional swap
     * would still compile.
     */
    suspend fun getInStoreUserOrderDetail(
        code: String,
        userId: String = "current",
        fields: FieldsRequested = FieldsRequested.FULL,
    ) = callNetwork { service.getInStoreOrderDetail(code = code, userId = userId, fields = fields) }

    /**
     * Sends a caller-built map as the whole body. No OrderProceed is assembled, and the map's keys
     * are not checked here.
     */
    suspend fun placeOrder(
        userId: String = "current",
        cartId: String,
        fields: FieldsRequested = FieldsRequested.FULL,
        jsonBody: Map<String, @JvmSuppressWildcards Any>,
    ) = callNetwork {
        service.placeOrder(
            userId,
            cartId,
            fields,
            jsonBody
        )
    }

    /**
     * Requires gdprInfo and defaults to FULL fields. Apart from adding the GDPR data, it builds
     * the same OrderProceed as the earlier placeOrderDetail.
     */
    suspend fun placeOrderDetail(
        userId: String = "current",
        cartId: String,
        fields: FieldsRequested = FieldsRequested.FULL,
        gdprInfo: OrderProceed.GDPRInfo,
        paymentParameters: List<OrderProceed.AdditionalPaymentParametersEntry>? = null,
        legalInfo: List<OrderProceed.LegalInfo>? = null,
    ) = callNetwork {
        service.placeOrderDetail(
            userId,
            cartId,
            fields,
            body = OrderProceed(
                gdprServiceInformation = gdprInfo,
                additionalPaymentParameters = OrderProceed.AdditionalPaymentParameters(
                    entry = paymentParameters
                ),
                legalInformation = legalInfo
            ),
        )
    }

    suspend fun placeOrder(
        userId: String = "current",
        cartId: String,
        fields: FieldsRequested = FieldsRequested.FULL,
        gdprInfo: OrderProceed.GDPRInfo,
        paymentParameters: List<OrderProceed.AdditionalPaymentParametersEntry>? = null,
        legalInfo: List<OrderProceed.LegalInfo>? = null,
    ) = callNetwork {
        service.placeOrder(
            userId,
            cartId,
            fields,
            body = OrderProceed(
                gdprServiceInformation = gdprInfo,
                additionalPaymentParameters = OrderProceed.AdditionalPaymentParameters(
                    entry = paymentParameters
                ),
                legalInformation = legalInfo
            ),
        )
    }

    /**
     * The controller takes code first, but the service is called with userId first, so the
     * argument order flips at this boundary.
     */
    suspend fun getPaymentStatus(
        code: String,
        userId: String = "current",
    ) = callNetwork {
        service.getPaymentStatus(
            userId,
            code
        )
    }

    /**
     * userId has no default here, and data is forwarded untouched.
     */
    suspend fun requestPaymentStatus(
        code: String,
        userId: String,
        data: Map<String, Any>,
    ) = callNetwork {
        service.requestPaymentStatus(
            userId,
            code,
            data
        )
    }

    suspend fun cancelOrder(
        userId: String = "current",
        orderCode: String
    ) = callNetwork {
        service.cancelOrder(
            userId, orderCode
        )
    }

    /**
     * Forwards the order code together with cartId and, unless overridden, the DEFAULT fields
     * level.
     */
    suspend fun buyAgain(
        userId: String = "current",
        orderCode: String,
        cartId: String,
        fields: FieldsRequested = FieldsRequested.DEFAULT
    ) = callNetwork {
        service.buyAgain(
            userId, orderCode, cartId, fields
        )
    }

    /**
     * entryNumber selects an entry within the order and is forwarded without any range check here.
     */
    suspend fun updateEGiftCard(
        userId: String = "current",
        orderCode: String,
        entryNumber: Int,
        eGiftCard: EGiftCard
    ) = callNetwork {
        service.updateEGiftCard(
            userId, orderCode, entryNumber, eGiftCard
        )
    }

}
