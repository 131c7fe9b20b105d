/*
 * Builds VerificationRequest objects for a two-step phone check and sends each through
 * PhoneVerificationService inside callNetwork. phoneVerification sends only number and country
 * code, while phoneValidation adds a check carrying the pin and the reference from an earlier
 * VerificationResponse.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.phoneVerification.VerificationRequest
import com.gartetra.asw.consumer2.network.model.phoneVerification.VerificationResponse
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.PhoneVerificationService

class PhoneVerificationController(private val service: PhoneVerificationService) {
    suspend fun phoneValidation(
        phoneNumber: String,
        countryCode: String,
        pin: String,
        verificationResponse: VerificationResponse
    ) = callNetwork {
        return@callNetwork service.phoneValidation(
            VerificationRequest().apply {
                checkRequest = VerificationRequest.CheckRequest().apply {
                    code = pin
                    // If the earlier response has no result, reference becomes null instead of
                    // failing here.
                    reference = verificationResponse.result?.reference
                }
                this.phoneNumber = phoneNumber
                this.countryCode = countryCode
            }
        )
    }

    suspend fun phoneVerification(
        phoneNumber: String,
        countryCode: String
    ) = callNetwork {
        return@callNetwork service.phoneVerification(
            VerificationRequest().apply {
                // Set to null explicitly, so this first request carries no code or reference.
                this.checkRequest = null
                this.phoneNumber = phoneNumber
                this.countryCode = countryCode
            }
        )
    }
}
