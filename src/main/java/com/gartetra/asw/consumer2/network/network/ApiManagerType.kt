/*
 * A two-value switch, and AuthenticationHandler always fetches a guest token when it is GUEST.
 */
package com.gartetra.asw.consumer2.network.network

/** Which stack an ApiManager/OAuthManager serves: the signed-in user's (which may hold a guest token) or the guest one. */
enum class ApiManagerType {
    DEFAULT,
    GUEST,
}
