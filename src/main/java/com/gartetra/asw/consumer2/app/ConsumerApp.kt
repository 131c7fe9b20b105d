/*
 * Base Android Application that owns the app-wide configuration, the locale environment, the user
 * and guest OAuth and API clients, and the stored user session. onCreate picks the starting
 * environment, restores the saved user and collects the configuration flows on the main scope.
 * When the configuration reaches Loaded, finalizeServiceCreation builds the lazy API managers,
 * restores saved tokens and notifies registered listeners. The token, credential and user
 * callbacks handed to the managers persist every change through StorageManager, and a later
 * environment change either switches the services' language or, on a country change, wipes the
 * session and reconfigures.
 */
package com.gartetra.asw.consumer2.app

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.LinkedTreeMap
import com.gartetra.asw.consumer2.ConfigKey
import com.gartetra.asw.consumer2.FormManager
import com.gartetra.asw.consumer2.app.versioning.VersionChecker
import com.gartetra.asw.consumer2.lang.getStartingEnvironment
import com.gartetra.asw.consumer2.lang.locale.LocaleHelper
import com.gartetra.asw.consumer2.lang.locale.SupportedEnvironment
import com.gartetra.asw.consumer2.network.model.oauth.Token
import com.gartetra.asw.consumer2.network.model.user.User
import com.gartetra.asw.consumer2.network.network.ApiManager
import com.gartetra.asw.consumer2.network.network.ApiManagerType
import com.gartetra.asw.consumer2.network.network.OAuthManager
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.utils.Credentials
import com.gartetra.asw.consumer2.utils.ListenerHandler
import com.gartetra.asw.consumer2.utils.StorageManager
import com.gartetra.asw.consumer2.utils.installAppCheckProvider

import config.ConfigurationManager

import java.util.Calendar
import java.util.Date
import java.util.Locale

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
abstract class ConsumerApp : Application() {

    companion object : ConsumerAppCompanion<ConsumerApp>() {
        const val TAG = "ConsumerApp"

        /**
         * Set in onCreate, so reading it before the Application is created throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: ConsumerApp
    }

    /**
     * MainScope runs both configuration collectors and the version reload on the main dispatcher.
     */
    private val scope: CoroutineScope = MainScope()

    // Changing the environment applies its locale and reloads the dependent services
    var currentEnvironment: SupportedEnvironment? = null
        set(value) {
            // The field is assigned before the callback runs, so onEnvironmentChanged already sees
            // the new value through currentEnvironment.
            field = value
            if (value != null) {
                onEnvironmentChanged(value)
            }
        }

    var versionChecker: VersionChecker? = null

    /**
     * With refresh the version config is reloaded first and this method runs again without
     * refresh; otherwise it checks now if the version config is Loaded, or leaves a flag for
     * onVersionConfigurationLoadCompleted.
     */
    fun checkVersion(events: VersionChecker.Events? = null, refresh: Boolean = false) {
        versionChecker?.checkEvents = events
        if (refresh) {
            // The reload's Loading and Loaded can both pass before versionState's collector runs (it
            // sees only the latest), so the check follows the reload here.
            scope.launch {
                configuration.reloadVersion()
                checkVersion(events)
            }
        } else {
            if (configuration.versionState.value == ConfigurationManager.State.Loaded) {
                val link: String? = configuration.versionConfig?.getString("AppStoreURL")
                val versionList = configuration.versionConfig?.getTyped<ArrayList<LinkedTreeMap<String, Any>>>("Versions")
                versionChecker?.checkVersion(link, versionList)
            } else {
                // Deferred: onVersionConfigurationLoadCompleted clears this flag and runs the same
                // check once versionState reaches Loaded.
                versionChecker?.checkVersionWhenLoaded = true
            }
        }
    }

    open fun onEnvironmentChanged(supportedEnvironment: SupportedEnvironment) {
        // Read before the new locale is applied, so this is the previous country and is compared
        // below to detect a country switch.
        val currentLang = LocaleHelper.getLanguage(this).country
        if (supportedEnvironment.overrideLocale) {
            contextLang = LocaleHelper.setLocale(this, supportedEnvironment.lang, supportedEnvironment.country)
        } else {
            LocaleHelper.persist(this, supportedEnvironment.lang, supportedEnvironment.country)
        }
        // The forms path uses the new environment, e.g. folder "forms" plus its lang-country
        // value.
        formManager = FormManager(this, "${formsFolder}/${currentEnvironment?.getLangCountry()}")
        // Reading isConfigurationReady touches the lazy configuration, so the first environment
        // set in onCreate also constructs the ConfigurationManager and runs firstInit.
        if (isConfigurationReady) {
            // A country switch drops the stored credentials, user token and guest token, points
            // the OAuth and API managers at the new language's config values, reloads tokens and
            // clears the user.
            if (currentLang != supportedEnvironment.country) {
                StorageManager.removeCredentials(this)
                StorageManager.removeToken(this)
                StorageManager.removeGuestToken(this)
                updateServicesConfig()
                finalizeServiceCreation()
                onUserUpdated(null)
            } else {
                apiServices.setLanguage(supportedEnvironment.code)
                // Reposts the same user so observers refresh for the new language.
                user.postValue(user.value)
            }
        }
    }

    protected var contextLang: Context? = null

    private val listenerHandler = ListenerHandler<ConsumerAppEvents>()
    /**
     * Number of delayed retries already scheduled by finalizeServiceCreation; reset to 0 after a
     * successful run.
     */
    private var finalizeServicesCreationCount = 0
    private val gson = Gson()
    var deviceDefaultLocale: Locale = Locale.getDefault()

    /**
     * Optional override to provide type adapters for complex objects used in ApiManager
     */
    protected open fun getApplicationTypeAdapters(): List<TypeAdapterFactory>? = null

    var formsFolder = "forms"
    protected open val getPersistedEnvironment: Boolean = true
    @get:JvmName("userLiveData")
    var user = MutableLiveData<User?>()

    // region app configurations
    abstract fun getSupportedLanguage(): List<SupportedEnvironment>
    /**
     * These getters re-call the abstract function on every read, so overrides that compute values
     * are evaluated each time.
     */
    val supportedLanguage @JvmName("supportedLanguageList") get() = getSupportedLanguage()
    abstract fun getEncryptedKey(): String
    val encryptedKey @JvmName("encryptedKeyValue") get() = getEncryptedKey()
    abstract fun getBuildName(): String
    abstract fun getBuildVersion(): Int

    abstract fun getEnableAppCheck(): Boolean
    open fun getUseLang(): Boolean = true
    val useLang @JvmName("useLangValue") get() = getUseLang()

    open val debugHttpLogLevel: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY

    protected open val customNetworkInterceptors : List<Interceptor> = emptyList()

    open fun getOnApiCallError(): ((request: Request, apiResponse: Response?, error: Throwable?) -> Unit)? = null
    open val onLoginWithCredentials: ((response: ResponseApi<Token, retrofit2.Response<Token>>)->Unit)? = null
    // endregion

    lateinit var formManager: FormManager

    // region OAuthManagers and ApiManager
    val oauthManager by lazy {
        // Built once, on first access, from the language-specific config values read at that
        // moment; updateServicesConfig pushes new values after a country change.
        OAuthManager(
            requireConfigValue(ConfigKey.ApiBaseUrl, useLang = useLang),
            requireConfigValue(ConfigKey.BaseSiteId, useLang = useLang),
            requireConfigValue(ConfigKey.ClientIdKey, useLang = useLang),
            requireConfigValue(ConfigKey.ClientSecret, useLang = useLang),
            onTokenChanged,
            onCredentials,
            encryptedKey,
            this,
            ApiManagerType.DEFAULT,
            customNetworkInterceptors,
            getOnApiCallError(),
            getRequestOAuthAppHeaders()
        )
    }

    val guestOauthManager by lazy {
        // Guest variant: it stores tokens through onGuestTokenChanged and gets no credentials
        // callback.
        OAuthManager(
            requireConfigValue(ConfigKey.ApiBaseUrl, useLang = useLang),
            requireConfigValue(ConfigKey.BaseSiteId, useLang = useLang),
            requireConfigValue(ConfigKey.ClientIdKey, useLang = useLang),
            requireConfigValue(ConfigKey.ClientSecret, useLang = useLang),
            onGuestTokenChanged,
            null,
            encryptedKey,
            this,
            ApiManagerType.GUEST,
            customNetworkInterceptors,
            getOnApiCallError(),
            getRequestOAuthAppHeaders()
        )
    }

    val apiServices by lazy {
        // Config values are passed as functions rather than values, so each call reads the tree of
        // whatever environment is current when it is invoked.
        ApiManager(
            {requireConfigValue(ConfigKey.ApiBaseUrl, useLang = useLang)},
            {requireConfigValue(ConfigKey.BaseSiteId, useLang = useLang)},
            {requireConfigValue(ConfigKey.ApiVersion, useLang = useLang)},
            {currentEnvironment?.code},
            oauthManager,
            onFormFetched = { formId: String, formContent: String -> formManager.updateOrSetFormById(formId, formContent) },
            onCredentials,
            onUserUpdated,
            onTokenChanged,
            onInvalidateToken,
            onLoginWithCredentials,
            ApiManagerType.DEFAULT,
            getOnApiCallError(),
            getApplicationTypeAdapters(),
            customNetworkInterceptors,
            getRequestApiAppHeaders(),
            this,
            encryptedKey,
            debugHttpLogLevel
        )
    }

    val guestApiServices by lazy {
        // Guest client built on guestOauthManager, with its own token callbacks and
        // ApiManagerType.GUEST; it receives no form, credentials or user callbacks.
        ApiManager(
            {requireConfigValue(ConfigKey.ApiBaseUrl, useLang = useLang)},
            {requireConfigValue(ConfigKey.BaseSiteId, useLang = useLang)},
            {requireConfigValue(ConfigKey.ApiVersion, useLang = useLang)},
            {currentEnvironment?.code},
            guestOauthManager,
            onTokenChanged = onGuestTokenChanged,
            onInvalidateToken = onInvalidateGuestToken,
            onLoginWithCredentials = onLoginWithCredentials,
            apiManagerType = ApiManagerType.GUEST,
            onApiCallError = getOnApiCallError(),
            applicationTypeAdapters = getApplicationTypeAdapters(),
            customNetworkInterceptors = customNetworkInterceptors,
            requestAppHeaders = getRequestApiAppHeaders(),
            context = this,
            encryptedKey = encryptedKey,
            debugHttpLogLevel = debugHttpLogLevel
        )
    }
    // endregion

    open fun getSandbox() = false

    /**
     * Returns "Sandbox" when getSandbox is true, otherwise null.
     */
    open fun getConfigPrefixKey(): String? = if (getSandbox()) "Sandbox" else null

    open fun getLocalConfigPath() = "config.json"

    val configuration by lazy {
        return@lazy ConfigurationManager(
            this,
            encryptedKey,
            getLocalConfigPath(),
            getBuildVersion(),
            getBuildName(),
            getConfigPrefixKey()
        ).also {
            // firstInit runs exactly once, when the configuration is first read.
            it.firstInit()
        }
    }

    /**
     * Readable counts as ready as well as Loaded, so language switches can reconfigure services
     * before the full load completes.
     */
    val isConfigurationReady get() = configuration.state.value == ConfigurationManager.State.Loaded
            || configuration.state.value == ConfigurationManager.State.Readable

    override fun onCreate() {
        if (getEnableAppCheck()) {
            installAppCheckProvider()
        }
        versionChecker = VersionChecker(this)
        instance = this
        // Goes through the currentEnvironment setter, so the locale, the form manager and the
        // configuration are set up here, before super.onCreate.
        currentEnvironment = getStartingEnvironment(getPersistedEnvironment)
        // When nothing is stored Gson returns null for a null JSON string, so the user starts as
        // null.
        user.value = gson.fromJson(
            StorageManager.getData(this, "asw_consumer_key_user", encryptedKey),
            User::class.java
        )
        super.onCreate()
        scope.launch {
            // On Loaded the services are finalized; on Readable only the overridable hook runs.
            configuration.state.collect {
                if (it == ConfigurationManager.State.Loaded) {
                    onConfigurationLoadCompleted()
                } else if (it == ConfigurationManager.State.Readable) {
                    onConfigurationReadable()
                }
            }
        }
        scope.launch {
            configuration.versionState.collect {
                if (it == ConfigurationManager.State.Loaded) {
                    onVersionConfigurationLoadCompleted()
                }
            }
        }
    }

    /**
     * Reports configuration readiness (Loaded or Readable); it does not read servicesCreated.
     */
    fun areServicesInitialized(): Boolean {
        return isConfigurationReady
    }

    /**
     * OAuth access token and refresh token DAO
     */
    open val onTokenChanged: ((Token?) -> Unit) = {
        // Save token expiration date
        val token = it.saveTokenExpirationDate()
        StorageManager.saveToken(this, token)
        apiServices.setToken(token)
    }

    /**
     * OAuth access token and refresh token DAO
     */
    open val onGuestTokenChanged: ((Token?) -> Unit) = {
        val token = it.saveTokenExpirationDate()
        StorageManager.saveGuestToken(this, token)
        guestApiServices.setToken(token)
    }

    /**
     * OAuth user credentials DAO
     */
    open val onCredentials: ((Credentials?) -> Unit) = {
        var tmpCredentials = it
        val currentCredentials = StorageManager.getCredentials(this, encryptedKey)
        if (tmpCredentials != null) {
            // Merges a partial update with the stored credentials: for example username "a" with
            // no password plus a stored password "p" is saved as username "a", password "p". A
            // null argument is passed to saveCredentials as is.
            if (tmpCredentials.username != null && tmpCredentials.password == null) {
                tmpCredentials = Credentials(username = tmpCredentials.username, password = currentCredentials?.password)
            }
            if (tmpCredentials.password != null && tmpCredentials.username == null) {
                tmpCredentials = Credentials(username = currentCredentials?.username, password = tmpCredentials.password)
            }
        }
        StorageManager.saveCredentials(this, tmpCredentials, encryptedKey)
    }

    open val onInvalidateToken: (() -> Unit) = {
        apiServices.invalidateToken()
    }

    open val onInvalidateGuestToken: (() -> Unit) = {
        guestApiServices.invalidateToken()
    }

    /**
     * User DAO
     */
    open val onUserUpdated: ((User?) -> Unit) = {
        if (it != null) {
            // A saved user also drops the stored cart guid; a null user removes the stored user
            // instead.
            val jsonUser = gson.toJson(it)
            StorageManager.saveData(this, "asw_consumer_key_user", jsonUser, encryptedKey)
            StorageManager.removeData(this, "asw_consumer_key_cart_guid")
        } else {
            StorageManager.removeUser(this)
        }
        user.postValue(it)
    }

    /**
     * ApiManager and OAuthManager custom app headers
     */
    open fun getRequestApiAppHeaders(): ((appName: String, appVersion: String) -> kotlin.collections.Map<kotlin.String, kotlin.String>?)? = null
    open fun getRequestOAuthAppHeaders(): ((appName: String, appVersion: String) -> kotlin.collections.Map<kotlin.String, kotlin.String>?)? = null

    fun registerListener(listener: ConsumerAppEvents) {
        listenerHandler.registerListener(listener)
        // Listeners registered after services were created get the completion call at once, so
        // none miss it.
        if (servicesCreated) {
            listener.onServiceInitCompleted()
        }
    }

    fun unRegisterListener(listener: ConsumerAppEvents) {
        listenerHandler.unRegisterListener(listener)
    }

    open fun onConfigurationLoadCompleted() {
        // Runs each time the state flow emits Loaded, and each run restores tokens and notifies
        // listeners again.
        finalizeServiceCreation()
    }

    open fun onConfigurationReadable() {

    }

    open fun onVersionConfigurationLoadCompleted() {
        // Runs once for a check that was requested before the version config was ready.
        if (versionChecker?.checkVersionWhenLoaded == true) {
            versionChecker?.checkVersionWhenLoaded = false
            val link: String? = configuration.versionConfig?.getString("AppStoreURL")
            val versionList = configuration.versionConfig?.getTyped<ArrayList<LinkedTreeMap<String, Any>>>("Versions")
            versionChecker?.checkVersion(link, versionList)
        }
    }

    var servicesCreated = false
    /**
     * The lazy managers read required config through the !! in requireConfigValue, which throws
     * NullPointerException when a key is missing; a failed lazy initializer runs again on the next
     * access, so the retry can succeed later.
     */
    private fun finalizeServiceCreation() {
        try {
            // Built first, so a missing config key reaches the retry below.
            val services = apiServices
            val guestServices = guestApiServices
            try {
                // A stored token that cannot be parsed or set is deleted rather than retried.
                services.setToken(gson.fromJson(StorageManager.getToken(this), Token::class.java))
            } catch (e: Exception) {
                StorageManager.removeToken(this)
            }

            try {
                guestServices.setToken(gson.fromJson(StorageManager.getGuestToken(this), Token::class.java))
            } catch (e: Exception) {
                StorageManager.removeGuestToken(this)
            }
            // Set only after both clients exist and their tokens are restored.
            servicesCreated = true
            listenerHandler.notify {
                it.onServiceInitCompleted()
            }
            finalizeServicesCreationCount = 0
        } catch (npe: NullPointerException) {
            // Retry a few times on the main thread
            if (finalizeServicesCreationCount <= 3) {
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        ++finalizeServicesCreationCount
                        finalizeServiceCreation()
                    }, 500)
            }
        }
    }

    /**
     * Expiration is now plus expiresIn seconds, for example 3600 at 10:00:00 gives 11:00:00; a
     * null expiresIn gives now, and a null token stays null.
     */
    private fun Token?.saveTokenExpirationDate(): Token? {
        var token = this
        val cal = Calendar.getInstance()
        cal.setTime(Date())
        cal.add(Calendar.SECOND, token?.expiresIn ?: 0)
        token?.expirationDate = cal.time
        return token
    }

    private fun updateServicesConfig() {
        // The OAuth managers hold plain values, so the new environment's values are pushed in
        // explicitly; the API managers are then told to rebuild from their supplier functions.
        with(oauthManager) {
            updateServicesConfig(
                baseUrl = requireConfigValue(ConfigKey.ApiBaseUrl, useLang = useLang),
                baseSiteId = requireConfigValue(ConfigKey.BaseSiteId, useLang = useLang),
                clientId = requireConfigValue(ConfigKey.ClientIdKey, useLang = useLang),
                clientSecret = requireConfigValue(ConfigKey.ClientSecret, useLang = useLang)
            )
        }
        with(guestOauthManager) {
            updateServicesConfig(
                baseUrl = requireConfigValue(ConfigKey.ApiBaseUrl, useLang = useLang),
                baseSiteId = requireConfigValue(ConfigKey.BaseSiteId, useLang = useLang),
                clientId = requireConfigValue(ConfigKey.ClientIdKey, useLang = useLang),
                clientSecret = requireConfigValue(ConfigKey.ClientSecret, useLang = useLang)
            )
        }
        apiServices.updateServicesConfig()
        guestApiServices.updateServicesConfig()
    }

    /**
     * Throws NullPointerException when the key is absent; with useLang it reads from the current
     * environment's tree instead of the root.
     */
    fun <T> requireConfigValue(configKey: ConfigKey, useLang: Boolean = false): T {
        return if (useLang) {
            getLangConfigurationValue<T>(key = configKey)!!
        } else {
            configuration.getByKey(configKey = configKey)!!
        }
    }

    /**
     * Gets the value of type [T] stored in the configuration under the name of [configKey].
     *
     * @param configKey The configuration key to search for.
     * @return The value of type [T] associated with the key, or null if the key is not found.
     */
    inline fun <reified T> getConfigValue(configKey: Enum<*>): T? {
        // The enum constant's name is the lookup key.
        return configuration[configKey.name]
    }

    fun <T> getConfigurationValue(key: String): T? {
        return configuration[key]
    }

    fun getConfigurationString(key: String): String? {
        return configuration.getString(key)
    }

    fun getConfigurationStringFromTree(key: String, treeName: String): String? {
        return configuration.getString(key, treeName)
    }

    inline fun <reified T> getGenericConfigurationValue(key: String, node: String): T? {
        return configuration.getTyped(key, node)
    }

    protected fun <T> getLangConfigurationValue(key: ConfigKey): T? {
        // Throws NullPointerException if no environment is set yet.
        val langTreeName = currentEnvironment?.configKey!!
        return configuration.getTyped(key.name, langTreeName)
    }

    protected fun <T> getLangConfigurationValue(key: String): T? {
        // Same tree lookup as the ConfigKey overload, taking a raw string key.
        val langTreeName = currentEnvironment?.configKey!!
        return configuration.getTyped(key, langTreeName)
    }

    fun getLangConfigurationString(key: String): String? {
        // Reads a string from the current environment's tree; throws NullPointerException if no
        // environment is set.
        val langTreeName = currentEnvironment?.configKey!!
        return configuration.getString(key, langTreeName)
    }
}
