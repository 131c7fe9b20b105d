/*
 * Holds the account page's state for the loyalty program and derives it from the signed-in user
 * and the account repository. On each change of user id or loyalty flag, the init block either
 * fills the static advantage lists or marks the account active and starts two collectors on the
 * repository's accountState. One collector turns personal-offer components into per-component
 * offer lists; the other filters all components by member state and dismissed promos into the
 * visible list. Offer activation, banner dismissal and session resets write to the same
 * MutableStateFlow, and some of them restart the collectors. Promotion impressions are sent once
 * per creative slot, while clicks are sent every time.
 */
package app.ui.cards

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.account.AccountBannerCarouselComponent
import app.account.AccountPersonalOffersComponent
import app.account.AccountPromoComponent
import app.compose.support.MemberState
import app.ext.hasChildrenOrPregnant
import app.product.ActivateOfferUseCase
import app.product.DismissBannerUseCase
import app.product.DismissedBannersStore
import app.product.PersonalOfferUseCase
import app.repository.GandalfAccountRepository
import app.tracking.sendPromotionClick
import app.tracking.sendPromotionImpression
import app.tracking.ViewSelectMode
import com.gartetra.asw.consumer2.network.network.ext.isLoggedUser
import com.gartetra.aswgandalf.model.GandalfComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.R
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.utils.ConnectivityObserver

/**
 * Screen state leaves only through uiState, and every write goes through mutableUiState.update, so
 * writers on Dispatchers.IO and on the main scope each apply their change to the latest state
 * rather than overwriting one another.
 */
class LantaVikViewModel(
    private val gandalfAccountRepository: GandalfAccountRepository,
    private val activateOfferUseCase: ActivateOfferUseCase,
    private val fetchOffersUseCase: PersonalOfferUseCase,
    private val getDismissedBannersUseCase: DismissedBannersStore,
    private val storeDismissedBannersUseCase: DismissBannerUseCase,
    private val connectivityHandler: ConnectivityObserver
) : ViewModel() {

    private val mutableUiState = MutableStateFlow(AccountState())
    val uiState: StateFlow<AccountState> = mutableUiState.asStateFlow()

    /**
     * Holds keys of the form prefix_position for impressions already sent; nothing here removes
     * entries, so each slot is reported at most once per ViewModel instance.
     */
    private val trackedCreativeSlots: MutableList<String> = mutableListOf()

    /**
     * Handles for the two collectors started by loadUserOffers, kept so that a later call can
     * cancel them before starting new ones and duplicate collectors do not pile up.
     */
    private var offersCollectorJob: Job? = null
    private var componentsCollectorJob: Job? = null

    init {
        // Decided again for each user who signs in or out (or joins) while the page is kept (a login from the
        // page's sheet comes back to it).
        viewModelScope.launch { KVApp.get().user.asFlow().map { it?.uid to it?.loyalty }.distinctUntilChanged().collect {
            // Only the uid and loyalty pair is compared by distinctUntilChanged, so other changes
            // to the user object do not rerun this. A signed-in user is reloaded through
            // userController, and only an explicit loyalty of false shows the advantages; true,
            // null or a missing body activates the account and loads offers.
            when (isLoggedUser(KVApp.get())) {
                true -> {
                    with(KVApp.apis) {
                        val user = userController.getUser().body
                        if (user?.loyalty == false) {
                            clearBanners()
                        } else {
                            setAccountActive()
                            loadUserOffers()
                        }
                    }
                }

                false -> clearBanners()
            }
        } }
    }

    /**
     * Fills the advantage lists shown to users outside the loyalty program: five general
     * advantages and three for the TorteNia club, each a title string, a subtitle string and an
     * icon resource. Other state fields are left as they are.
     */
    private fun clearBanners() = mutableUiState.update {
        it.copy(
            advantages = listOf(
                Advantage(
                    R.string.pms_my_kv_account_advantage_cash_back_title,
                    R.string.pms_my_kv_account_advantage_cash_back_subtitle,
                    R.drawable.ic_advantage_coins
                ),
                Advantage(
                    R.string.pms_my_kv_account_advantage_discounts_title,
                    R.string.pms_my_kv_account_advantage_discounts_subtitle,
                    R.drawable.ic_advantage_bell_discount
                ),
                Advantage(
                    R.string.pms_my_kv_account_advantage_free_deliveries_title,
                    R.string.pms_my_kv_account_advantage_free_deliveries_subtitle,
                    R.drawable.ic_advantage_delivery_truck
                ),
                Advantage(
                    R.string.pms_my_kv_account_advantage_personal_offer_title,
                    R.string.pms_my_kv_account_advantage_personal_offer_subtitle,
                    R.drawable.ic_advantage_percentage_circle
                ),
                Advantage(
                    R.string.pms_my_kv_account_advantage_promotions_title,
                    R.string.pms_my_kv_account_advantage_promotions_subtitle,
                    R.drawable.ic_advantage_sale
                )
            ),
            torteNiaAdvantages = listOf(
                TorteNiaAdvantage(
                    R.string.pms_my_kv_account_baby_club_advantage_coins_title,
                    R.string.pms_my_kv_account_baby_club_advantage_coins_subtitle,
                    R.drawable.ic_baby_club_coins
                ),
                TorteNiaAdvantage(
                    R.string.pms_my_kv_account_baby_club_advantage_loved_products_title,
                    R.string.pms_my_kv_account_baby_club_advantage_loved_products_subtitle,
                    R.drawable.ic_baby_club_baby_bottle
                ),
                TorteNiaAdvantage(
                    R.string.pms_my_kv_account_baby_club_advantage_gift_title,
                    R.string.pms_my_kv_account_baby_club_advantage_gift_subtitle,
                    R.drawable.ic_baby_club_baby_blanket
                )
            ),
        )
    }

    /**
     * Marks the account active in the repository; the init block calls it before loadUserOffers.
     */
    private fun setAccountActive() {
        gandalfAccountRepository.setAccountActive(true)
    }

    /**
     * The default component list is read from the repository's current state at call time, so
     * activateOffer works on whatever components are present when its delay ends.
     */
    private suspend fun getUserOffers(
        activatedOfferNumber: String? = null,
        personalOffersComponent: List<AccountPersonalOffersComponent>? = gandalfAccountRepository.accountState
            .value.components?.filterIsInstance<AccountPersonalOffersComponent>(),
    ) {
        // A single activated offer needs a fresh response; otherwise the current one is reused.
        val offersResponse = if (activatedOfferNumber.isNullOrEmpty()) {
            gandalfAccountRepository.getCachedOffersResponse()
        } else {
            gandalfAccountRepository.fetchOffersResponse()
        }
        // Components are loaded one after another. Each load is passed the offers currently shown
        // under the same component id, or null when there are none, and a null component list
        // loads nothing.
        personalOffersComponent?.forEach { component ->
            when (
                val offers = fetchOffersUseCase.load(
                    PersonalOfferUseCase.Params(
                        activatedOfferNumber = activatedOfferNumber,
                        personalOffersComponent = component,
                        currentPersonalOffers = uiState.value.userPersonalOffers?.find { it.componentId == component.gandalfCategoryOffersComponentId }?.offers,
                        userOffersResponse = offersResponse
                    )
                )
            ) {
                is OffersError -> mutableUiState.update { it.copy(error = offers.exception) }
                is KVStateSuccess -> mutableUiState.update {
                    // Replaces the entry for this component id and drops redeemed offers from
                    // every entry, including the new one, which is appended at the end. Example:
                    // entries A(a1 redeemed, a2) and B with a success for B give A(a2) followed by
                    // the new B without its redeemed offers; an offer whose redeemed is null is
                    // kept.
                    it.copy(
                        userPersonalOffers = it.userPersonalOffers.orEmpty().toMutableList()
                            .apply { removeAll { it1 -> it1.componentId == offers.value.componentId } }
                            .map { it.copy(offers = it.offers?.filter { f -> f.redeemed != true }) }
                            .plus(offers.value.copy(offers = offers.value.offers.orEmpty().filter { f -> f.redeemed != true }))
                    )
                }
            }
        }
    }

    /**
     * Each call cancels the collectors started by an earlier call and starts two new collectors
     * on viewModelScope, which stay active until the next call or until the ViewModel is cleared.
     * Does nothing when no user is logged in.
     */
    fun loadUserOffers() {
        if (!isLoggedUser(KVApp.get())) return
        offersCollectorJob?.cancel()
        componentsCollectorJob?.cancel()
        // collectLatest cancels a getUserOffers still running when the repository emits again.
        // Emissions with null or empty components are skipped, so offers load only once components
        // exist.
        offersCollectorJob = viewModelScope.launch {
            gandalfAccountRepository.accountState
                .filter { it.components.isNullOrEmpty() == false }
                .collectLatest {
                    val personalOffers =
                        it.components?.filterIsInstance<AccountPersonalOffersComponent>()
                    getUserOffers(
                        personalOffersComponent = personalOffers
                    )
                }
        }
        componentsCollectorJob = viewModelScope.launch {
            // Runs for every emission, including empty ones, and rebuilds the visible component
            // list from scratch each time.
            gandalfAccountRepository.accountState.collect {
                val components = arrayListOf<GandalfComponent>()
                val user =  KVApp.get().user.value
                val isPregnant = user.hasChildrenOrPregnant()
                // isTorteNiaMember requires hasChildrenOrPregnant to be false, so the
                // BABY_CLUB_MEMBER and NON_BABY_CLUB_MEMBER branches below never both accept
                // components for the same user.
                val isTorteNiaMember = user?.personalInformation?.isTorteNiaAllowed == true && !isPregnant
                // Dismissed promo ids are read again on every emission; a result other than
                // success counts as no dismissals, so no promo is hidden then.
                val torteNiaDismissedPromoComponents = getDismissedBannersUseCase.load(DismissedBannersStore.Params())
                    .let { result -> if (result is KVStateSuccess) result.value else null } ?: emptyList()
                it.components?.forEach { component ->
                    // Keep each banner only when its member state matches the user.
                    when (MemberState.entries.find { s -> s.name.equals(component.gandalfState, ignoreCase = true) }) {
                        // States match enum names ignoring case. A null or unmatched state, like
                        // any enum entry not listed here, falls to the else branch and is kept
                        // just as DEFAULT is.
                        MemberState.DEFAULT ->
                            components.add(component)

                        // Kept only when hasChildrenOrPregnant holds, and only for personal-offer
                        // and banner-carousel components, which get the TorteNia background flag;
                        // any other type in this state is dropped.
                        MemberState.BABY_CLUB_MEMBER -> {
                            if (isPregnant) {
                                if (component is AccountPersonalOffersComponent) {
                                    component.setShowTorteNiaBackground(true)
                                    components.add(component)
                                } else if (component is AccountBannerCarouselComponent) {
                                    component.setShowTorteNiaBackground(true)
                                    components.add(component)
                                }
                            }
                        }
                        // Kept only for isTorteNiaMember users; promo components whose uid is in
                        // the dismissed list are left out, and all other types pass.
                        MemberState.NON_BABY_CLUB_MEMBER -> {
                            if(isTorteNiaMember) {
                                when (component) {
                                    is AccountPromoComponent -> {
                                        if (torteNiaDismissedPromoComponents.contains(component.uid).not()) {
                                            components.add(component)
                                        }
                                    }
                                    else -> components.add(component)
                                }
                            }
                        }
                        else -> components.add(component)
                    }
                }
                // isLoading follows the repository only while connected: when the connection state
                // is DISCONNECTED it is reported false even if the repository still reports
                // loading.
                mutableUiState.update { state ->
                    state.copy(
                        isLoading = it.isLoading && connectivityHandler.connectionState.value.connectionState != "DISCONNECTED",
                        components = components
                    )
                }
            }
        }
    }

    fun activateOffer(offerId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = activateOfferUseCase.execute(ActivateOfferUseCase.Params(offerId))
            // On success the id goes into both the confirmation list and the session list. After a
            // one-second delay getUserOffers is called with the id, which forces a fresh offers
            // response instead of the cached one.
            if (result) {
                mutableUiState.update {
                    it.copy(
                        activatedOffersIds = it.activatedOffersIds.orEmpty() + offerId,
                        currentSessionOffersIds = it.currentSessionOffersIds.orEmpty() + offerId
                    )
                }
                delay(1000)
                getUserOffers(offerId)
            } else {
                // A false result records a generic error in the state and leaves the offer lists
                // unchanged.
                mutableUiState.update {
                    it.copy(error = Exception("Failed to activate offer"))
                }
            }
        }
    }

    fun clearCurrentSessionOffers() {
        // Restarts the collectors, then clears the session list in a separate launch; the list
        // becomes null, not empty.
        loadUserOffers()
        viewModelScope.launch {
            mutableUiState.update {
                it.copy(
                    currentSessionOffersIds = null
                )
            }
        }
    }

    /**
     * Removes only the given id from activatedOffersIds; currentSessionOffersIds keeps it until
     * clearCurrentSessionOffers runs.
     */
    fun clearOfferConfirmationStatus(offerId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            mutableUiState.update {
                it.copy(activatedOffersIds = it.activatedOffersIds.orEmpty().minus(offerId))
            }
        }
    }

    /**
     * Searches the repository's unfiltered components, so it can return a component that
     * member-state filtering left out of uiState. Returns null when there are no components or no
     * match.
     */
    fun findComponentByUid(uid: String): GandalfComponent? = gandalfAccountRepository.accountState.value.components?.firstOrNull { it.uid == uid }

    fun storeDismissedBanner(uid: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = storeDismissedBannersUseCase.execute(DismissBannerUseCase.Params(uid))
            // Only a success carrying true restarts the collectors, which re-read the dismissed
            // list and drop that promo from the visible components; any other result changes
            // nothing.
            if(result is KVStateSuccess && result.value == true) {
                loadUserOffers()
            }
        }
    }

    fun trackPromotion(
        promotionId: String?,
        promotionName: String?,
        zeroIndex: Int,
        creativeSlotPrefix: String,
        creativeName: String?,
        trackingType: ViewSelectMode,
    ) {
        // Any mode other than VIEW is sent as a click.
        if (trackingType == ViewSelectMode.VIEW) {
            trackPromotionView(promotionId, promotionName, zeroIndex, creativeSlotPrefix, creativeName)
        } else {
            trackPromotionClick(promotionId, promotionName, zeroIndex, creativeSlotPrefix, creativeName)
        }
    }

    /**
     * Clicks are not deduplicated; each call sends one event.
     */
    private fun trackPromotionClick(
        promotionId: String?,
        promotionName: String?,
        zeroIndex: Int,
        creativeSlotPrefix: String,
        creativeName: String?,
    ) {
        sendPromotionClick(
            promotionId = promotionId,
            promotionName = promotionName,
            zeroIndex = zeroIndex,
            creativeSlotPrefix = creativeSlotPrefix,
            creativeName = creativeName
        )
    }

    private fun trackPromotionView(
        promotionId: String?,
        promotionName: String?,
        zeroIndex: Int,
        creativeSlotPrefix: String,
        creativeName: String?,
    ) {
        // Check if this creative slot has already been tracked
        val slotKey = "${creativeSlotPrefix}_${zeroIndex+1}"
        // The key uses a one-based position, so prefix banner with zeroIndex 0 gives banner_1. A
        // repeated key returns before sending, whatever promotion id is passed.
        if (trackedCreativeSlots.contains(slotKey)) return

        sendPromotionImpression(
            promotionId = promotionId,
            promotionName = promotionName,
            zeroIndex = zeroIndex,
            creativeSlotPrefix = creativeSlotPrefix,
            creativeName = creativeName
        )

        // Mark this creative slot as tracked
        trackedCreativeSlots.add(slotKey)
    }

}
