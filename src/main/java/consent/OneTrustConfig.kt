/*
 * Reads the OneTrust settings from app config once, at construction, into read-only fields that
 * the consent manager uses. Missing values fall back to null for the app ID and CDN location, to
 * an empty language code and SDK ID map, and to disabled.
 */
package consent

import android.content.Context
import app.analytics4.ConfigKey
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.getCountryCode

class OneTrustConfig(context: Context) {
    val appId: String?
    val cdnLocation: String?
    val languageCode: String
    val sdkIds: Map<String, String>
    val isEnabled: Boolean

    init {
        appId = KVApp.getConfigValueFromContext(context, ConfigKey.OneTrustAppIdSecret) as String?
        cdnLocation = KVApp.getConfigValueFromContext(context, ConfigKey.OneTrustCDNLocation) as String?
        val languageCodes: Map<String, String>? = KVApp.getConfigValueFromContext(context, ConfigKey.OneTrustLanguageCode) as Map<String, String>?
        languageCode = languageCodes?.get(getCountryCode()) ?: ""
        sdkIds = KVApp.getConfigValueFromContext(context, ConfigKey.OneTrustSDKIds) as Map<String, String>? ?: emptyMap()
        isEnabled = KVApp.get().getConfigValue(ConfigKey.OneTrustEnabled) as Boolean? ?: false
    }
}
