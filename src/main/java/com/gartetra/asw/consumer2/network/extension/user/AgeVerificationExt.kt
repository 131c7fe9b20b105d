/*
 * Null-safe Boolean checks on a user's age verification details, where a missing user, missing
 * details or missing flag each read as false.
 */
package com.gartetra.asw.consumer2.network.extension.user

import com.gartetra.asw.consumer2.network.model.user.AgeVerificationDetail
import com.gartetra.asw.consumer2.network.model.user.User

/**
 * Delegates to AgeVerificationDetail.isBlocked below, so a null user or null details yields false.
 */
fun User?.isAgeVerificationBlocked(): Boolean {
    return this?.ageVerificationDetails?.isBlocked() ?: false
}

fun User?.isAgeVerified(): Boolean {
    return this?.ageVerificationDetails?.isAgeVerified() ?: false
}

fun AgeVerificationDetail.isBlocked(): Boolean {
    return this.blocked ?: false
}

fun AgeVerificationDetail.isAgeVerified(): Boolean {
    return this.ageVerified ?: false
}
