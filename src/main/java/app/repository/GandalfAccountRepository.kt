/*
 * Keeps the account page's component list in a state flow and holds the user's offers response in
 * memory. refresh picks the cached or refresh cache policy and passes the configured URL to load.
 * load marks loading, fetches through the cache repository, gives each personal-offers component
 * its fetched child component, then publishes the list. Separately, the init block watches the
 * app's user and fetches offers for a loyalty user, and forceUpdateUserOffers replaces that stored
 * response. The other suspend functions return the body of a successful page or component call, or
 * null or empty otherwise.
 */
package app.repository

import androidx.lifecycle.asFlow
import app.account.AccountPersonalOffersComponent
import app.di.ConfigKey
import logging.Log
import retrofit2.Response as ApiError
import cache.CachePolicy
import cache.GandalfCacheRepository
import com.gartetra.asw.consumer2.network.model.page.Component
import com.gartetra.asw.consumer2.network.model.page.PageAdapted
import com.gartetra.asw.consumer2.network.model.user.UserOffer
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import com.gartetra.aswgandalf.model.GandalfComponent
import com.gartetra.aswgandalf.model.GandalfPersonalOffersComponent
import com.gartetra.aswgandalf.repository.model.ResponseStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.getCountryCode
import org.koin.java.KoinJavaComponent

@Suppress("OPT_IN_USAGE")
class GandalfAccountRepository(app: KVApp) {

    /**
     * Scope that every load launches into; load moves its work onto Dispatchers.Default itself.
     */
    private val job = MainScope()

    init {
        // The user collection runs in its own background scope with a SupervisorJob, apart from
        // job, for as long as the user flow emits.
        CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {

            app.user.asFlow().collect() { user ->
                if (user == null) return@collect

                // Offers are only fetched once; later updates go through forceUpdateUserOffers
                userOffers?.let {
                    return@collect
                }

                // A user whose loyalty is false or null leaves userOffers null, so the next user
                // emission tries again.
                if (user.loyalty == true) {
                    userOffers = KVApp.apis.userController.getUserOffers()
                }
            }
        }
    }

    data class State(
        val isLoading: Boolean = false,
        val components: List<GandalfComponent>? = null
    )

    /**
     * isLoading is true from the start of a load until its result is published; components stay
     * null until a load yields a list.
     */
    private val state = MutableStateFlow(State())
    val stateFlow = state.asStateFlow()

    private val cache by KoinJavaComponent.inject<GandalfCacheRepository>(GandalfCacheRepository::class.java)

    /**
     * Read on first use with the country code of that moment and kept afterwards; a null value
     * makes refresh return without loading.
     */
    private val gandalfUrl by lazy {
        KVApp.get().getTreeConfigString(getCountryCode(), ConfigKey.GandalfAccountUrl)
    }

    /**
     * Only these two policy types are mapped, and refresh looks one up by whether the update is
     * forced.
     */
    private val cachePolicies = mapOf(
        CachePolicy.Type.CACHED to CachePolicy(CachePolicy.Type.CACHED),
        CachePolicy.Type.REFRESH to CachePolicy(CachePolicy.Type.REFRESH),
    )

    private fun load(
        url: String,
        cachePolicy: CachePolicy
    ) {
        job.launch(Dispatchers.Default) {
            state.update { it.copy(isLoading = true) }

            val result = cache.fetchGandalfResponse(url, cachePolicy)
            // Three statuses read the response body; only FAILED_REMOTE_NO_CACHE gives null, which
            // the final update turns into keeping the old components.
            val components = when (result.responseStatus) {
                ResponseStatus.CACHED -> result.response.body?.getComponents()
                ResponseStatus.REMOTE_RESPONSE -> result.response.body?.getComponents()
                ResponseStatus.FAILED_REMOTE_WITH_CACHE -> result.response.body?.getComponents()
                ResponseStatus.FAILED_REMOTE_NO_CACHE -> null
            }

            components?.forEach { gandalfComponent ->

                if (gandalfComponent is AccountPersonalOffersComponent) {
                    // These lookups run one after another before the state update, so the new list
                    // is published only after all of them finish. A null id, failed call or other
                    // component type gives an empty list.
                    val components = fetchPersonalOffersComponent(gandalfComponent.gandalfCategoryOffersComponentId)

                    (gandalfComponent as AccountPersonalOffersComponent).components = components
                }

                Log.debug("fetchedComponent: ${gandalfComponent.name}")
            }

            // Keep the previous components when nothing could be loaded
            state.update {
                it.copy(
                    isLoading = false,
                    components = components ?: it.components
                )
            }
        }
    }

    suspend fun fetchComponent(componentId: String): Component? {
        return KVApp.apis.componentController.getComponent(componentId = componentId, fields = FieldsRequested.FULL).takeIf { it.isSuccessful }?.body
    }

    suspend fun fetchComponents(components: String?): List<Component> {
        // Ids are split on commas with no trimming, so "a, b" gives "a" and " b"; null input
        // returns an empty list with no network call.
        val componentIds: List<String> = components?.split(",") ?: return listOf()

        val components = KVApp.apis.componentController.getComponents(componentIds, fields = FieldsRequested.FULL).takeIf { it.isSuccessful }?.body?.component


        return components ?: emptyList()
    }

    suspend fun fetchPagesById(pageId: String): PageAdapted? {
        return KVApp.apis.pageController.getPage(pageId = pageId, fields = FieldsRequested.FULL).takeIf { it.isSuccessful }?.body
    }

    suspend fun getPage(uid: String) = fetchPagesById(uid)

    suspend fun getComponents(componentUids: String) = fetchComponents(componentUids)

    /**
     * Unlike fetchPagesById, this looks the page up by label or id and asks for DEFAULT fields
     * unless told otherwise.
     */
    suspend fun fetchPagesByPageLabelOrId(pageId: String?, fieldsRequested: FieldsRequested = FieldsRequested.DEFAULT): PageAdapted? {
        return KVApp.apis.pageController.getPage(pageLabelOrId = pageId, fields = fieldsRequested).takeIf { it.isSuccessful }?.body
    }


    private suspend fun fetchPersonalOffersComponent(categoryOfferId: String?): List<GandalfPersonalOffersComponent> {
        val component = KVApp.apis.componentController.getComponent(componentId = categoryOfferId ?: return emptyList(), fields = FieldsRequested.FULL).takeIf { it.isSuccessful }?.body as? GandalfPersonalOffersComponent
        return component?.let { listOf(it) } ?: emptyList()
    }

    suspend fun forceUpdateUserOffers(): ResponseApi<UserOffer, ApiError<UserOffer>> {
        val response = KVApp.apis.userController.getUserOffers()
        // Stored whether or not the call succeeded, so getCachedOffersResponse later returns it
        // without fetching again.
        userOffers = response
        return response
    }

    var userOffers: ResponseApi<UserOffer, ApiError<UserOffer>>? = null

    /** The account page state, under the names the club screens read it by. */
    val accountState get() = stateFlow
    val accountResult get() = stateFlow
    fun accountResults() = stateFlow

    /** A club member's account page is loaded (cached copy first). */
    fun setAccountActive(active: Boolean) {
        // Passing false does nothing; true loads with the CACHED policy.
        if (active) refresh(false)
    }

    fun refreshAccount() = refresh(true)

    /**
     * Returns the stored response when present, otherwise fetches one and stores it.
     */
    suspend fun getCachedOffersResponse() = userOffers ?: forceUpdateUserOffers()

    suspend fun fetchOffersResponse() = forceUpdateUserOffers()

    suspend fun getUserOffers() = getCachedOffersResponse()

    fun refresh(forceUpdate: Boolean) {

        val url = gandalfUrl ?: return

        // With the map above both lookups find a policy, so these returns are not reached.
        val policy = when {
            forceUpdate -> cachePolicies[CachePolicy.Type.REFRESH] ?: return
            else -> cachePolicies[CachePolicy.Type.CACHED] ?: return
        }

        load(url, policy)
    }

}
