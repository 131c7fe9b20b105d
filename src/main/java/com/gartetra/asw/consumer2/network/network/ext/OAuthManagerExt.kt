/*
 * Reads saved sign-in state through StorageManager: the manager's credentials, looked up with its
 * encryptedKey, and the stored user and guest tokens, which are decoded from JSON with Gson. If
 * decoding a token throws, the result is null and the exception is not passed on.
 */
package com.gartetra.asw.consumer2.network.network.ext

import android.content.Context

import com.google.gson.Gson
import com.gartetra.asw.consumer2.network.model.oauth.Token
import com.gartetra.asw.consumer2.network.network.OAuthManager
import com.gartetra.asw.consumer2.utils.Credentials
import com.gartetra.asw.consumer2.utils.StorageManager

fun OAuthManager.getCredentials(): Credentials? {
    return StorageManager.getCredentials(context, encryptedKey)
}

fun OAuthManager.getStoredToken(): Token? {
    return try {
        Gson().fromJson(StorageManager.getToken(context), Token::class.java)
    } catch (e: Exception) {
        null
    }
}

fun OAuthManager.getStoredGuestToken(): Token? {
    return try {
        Gson().fromJson(StorageManager.getGuestToken(context), Token::class.java)
    } catch (e: Exception) {
        null
    }
}

/**
 * A null context short-circuits to false, so a caller without a Context is treated as not logged
 * in.
 */
fun isLoggedUser(context: Context?): Boolean{
    return context?.let { StorageManager.hasCredentials(it) }?: false
}
