/*
 * Loads a configuration and shows its progress through two state flows, for the main configuration
 * and the version configuration. firstInit starts load on the IO dispatcher. It reads a stored
 * copy or the bundled asset, prepares it and marks it Readable. It then fetches the version
 * configuration, merges the remote configuration into the current one and persists it, and finally
 * marks it Loaded. The getters return null until load has assigned currentConfig.
 */
package config

import remote.RemoteConfigSource
import remote.RemoteConfigSourceBuilder
import storage.ConfigCipher
import app.di.ConfigKey2 as ConfigKey
import storage.ConfigurationData
import storage.LocalConfigStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import android.content.Context
import logging.Log

class ConfigurationManager(
    private val context: Context,
    encryptionKey: String,
    private val pathLocalConfiguration: String,
    private val buildVersion: Int,
    private val buildName: String,
    private val prefix: String?,
) {
    private val scope = MainScope()

    private val fetcher: RemoteConfigSource = RemoteConfigSourceBuilder()
        .build()

    private val cipher: ConfigCipher = ConfigCipher(encryptionKey)

    /**
     * If construction throws, the store stays null, so load skips the stored copy and never saves.
     */
    private val localStore: LocalConfigStore? = try {
        LocalConfigStore(context)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    private val _state: MutableStateFlow<State> = MutableStateFlow(State.Loading)
    val state: StateFlow<State> = _state.asStateFlow()

    private val _versionState: MutableStateFlow<State> = MutableStateFlow(State.Loading)
    val versionState: StateFlow<State> = _versionState.asStateFlow()

    var currentConfig: ConfigurationData? = null
    var versionConfig: ConfigurationData? = null

    fun firstInit() {
        scope.launch(Dispatchers.IO) { load() }
    }

    private suspend fun load() {
        withContext(Dispatchers.IO) {
            Log.i("Called configuration load")
            // A stored copy for this build takes precedence over the bundled asset
            val local = localStore?.load(buildVersion, cipher, prefix)

            currentConfig = local ?: context.assets.open(pathLocalConfiguration).bufferedReader()
                .let { ConfigurationData(it.readText(), cipher, prefix) }

            if (currentConfig != null) {
                Log.i("Called configuration readable")
                currentConfig?.prepare()
                _state.value = State.Readable
            }

            // Both URLs come from the local or asset copy, because they are read before the remote
            // update is applied.
            val versionConfigUrl = currentConfig?.getStringFor(ConfigKey.VersionConfigurationURL)
            val configUrl = replaceVersionName(
                url = currentConfig?.getStringFor(ConfigKey.ConfigurationURL),
                buildName = buildName,
            )

            Log.i("Called load version url: $versionConfigUrl")
            // loadVersion suspends within this coroutine, so the version fetch finishes before the
            // remote configuration is requested.
            versionConfigUrl?.let { loadVersion(it) }

            configUrl?.let {
                // A network or parsing exception becomes null, which keeps the local copy in use
                // and leaves nothing to save.
                val fetched = try {
                    fetcher.fetch(it).body()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                val targetConfig = currentConfig
                // Only a successful fetch is merged in place and saved under buildVersion, so the
                // next load for the same build starts from it.
                if (fetched != null && targetConfig != null) {
                    targetConfig.update(fetched)
                    localStore?.save(targetConfig, buildVersion)
                }
            }

            Log.i("Called configuration loaded")
            // Loaded is also set when the fetch failed or no URL was configured, so it means the
            // load has finished, not that the configuration is fresh.
            _state.value = State.Loaded
        }
    }

    private suspend fun loadVersion(url: String) {
        withContext(Dispatchers.IO) {
            // On failure the state stays Loading and versionConfig keeps its previous value.
            _versionState.value = State.Loading

            try {
                fetcher.fetch(url).body()
            } catch (e: Exception) {
                null
            }?.let {
                versionConfig = ConfigurationData(it, cipher, prefix)
                Log.i("Completed versionConfig")
                _versionState.value = State.Loaded
            }
        }
    }

    suspend fun reloadVersion() = withContext(Dispatchers.IO) {
        // This reads the URL after load, so it may come from the remotely updated configuration.
        val versionConfigUrl = currentConfig?.getStringFor(ConfigKey.VersionConfigurationURL)
        Log.i("Called reload version url: $versionConfigUrl")
        versionConfigUrl?.let { loadVersion(it) }
    }

    // Fills the build name into the configuration URL template
    private fun replaceVersionName(url: String?, buildName: String): String? {
        // Every occurrence is replaced, e.g. "cfg/{config-version-name}.json" with buildName "4.2"
        // gives "cfg/4.2.json".
        return url?.replace(
            oldValue = "{config-version-name}",
            newValue = buildName,
        )
    }

    fun getString(key: String, subTree: String? = null): String? = currentConfig?.getString(key, subTree)

    /**
     * The cast to T is unchecked, so a wrong T fails only where the caller uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T, E : Enum<E>> getByKey(configKey: E): T? {
        return currentConfig?.getValue(configKey.name) as T?
    }

    fun <T> getTyped(key: String, subTree: String? = null): T? {
        return currentConfig?.getTyped(key, subTree)
    }

    /**
     * Indexing with config["key"] always looks up the root, with no subTree.
     */
    operator fun <T> get(key: String): T? = getTyped(key)

    sealed class State {
        object Loading: State()
        object Readable: State()
        object Loaded: State()
    }
}
