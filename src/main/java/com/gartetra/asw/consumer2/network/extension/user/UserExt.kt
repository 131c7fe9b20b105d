/*
 * Gives a user's loyalty card number only while the loyalty flag is true, so a null flag hides an
 * existing number.
 */
package com.gartetra.asw.consumer2.network.extension.user

import com.gartetra.asw.consumer2.network.model.user.User

val User.loyaltyCardNumber: String?
    get() {
        val cardNumber = loyaltyInformation?.cardNumber
        val cardIsActive = loyalty ?: false

        return if (cardNumber != null && cardIsActive) {
            cardNumber
        } else {
            null
        }
    }
