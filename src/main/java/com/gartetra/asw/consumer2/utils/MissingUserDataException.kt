/*
 * The exception raised when user identifiers or the card number are missing.
 */
package com.gartetra.asw.consumer2.utils

internal class MissingUserDataException(
    customerId: String?,
    uid: String?,
    cardNumber: String?
): Exception()
