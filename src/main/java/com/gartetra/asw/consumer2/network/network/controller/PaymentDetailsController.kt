/*
 * Exposes payment-details operations for a user as suspend functions, each forwarding its
 * arguments unchanged to the matching PaymentDetailsService method inside a callNetwork block. The
 * controller keeps no state beyond the injected service, so calls need no particular order.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.payment.PaymentDetails
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.PaymentDetailsService

class PaymentDetailsController(private val paymentDetailsService: PaymentDetailsService) {

    /**
     * userId defaults to the literal "current" here and in every method; saved is forwarded as
     * given, including null, with no default applied here.
     */
    suspend fun getPaymentDetailsList(userId: String = "current", saved: Boolean? = null) =
        callNetwork {
            paymentDetailsService.getPaymentDetailsList(userId, saved)
        }

    suspend fun getPaymentDetails(userId: String = "current", paymentDetailsId: String) =
        callNetwork {
            paymentDetailsService.getPaymentDetails(userId, paymentDetailsId)
        }

    /**
     * Only the two ids reach the service; unlike patchPaymentDetails, no PaymentDetails body is
     * passed along.
     */
    suspend fun updatePaymentDetails(userId: String = "current", paymentDetailsId: String) =
        callNetwork {
            paymentDetailsService.updatePaymentDetails(userId, paymentDetailsId)
        }

    suspend fun patchPaymentDetails(
        userId: String = "current",
        paymentDetailsId: String,
        paymentDetails: PaymentDetails
    ) =
        callNetwork {
            // The caller's PaymentDetails object is passed through as is, with no merging or
            // checks done here.
            paymentDetailsService.patchPaymentDetails(userId, paymentDetailsId, paymentDetails)
        }

    suspend fun deletePaymentDetails(userId: String = "current", paymentDetailsId: String) =
        callNetwork {
            paymentDetailsService.deletePaymentDetails(userId, paymentDetailsId)
        }

    suspend fun getPaymentInfosIframeUrl(userId: String = "current") =
        callNetwork {
            paymentDetailsService.getPaymentInfosIframeUrl(userId)
        }

}
