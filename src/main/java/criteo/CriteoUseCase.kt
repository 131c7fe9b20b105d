/*
 * Starts the Criteo SDK in the background when the device is online and the user has given Criteo
 * consent. initCriteo reads the base URL, enabled flags, partner id keys, the no-log flag and
 * debug cookies from app config, with most values looked up by the current language code. It
 * combines them with a server configuration group to build a CriteoConfiguration. A missing
 * required value ends setup without a log, and a failed server response logs an error. On success
 * it hands the configuration to the SDK wrapper and sets the app's isActive flag.
 */
package criteo

import android.app.Application
import config.ConfigKey
import com.gartetra.criteo.ASWCriteo
import com.gartetra.criteo.configuration.CriteoConfiguration
import logging.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.getLanguageCode
import consent.SdkId
import nl.brisavio.customer.utils.ConnectivityObserver

class CriteoUseCase(
    private val application: Application,
    private val aswCriteo: ASWCriteo,
    private val connectivityHandler: ConnectivityObserver,
) {
    /**
     * The SupervisorJob keeps one failed launch from cancelling the scope for later calls to
     * initCriteo.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val componentController = KVApp.apis.componentController

    fun initCriteo() {
        // While the observed state is "DISCONNECTED", setup is skipped and nothing here retries,
        // so initCriteo must be called again once online.
        if (connectivityHandler.connectionState.value.connectionState == "DISCONNECTED") return

        scope.launch {
            val baseUrl: String = KVApp.getConfigValueFromContext(application, ConfigKey.CriteoBaseUrl) as String? ?: return@launch
            val result = componentController.getConfigurationGroup(getLanguageCode())
            val manager = KVApp.get().analyticsState.value
            // The configuration request above runs either way; everything below needs Criteo
            // consent.
            if (manager?.hasConsent(SdkId.Criteo) == true) {
                val serverConfig = result.body
                // Any server entry with this key counts as enabled, whatever its value.
                var isAdvertising = serverConfig?.any { it.key == "criteo.advertising.enabled" } ?: false

                // Without the server key, the per-language local flag decides, and a missing entry
                // for the language stops setup.
                if (!isAdvertising) {
                    val criteoEnabled = KVApp.getConfigValueFromContext(
                        application,
                        ConfigKey.CriteoEnabled,
                    ) as Map<String, Boolean>?
                    isAdvertising = criteoEnabled?.get(getLanguageCode()) ?: return@launch
                }

                val criteoConfiguration: CriteoConfiguration

                val customerId = KVApp.user?.customerId

                if (result.isSuccessful) {
                    val defaultPartnerIdValue = KVApp.getConfigValueFromContext(
                        application,
                        ConfigKey.CriteoDefaultPartnerId,
                    ) as Map<String, String>?
                    val defaultPartnerId = defaultPartnerIdValue?.get(getLanguageCode())

                    val partnerIdKey = (
                        KVApp.getConfigValueFromContext(
                            application,
                            ConfigKey.CriteoPartnerIdKeys,
                        ) as Map<String, String>?
                    )?.get(getLanguageCode())

                    val serverConfig = result.body
                    // A server entry whose key equals partnerIdKey wins. If the server lacks it
                    // and the default map maps the language to "123", partnerId is "123". If
                    // neither exists, setup stops.
                    val partnerId =
                        serverConfig
                            ?.firstOrNull { config ->
                                config.key == partnerIdKey
                            }?.value
                            ?: defaultPartnerId
                            ?: return@launch

                    // A missing map or language entry leaves noLog false.
                    val enableNoLog = (
                        KVApp.getConfigValueFromContext(
                            application,
                            ConfigKey.ShouldEnableCriteoNoLog,
                        ) as Map<String, Boolean>?
                    )?.get(getLanguageCode()) ?: false

                    val debugCustomCookie =
                        KVApp.getConfigValueFromContext(
                            application,
                            ConfigKey.CriteoDebugCustomCookies,
                        ) as String?

                    criteoConfiguration =
                        CriteoConfiguration(
                            baseUrl = baseUrl,
                            criteoPartnerId = partnerId,
                            customerId = customerId,
                            noLog = enableNoLog,
                            customCookies = debugCustomCookie,
                        )
                } else {
                    // A non-successful response logs and returns before the SDK is initialized.
                    Log.error(Throwable("cannot init Criteo"))
                    return@launch
                }

                aswCriteo.init(application, criteoConfiguration)
                KVApp.get().isActive = true
            }
        }
    }
}
