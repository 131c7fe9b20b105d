/*
 * Gives typed shortcuts to the single ConsumerApp instance, cast unchecked to T. Every getter
 * reads the instance again on each access rather than caching it. JvmName gives Java callers
 * apiManager and currentUser.
 */
package com.gartetra.asw.consumer2.app

import com.gartetra.asw.consumer2.network.model.user.User
import com.gartetra.asw.consumer2.network.network.ApiManager
import com.gartetra.asw.consumer2.network.network.OAuthManager

@Suppress("UNCHECKED_CAST")
open class ConsumerAppCompanion<T: ConsumerApp> {
    fun get(): T = ConsumerApp.instance as T
    val apis: ApiManager @JvmName("apiManager") get() = get().apiServices
    fun getApis() = apis
    val guestApis: ApiManager get() = get().guestApiServices
    val guestOauth: OAuthManager get() = get().guestOauthManager
    val oauth: OAuthManager get() = get().oauthManager
    val user: User? @JvmName("currentUser") get() = get().user.value
    fun getUser() = user
}
