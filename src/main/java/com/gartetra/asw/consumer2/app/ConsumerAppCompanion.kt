package com.gartetra.asw.consumer2.app

import com.gartetra.asw.consumer2.network.model.user.User
import com.gartetra.asw.consumer2.network.network.ApiManager
import com.gartetra.asw.consumer2.network.network.OAuthManager

/**
 * The cast is unchecked; get() fails only when the result is used as a ConsumerApp subtype it
 * isn't.
 */
@Suppress("UNCHECKED_CAST")
open class ConsumerAppCompanion<T: ConsumerApp> {
    fun get(): T = ConsumerApp.getInstance() as T
    val apis: ApiManager get() = get().apiServices
    val guestApis: ApiManager get() = get().guestApiServices
    val guestOauth: OAuthManager get() = get().guestOauthManager
    val oauth: OAuthManager get() = get().oauthManager
    /**
     * Null when userState holds no user.
     */
    val user: User? get() = get().userState.value as User?
}
