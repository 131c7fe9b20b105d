/*
 * Retrofit endpoints for a user's orders: placing one from a cart, querying payment status,
 * listing online and offline order history, reading details, cancelling, editing an e-gift card
 * entry and copying an order into a cart. Several overloads share a path and differ only in a
 * parameter type, the body type or the response type they parse, so the overload chosen decides
 * which model the caller gets. Nullable query arguments are left out of the URL when null, and
 * FieldsRequested values are turned into strings by Retrofit's string conversion.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.cart.RepeatOrder
import com.gartetra.asw.consumer2.network.model.order.EGiftCard
import com.gartetra.asw.consumer2.network.model.order.Order
import com.gartetra.asw.consumer2.network.model.order.OrderDetail
import com.gartetra.asw.consumer2.network.model.order.OrderHistory
import com.gartetra.asw.consumer2.network.model.order.OrderProceed
import com.gartetra.asw.consumer2.network.model.order.PaymentReturn
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface OrderService {
    @POST("common/users/{userId}/orders")
    @Deprecated("Replaced by placeOrderV2")
    suspend fun placeOrder(
        @Path("userId") userId: String,
        @Query("cartId") cartId: String?,
        @Query("fields") fields: FieldsRequested?,
        @Body body: OrderProceed
    ): Response<Order>

    /**
     * When newsletterSubscription stays at its null default, the query parameter is dropped and
     * the request matches placeOrder's.
     */
    @POST("common/users/{userId}/orders")
    suspend fun placeOrderV2(
        @Path("userId") userId: String,
        @Query("cartId") cartId: String?,
        @Query("newsletterSubscription") newsletterSubscription: Boolean? = null,
        @Query("fields") fields: FieldsRequested?,
        @Body body: OrderProceed
    ): Response<Order>

    /**
     * Sends the same request as placeOrder but parses the response as OrderDetail instead of
     * Order.
     */
    @POST("common/users/{userId}/orders")
    suspend fun placeOrderDetail(
        @Path("userId") userId: String,
        @Query("cartId") cartId: String?,
        @Query("fields") fields: FieldsRequested?,
        @Body body: OrderProceed
    ): Response<OrderDetail>

    @POST("users/{userId}/orders")
    suspend fun placeOrder(
        @Path("userId") userId: String,
        @Query("cartId") cartId: String?,
        @Query("fields") fields: FieldsRequested?,
        @Body jsonBody: Map<String, @JvmSuppressWildcards Any>
    ): Response<Order>

    @POST("users/{userId}/orders/{orderCode}/paymentstatus")
    suspend fun requestPaymentStatus(
        @Path("userId") userId: String,
        @Path("orderCode") orderCode: String,
        @Body requestBody: Map<String, @JvmSuppressWildcards Any>
    ): Response<PaymentReturn>

    @POST("users/{userId}/orders/{orderCode}/paymentstatus")
    suspend fun getPaymentStatus(
        @Path("userId") userId: String,
        @Path("orderCode") orderCode: String
    ): Response<PaymentReturn>

    /**
     * This overload and the next differ only in the type of fields, so a bare null argument is
     * ambiguous in Kotlin; it needs a typed value such as null as String?.
     */
    @GET("users/{userId}/orders")
    suspend fun getUserOrderHistory(
        @Path("userId") userId: String,
        @Query("fields") fields: String?,
        @Query("currentPage") currentPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("sort") sort: String?,
        @Query("statuses") statuses: String?
    ): Response<OrderHistory>

    @GET("users/{userId}/orders")
    suspend fun getUserOrderHistory(
        @Path("userId") userId: String,
        @Query("fields") fields: FieldsRequested?,
        @Query("currentPage") currentPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("sort") sort: String?,
        @Query("statuses") statuses: String?
    ): Response<OrderHistory>

    @GET("users/{userId}/orders/offline")
    suspend fun getUserOfflineOrderHistory(
        @Path("userId") userId: String,
        @Query("fields") fields: FieldsRequested?,
        @Query("currentPage") currentPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("sort") sort: String?,
        @Query("statuses") statuses: String?
    ): Response<OrderHistory>

    /**
     * Builds exactly the same request as getUserOfflineOrderHistory.
     */
    @GET("users/{userId}/orders/offline")
    suspend fun getInStoreUserOrderHistory(
        @Path("userId") userId: String,
        @Query("fields") fields: FieldsRequested?,
        @Query("currentPage") currentPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("sort") sort: String?,
        @Query("statuses") statuses: String?
    ): Response<OrderHistory>

    @GET("users/{userId}/orders/{code}")
    suspend fun getOrderDetail(
        @Path("code") code: String,
        @Path("userId") userId: String,
        @Query("fields") fields: String?
    ): Response<OrderDetail>

    @GET("users/{userId}/orders/{code}")
    suspend fun getOrderDetail(
        @Path("code") code: String,
        @Path("userId") userId: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<OrderDetail>

    @GET("users/{userId}/orders/offline/{code}")
    suspend fun getOfflineOrderDetail(
        @Path("code") code: String,
        @Path("userId") userId: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<OrderDetail>

    @GET("users/{userId}/orders/offline/{code}")
    suspend fun getInStoreOrderDetail(
        @Path("code") code: String,
        @Path("userId") userId: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<OrderDetail>

    @PUT("users/{userId}/orders/{orderCode}/cancel")
    suspend fun cancelOrder(
        @Path("userId") userId: String,
        @Path("orderCode") orderCode: String
    ): Response<Unit>

    /**
     * entryNumber is written into the path as its decimal string; for example, 2 gives
     * .../egiftcards/2.
     */
    @PATCH("users/{userId}/orders/{orderCode}/egiftcards/{entryNumber}")
    suspend fun updateEGiftCard(
        @Path("userId") userId: String,
        @Path("orderCode") orderCode: String,
        @Path("entryNumber") entryNumber: Int,
        @Body eGiftCard: EGiftCard
    ): Response<Unit>

    /**
     * A null cartId leaves the query parameter out of the URL.
     */
    @POST("users/{userId}/orders/{orderCode}/replicate")
    suspend fun buyAgain(
        @Path("userId") userId: String,
        @Path("orderCode") orderCode: String,
        @Query("cartId") cartId: String?,
        @Query("fields") fields: FieldsRequested?
    ): Response<RepeatOrder>
}
