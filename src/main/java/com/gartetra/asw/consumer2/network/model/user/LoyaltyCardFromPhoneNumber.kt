package com.gartetra.asw.consumer2.network.model.user

/**
 * Answer of POST loyalty-card/phoneNumber (a loyalty card looked up by a verified phone number).
 * No caller reads its fields.
 */
class LoyaltyCardFromPhoneNumber
