/*
 * Exposes loyalty-program network operations as suspend functions. Each one forwards its arguments
 * to the injected LoyaltyService inside a callNetwork block and returns the ResponseApi that
 * callNetwork yields, typed by the payload and its Retrofit Response. The controller holds no
 * state beyond the service, so no call order is required. Some methods first assemble a request
 * body from their parameters, and methods taking a user id default it to "current".
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.loyalty.LoyaltyCardHistory
import com.gartetra.asw.consumer2.network.model.loyalty.LoyaltyEnrollment
import com.gartetra.asw.consumer2.network.model.loyalty.LoyaltyInformation
import com.gartetra.asw.consumer2.network.model.loyalty.LoyaltyPoints
import com.gartetra.asw.consumer2.network.model.loyalty.UpdateLoyaltyInfo
import com.gartetra.asw.consumer2.network.model.user.LoyaltyCardFromPhoneNumber
import com.gartetra.asw.consumer2.network.model.user.LoyaltyPhoneVerification
import com.gartetra.asw.consumer2.network.model.user.User
import com.gartetra.asw.consumer2.network.model.voucher.LoyaltyVoucherList
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.LoyaltyService
import retrofit2.Response

class LoyaltyController(
    private val service: LoyaltyService,
) {
    suspend fun enrollAsDigitalLoyalty(
        fields: Map<String, Any?>,
        userId: String,
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork {
            service.enrollAsDigitalLoyalty(fields, userId)
        }

    /**
     * Every parameter has a default, so a call with no arguments is allowed and sends "current"
     * with both parts null.
     */
    suspend fun enrollAsPhysicalLoyalty(
        userId: String = "current",
        loyaltyEnrollment: LoyaltyEnrollment? = null,
        loyaltyInformation: LoyaltyInformation? = null,
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork {
            // Nothing here rejects both parts being null; UpdateLoyaltyInfo is then built from two
            // nulls and sent as is.
            val info =
                UpdateLoyaltyInfo(
                    loyaltyEnrollment,
                    loyaltyInformation,
                )
            service.enrollAsPhysicalLoyalty(info, userId)
        }

    suspend fun findLoyalty(fields: Map<String, Any?>): ResponseApi<LoyaltyInformation, Response<LoyaltyInformation>> =
        callNetwork {
            service.findLoyalty(fields)
        }

    suspend fun getLoyaltyCardFromPhoneNumber(
        loyaltyPhoneVerification: LoyaltyPhoneVerification,
    ): ResponseApi<LoyaltyCardFromPhoneNumber, Response<LoyaltyCardFromPhoneNumber>> =
        callNetwork {
            service.getLoyaltyCardFromPhoneNumber(loyaltyPhoneVerification)
        }

    suspend fun getLoyaltyHistory(
        userId: String =
            "current",
        dateFrom: String? = null,
        dateTo: String? = null,
        pageNumber: Int =
            0,
        pageSize: Int =
            20,
    ): ResponseApi<LoyaltyCardHistory, Response<LoyaltyCardHistory>> =
        callNetwork {
            // With all defaults this requests page 0 of 20 entries for "current" with no date
            // bounds; getLoyaltyHistory(pageNumber = 2) keeps the size of 20 and the other
            // defaults.
            service.getLoyaltyHistory(
                userId,
                dateFrom,
                dateTo,
                pageNumber,
                pageSize,
            )
        }

    suspend fun getLoyaltyPoints(
        cardNumber: String,
        activationCode: String,
    ): ResponseApi<LoyaltyPoints, Response<LoyaltyPoints>> =
        callNetwork {
            // Only these two properties are set, by name, so any other LoyaltyInformation
            // properties keep their defaults.
            val information =
                LoyaltyInformation(
                    activationCode = activationCode,
                    cardNumber = cardNumber,
                )
            service.getLoyaltyPoints(information)
        }

    suspend fun getLoyaltyVouchers(userId: String = "current"): ResponseApi<LoyaltyVoucherList, Response<LoyaltyVoucherList>> =
        callNetwork {
            service.getLoyaltyVouchers(userId)
        }

    suspend fun getUserFromLoyalty(user: User): ResponseApi<User, Response<User>> =
        callNetwork {
            service.getUserFromLoyalty(user)
        }

    suspend fun isCardPinRequired(user: User): ResponseApi<LoyaltyInformation, Response<LoyaltyInformation>> =
        callNetwork {
            service.isCardPinRequired(user)
        }

    /**
     * Because userId comes first with a default and fields has none, callers relying on the
     * default must pass fields by name.
     */
    suspend fun updatePhysicalLoyalty(
        userId: String = "current",
        fields: Map<String, Any?>,
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork {
            // The service takes fields before userId, the reverse of this method's parameter
            // order.
            service.updatePhysicalLoyalty(fields, userId)
        }
}
