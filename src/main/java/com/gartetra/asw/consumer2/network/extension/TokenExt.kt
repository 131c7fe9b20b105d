/*
 * Checks a Token's auth type and whether it has expired or been flagged invalidated.
 */
package com.gartetra.asw.consumer2.network.extension

import com.gartetra.asw.consumer2.network.model.oauth.Token
import com.gartetra.asw.consumer2.network.model.oauth.TokenAuthType
import java.util.Date

fun Token.isGuestToken(): Boolean = tokenAuthType == TokenAuthType.GUEST

fun Token.isUserAndExpired(): Boolean = tokenAuthType == TokenAuthType.USER && isTokenInvalid()

fun Token.isGuestAndExpired(): Boolean = tokenAuthType == TokenAuthType.GUEST && isTokenInvalid()

fun Token.isTokenInvalid(): Boolean {
    // A missing expiration date falls back to the epoch, so such a token always counts as expired.
    return (expirationDate ?: Date(0L)).before(Date()) || this.tokenInvalidated
}
