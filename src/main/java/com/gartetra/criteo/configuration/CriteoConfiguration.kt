/*
 * Carries caller-supplied settings for delivery requests; criteoPartnerId alone has no default, so
 * every construction must pass it.
 */
package com.gartetra.criteo.configuration

import androidx.annotation.Keep

@Keep
data class CriteoConfiguration(
    val baseUrl: String = "",
    val block: Boolean = false,
    val criteoPartnerId: String,
    val customerId: String? = null,
    val noLog: Boolean = false,
    val customCookies: String? = null,
    val isProdEnv: Boolean = false,
)
