package nl.brisavio.customer.app.core

import adobe.AdobeClient
import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.StrictMode
import androidinjection.attachAndroidContext
import androidinjection.enableAndroidLogging
import androidx.appcompat.app.AppCompatDelegate
import appsupport.AppSupport
import botdetection.SensorMonitor
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.gartetra.asw.consumer2.app.ConsumerApp
import com.gartetra.asw.consumer2.app.ConsumerAppCompanion
import com.gartetra.asw.consumer2.network.model.page.Component
import com.gartetra.asw.consumer2.network.network.ApiManager
import com.gartetra.asw.consumer2.network.network.CustomRuntimeTypeAdapterFactory
import com.gartetra.aswgandalf.model.GandalfCMSImageComponent
import com.gartetra.aswgandalf.model.GandalfCMSParagraphComponent
import com.gartetra.aswgandalf.model.GandalfCMSSuperDealComponent
import com.gartetra.aswgandalf.model.GandalfCMSSuperDealContainerComponent
import com.gartetra.aswgandalf.model.GandalfCollapsingTextComponent
import com.gartetra.aswgandalf.model.GandalfGeneralContainerComponent
import com.gartetra.aswgandalf.model.GandalfNestedBannerComponent
import com.gartetra.aswgandalf.model.GandalfNestedTabComponent
import com.gartetra.aswgandalf.model.GandalfOfferContainerComponent
import com.gartetra.aswgandalf.model.GandalfPersonalOffersComponent
import concurrent.CoroutineErrorHandler
import concurrent.TaskDispatchers
import concurrent.createTaskScope
import concurrent.launchTask
import concurrent.newSupervisorJob
import consent.OneTrustConfig
import consent.OneTrustManager
import app.analytics4.ConfigKey
import app.di.LoadState
import app.di.MarketResolver
import app.di.StateHolder
import app.di.toCountry
import app.di.toSupportedEnvironments
import app.analytics4.createApiModule
import app.analytics4.createNetworkModule
import app.analytics4.getAppServicesModule
import app.analytics4.getCoreModule
import app.analytics4.getCriteoModule
import app.analytics4.getFeatureModule
import app.analytics4.getPlatformModule
import app.analytics4.getRepositoryModule
import app.analytics4.getSettingsModule
import app.analytics4.getStorageModule
import app.analytics4.getViewModelModule
import flow.mutableValueFlow
import flow.updateValue
import http.HttpRequest
import http.HttpResponse
import injection.loadInjectionModules
import injection.startInjection
import java.util.Locale
import kotlinx.coroutines.flow.StateFlow
import modules.createModule
import modules.provideFactory
import nl.brisavio.customer.app.model.modiface.ModiFaceMediaComponent

open class KVApp : ConsumerApp() {

    private var pendingTask: Runnable? = null

    /**
     * Starts true, so the first setBackgroundState(true) does not call enterBackgroundMode.
     */
    private var backgroundState = true

    private val job = newSupervisorJob()

    /**
     * Coroutine failures in this scope go to CrashHandler, and the supervisor job keeps one failed
     * task from cancelling its siblings.
     */
    private val scope = createTaskScope(TaskDispatchers.Default + job + CrashHandler(CoroutineErrorHandler.Key))

    var isActive = false

    private fun enterBackgroundMode() {}

    private fun exitBackgroundMode() {}

    /** Whether the Akamai sensor is used; off when the language configuration sets ShouldDisableAkamaiMonitoring. */
    private val isAkamaiMonitoringEnabled: Boolean
        get() = this.getLangConfigurationValue<Boolean>("ShouldDisableAkamaiMonitoring") != true

    override fun getBuildName(): String = "5.4.1"

    override fun getBuildVersion(): Int = 949

    override fun getSandbox(): Boolean = false

    override fun getUseLang() = false

    override fun getEnableAppCheck() = true

    override fun getSupportedLanguage() = MarketResolver.getMarket().toSupportedEnvironments()

    fun getTreeConfigString(key: String, treeName: ConfigKey) = getConfigurationStringFromTree(key, treeName.name)

    fun <T : Any> getConfigValue2(configKey: ConfigKey): T? = getConfigurationValue<T>(configKey.name)

    override fun getEncryptedKey(): String = "ENCRYPTED_KEY_PLACEHOLDER"

    override fun getLocalConfigPath(): String = "RemoteConfig.json"

    /**
     * Returns the application-configuration prefix key, falling back to the SDK's own key
     * when no app-specific prefix is set.
     */
    override fun getConfigPrefixKey(): String? = "".ifEmpty { super.getConfigPrefixKey() }

    /**
     * Records in [apiErrorState] whether the failed call answered HTTP 503,
     * then forwards the error to the SDK's own handler, if any.
     */
    override fun getOnApiCallError(): (
        HttpRequest,
        HttpResponse?,
        Throwable?,
    ) -> Unit = { request, response, throwable ->
        apiErrorState.updateValue { response?.code == 503 }
        super.getOnApiCallError()?.invoke(request, response, throwable)
    }

    /**
     * App-specific request headers for _non-auth_ API calls.
     * Returns `User-Agent` (from [KVUtils.getUserAgent]) plus `x-acf-sensor-data`
     * from the Akamai sensor when monitoring is enabled.
     */
    override fun getRequestApiAppHeaders(): (String?, String?) -> Map<String, String>? =
        { _, _ ->
            mutableMapOf("User-Agent" to KVUtils.getUserAgent()).also { headers ->
                if (isAkamaiMonitoringEnabled) {
                    headers["x-acf-sensor-data"] = SensorMonitor.getSensorData()
                }
            }
        }

    /**
     * App-specific request headers for _OAuth / CCT_ API calls.
     * Returns `User-Agent` (from [KVUtils.getUserAgent]) plus `x-acf-sensor-data`
     * from the Akamai sensor when monitoring is enabled.
     */
    override fun getRequestOAuthAppHeaders(): (String?, String?) -> Map<String, String>? =
        { _, _ ->
            mutableMapOf("User-Agent" to KVUtils.getUserAgent()).also { headers ->
                if (isAkamaiMonitoringEnabled) {
                    headers["x-acf-sensor-data"] = SensorMonitor.getSensorData()
                }
            }
        }

    /**
     * Whether the last failed API call answered HTTP 503.
     */
    val apiErrorState = mutableValueFlow(false)

    /** True while the backend answers 503 (maintenance); MainTabActivity then leaves for MaintenanceActivity. */
    fun maintenanceState(): StateFlow<Boolean> = apiErrorState

    /** A screen outside the tabs that MainTabActivity opens on request; null while none is set. */
    fun interface ExternalScreen {
        fun open(activity: Activity)
    }

    private val externalScreenState = mutableValueFlow<ExternalScreen?>(null)

    fun externalScreen() = externalScreenState

    /** The app itself, for callers that reach it as `KVApp.instance.get()`. */
    fun get(): KVApp = this

    val configHolder = StateHolder()

    // Created together with the app and kept for its lifetime.
    private val appSupport = AppSupport()

    /**
     * Falls back to the first supported environment when none is set, and to NL when that does not
     * map to a MarketEnvironment.
     */
    val currentMarket: MarketEnvironment
        get() = MarketEnvironment.fromSupportedEnvironment(currentEnvironment ?: getSupportedLanguage().first()) ?: MarketEnvironment.NL

    /**
     * Empty string when the environment has no code, so callers never get null.
     */
    val localeCode: String
        get() = currentMarket.supportedEnvironment.code ?: ""

    val countryCode: String
        get() = currentMarket.supportedEnvironment.country ?: ""

    val language: String
        get() = currentMarket.supportedEnvironment.lang

    val isDutch get() = language == "nl"

    val isFrench get() = language == "fr"

    // --- Analytics & consent ---

    /**
     * Holds the started [OneTrustManager] once the configuration has loaded.
     * Null until [onConfigurationLoadCompleted] runs.
     */
    val analyticsState = mutableValueFlow<OneTrustManager?>(null)

    /**
     * The injection graph must exist before feature modules are loaded here, so this relies on
     * onCreate having run startInjection.
     */
    override fun onConfigurationLoadCompleted() {
        super.onConfigurationLoadCompleted()

        // Mark the configuration as loaded.
        configHolder.loadState.updateValue { LoadState.LOADED }

        // Register the Gardetor modules with the base URLs from the loaded configuration.
        val baseUrl = getTreeConfigString(language, ConfigKey.GardetorBaseUrl).orEmpty()
        // Gardetor modules are loaded again with the loaded configuration, because at onCreate the
        // same keys may still resolve to empty URLs.
        val analyticsBaseUrl = getConfigurationString("GardetorAnalyticsBaseUrl").orEmpty()
        loadInjectionModules(getFeatureModule() + createNetworkModule(baseUrl) + createApiModule(analyticsBaseUrl))

        // Runs a deferred task once the configuration is ready; nothing in the shown code assigns
        // pendingTask, so it is only run, never cleared.
        pendingTask?.run()

        // Create and start the consent manager.
        analyticsState.updateValue {
            // The consent manager is created and started only after configuration loads, so
            // observers of analyticsState see null until then.
            OneTrustManager(applicationContext, OneTrustConfig(applicationContext)).also { it.start() }
        }

        // Configure Adobe from the loaded configuration when an API key is set.
        val adobeApiKey = KVUtils.getConfigString(this, ConfigKey.AdobeApiKey)
        // An empty key skips Adobe setup entirely, leaving the hosts unset as well.
        if (!adobeApiKey.isNullOrEmpty()) {
            AdobeClient.getInstance().apply {
                setApiKey(adobeApiKey)
                setMarketingHost(KVUtils.getConfigString(this@KVApp, ConfigKey.AdobeMarketingHost))
                setTrackingHost(KVUtils.getConfigString(this@KVApp, ConfigKey.AdobeTrackingHost))
            }
        }
    }

    override fun onCreate() {
        // The thread policy is relaxed before super.onCreate so that SDK initialisation doing disk
        // or network work on the main thread is not flagged.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
        // The VM policy setters used here exist only from Android 12 (API 31), hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            StrictMode.setVmPolicy(
                StrictMode.VmPolicy
                    .Builder()
                    .permitNonSdkApiUsage()
                    .permitUnsafeIntentLaunch()
                    .build(),
            )
        }
        // Must run before startInjection and the configuration lookups below, which depend on the
        // SDK state that super sets up.
        super.onCreate()
        // Set right after super so companion callers can reach the app before injection starts.
        instance = this
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        startInjection {
            enableAndroidLogging()
            attachAndroidContext(this@KVApp)

            modules(
                koinModule,
                getPlatformModule(),
                getAppServicesModule(),
                getSettingsModule(),
                getStorageModule(),
                getRepositoryModule(),
                getCoreModule(),
                getCriteoModule(),
                getViewModelModule(),
            )

            // Configuration may not have loaded yet, so these URLs can be empty;
            // onConfigurationLoadCompleted reloads the modules with real values.
            val baseUrl = getTreeConfigString(language, ConfigKey.GardetorBaseUrl).orEmpty()
            val analyticsBaseUrl = getConfigurationString("GardetorAnalyticsBaseUrl").orEmpty()

            loadInjectionModules(getFeatureModule() + createNetworkModule(baseUrl) + createApiModule(analyticsBaseUrl))
        }

        // Apply the stored market, if any, as the current environment.
        MarketResolver.getMarket()?.let {
            // Only runs when a market is stored; otherwise currentMarket uses its fallbacks.
            currentEnvironment = it.toCountry(Locale.getDefault()).supportedEnvironment
        }

        // Initialise the Akamai sensor off the main thread.
        if (isAkamaiMonitoringEnabled) {
            // Without a base URL the sensor is never initialised and the sensor-data header relies
            // on SensorMonitor's uninitialised behaviour.
            val baseUrl = getConfigValue2<String>(ConfigKey.BaseUrl)
            if (baseUrl != null) {
                // Runs on IO because sensor initialisation may block; failures end up in
                // CrashHandler.
                scope.launchTask(TaskDispatchers.IO) {
                    SensorMonitor.initialize(this@KVApp, baseUrl)
                    SensorMonitor.configure(15)
                }
            }
        }

        // Firebase has to be initialised before Crashlytics is used on the next line.
        FirebaseApp.initializeApp(this)

        // Enable crash report collection.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // Track when the app's UI goes to the background.
        registerComponentCallbacks(object : ComponentCallbacks2 {
            override fun onConfigurationChanged(newConfig: Configuration) {}

            override fun onLowMemory() {}

            override fun onTrimMemory(level: Int) {
                // Only TRIM_MEMORY_UI_HIDDEN marks the background; returning to the foreground
                // must be reported by a caller with setBackgroundState(false).
                if (level == TRIM_MEMORY_UI_HIDDEN) setBackgroundState(true)
            }
        })
    }

    /**
     * The enter and exit hooks fire only on an actual change, so repeated calls with the same
     * value are no-ops.
     */
    fun setBackgroundState(value: Boolean) {
        val oldValue = backgroundState
        if (oldValue != value) {
            if (value) {
                enterBackgroundMode()
            } else {
                exitBackgroundMode()
            }
        }
        backgroundState = value
    }

    /**
     * Module that provides [ApiManager] from this app's API services.
     */
    private val koinModule = createModule {
        // A factory, so every lookup calls getApiServices again rather than caching one
        // ApiManager.
        provideFactory<ApiManager> { apiServices }
    }

    companion object : ConsumerAppCompanion<KVApp>() {
        lateinit var instance: KVApp
            private set

        fun requireInstance() = instance

        fun <T : Any> getConfigValue(context: Context?, configKey: ConfigKey): T? = getConfigValueFromContext(context, configKey)

        fun getRemoteConfig(context: Context?, configKey: ConfigKey): Any? = getConfigValueFromContext(context, configKey)

        fun getTreeConfigString(key: String, treeName: ConfigKey) = get().getTreeConfigString(key, treeName)

        /**
         * Accepts either the application itself or any context whose applicationContext is a
         * KVApp; returns null for null or foreign contexts.
         */
        fun getAppFromContext(context: Context?): KVApp? = (context as? KVApp) ?: (context?.applicationContext as? KVApp)

        /** Look up any [ConfigKey] value from [context] without needing a helper instance. */
        fun <T : Any> getConfigValueFromContext(
            context: Context?,
            configKey: ConfigKey,
        ): T? = getConfigValueFromKey(context, configKey.name)

        /** Look up any string config key from [context] without needing a helper instance. */
        fun <T : Any> getConfigValueFromKey(
            context: Context?,
            configKey: String,
        ): T? = getAppFromContext(context)?.getConfigurationValue<T>(configKey)
    }

    // region Page component subtypes the app can deserialize
    override fun getApplicationTypeAdapters() = listOf(
        CustomRuntimeTypeAdapterFactory
            .of(Component::class.java, "typeCode", true)
            .registerSubtype(ModiFaceMediaComponent::class.java, "ModifaceMediaContainerComponent")
            .registerSubtype(GandalfGeneralContainerComponent::class.java, "GeneralContainerComponent")
            .registerSubtype(GandalfPersonalOffersComponent::class.java, "OfferCategoryComponent")
            .registerSubtype(GandalfOfferContainerComponent::class.java, "OfferContainerComponent")
            .registerSubtype(GandalfCMSParagraphComponent::class.java, "CMSParagraphComponent")
            .registerSubtype(GandalfCollapsingTextComponent::class.java, "CollapsingTextComponent")
            .registerSubtype(GandalfCMSImageComponent::class.java, "CMSImageComponent")
            .registerSubtype(GandalfNestedTabComponent::class.java, "NestedTabComponent")
            .registerSubtype(GandalfNestedBannerComponent::class.java, "NestedBannerComponent")
            .registerSubtype(GandalfCMSSuperDealContainerComponent::class.java, "SuperdealComponentContainer")
            .registerSubtype(GandalfCMSSuperDealComponent::class.java, "SuperdealComponent"),
    )
    // endregion
}
