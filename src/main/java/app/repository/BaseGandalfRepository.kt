/*
 * Loads a page of Gandalf components for a URL through a cache repository and publishes the result
 * as a StateFlow. A public load picks the cache policy and falls back to a subclass-supplied
 * default URL. A private load does the fetch on a background scope. It keeps only the components
 * whose state fits the current login status and passes them through an overridable processing
 * hook. refresh calls getUser and then reloads the last URL stored in state.
 */
package app.repository

import android.content.Context
import app.compose.support.MemberState
import cache.CachePolicy
import cache.GandalfCacheRepository
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.gartetra.asw.consumer2.network.network.controller.UserController
import com.gartetra.aswgandalf.model.GandalfComponent
import com.gartetra.aswgandalf.repository.model.ResponseStatus
import timber.log.Timber
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp

abstract class BaseGandalfRepository(
    private val appContext: Context,
    private val gandalfRepository: GandalfCacheRepository
){
    private val job = SupervisorJob()
    /**
     * The SupervisorJob stops one failed launch from cancelling the scope or its other launches.
     * The handler logs uncaught exceptions to Timber and Crashlytics instead of rethrowing them,
     * so a failed load can leave isLoading set to true.
     */
    private val scope = CoroutineScope(Dispatchers.Default + job + object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Timber.e(exception)
            Firebase.crashlytics.recordException(exception)
        }
    })
    /**
     * Starts from a default GandalfUiState. Only the private load changes it afterwards, and
     * callers see it read-only through state.
     */
    private val mutableState = MutableStateFlow(GandalfUiState())
    val state = mutableState.asStateFlow()

    private val userController: UserController
        get() = KVApp.apis.userController

    /**
     * Returning null makes load without an explicit url do nothing.
     */
    abstract fun getDefaultUrl(context: Context): String?

    fun load(forceUpdate: Boolean, url: String? = null) {

        (url ?: getDefaultUrl(appContext))?.let { url ->
            val cachePolicy =
                CachePolicy(type = if (forceUpdate) CachePolicy.Type.REFRESH else CachePolicy.Type.CACHED)

            // An explicit url takes precedence over getDefaultUrl. forceUpdate true maps to
            // REFRESH and false to CACHED, so load(false) serves from cache when it can.
            load(url = url, cachePolicy = cachePolicy)
        }
    }

    /**
     * Runs in the background scope and calls getUser before reloading. If no page has loaded yet,
     * the stored url is null and no reload happens.
     */
    fun refresh() {
        scope.launch {
            userController.getUser()
            mutableState.value.url?.let {
                load(true, it)
            }
        }
    }

    private fun load(
        url: String,
        cachePolicy: CachePolicy
    ) {
        scope.launch {

            // isLoading is set before the fetch, so observers see loading for the whole request.
            mutableState.update {
                it.copy(isLoading = true)
            }

            val cache = gandalfRepository.fetchGandalfResponse(url, cachePolicy)
            // Only FAILED_REMOTE_NO_CACHE yields no body. A failed remote call that still has a
            // cache falls back to the cached body.
            val body = when (cache.responseStatus) {
                ResponseStatus.CACHED -> cache.response.body
                ResponseStatus.REMOTE_RESPONSE -> cache.response.body
                ResponseStatus.FAILED_REMOTE_NO_CACHE -> null
                ResponseStatus.FAILED_REMOTE_WITH_CACHE -> cache.response.body
            }
            val components = body?.getComponents()

            Timber.i("gandalf page: ${components?.size}")
            val user = if (KVApp.user == null) MemberState.NON_LOGGED.state else MemberState.LOGGED.state

            // Keep components without a state, meant for everyone, or meant for the current login state
            val userSpecific = components?.filter { component ->
                val state = component.gandalfState

                // The comparison ignores case. With no user logged in, a component whose state
                // equals the LOGGED value is dropped, while null-state and DEFAULT-state
                // components are kept.
                state == null || state.equals(MemberState.DEFAULT.state, true) || state.equals(user, true)
            }
            Timber.i("gandalf page user: ${userSpecific?.size}")

            val processed = processComponents(userSpecific)

            Timber.i("gandalf page processed: ${processed?.size}")

            // If the body is null, processed is null too, so the previous components stay. The url
            // and timestamp are still updated, isLoading returns to false and pageProperties
            // becomes null.
            mutableState.update {
                it.copy(
                    isLoading = false,
                    url = url,
                    components = processed?.toList() ?: it.components.toList(),
                    pageProperties = body?.gandalfPageProperty,
                    timestamp = System.currentTimeMillis()
                )
            }
        }
    }

    /**
     * By default the components are returned unchanged. An override that returns null keeps the
     * previously published components.
     */
    open fun processComponents(components: List<GandalfComponent>?): List<GandalfComponent>? {
        return components
    }
}
