package app.lantavik.offers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountPersonalOffersComponent
import app.product.ActivateOfferUseCase
import app.product.FetchAllOffersUseCase
import app.repository.GandalfAccountRepository
import app.ui.cards.KVStateSuccess
import app.ui.cards.OffersError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel managing the state and actions for the user's personal offers.
 * It tracks user-personalized product offers, handling loading status, errors
 * and offer activation.
 *
 * @property activateOfferUseCase Use case for activating a product offer.
 * @property fetchAllOffersUseCase Use case for retrieving personalized product offers.
 * @property gandalfAccountRepository Repository to retrieve account components and refresh state.
 */
class UserOffersViewModel(
    private val activateOfferUseCase: ActivateOfferUseCase,
    private val fetchAllOffersUseCase: FetchAllOffersUseCase,
    private val gandalfAccountRepository: GandalfAccountRepository,
) : ViewModel() {

    // --- State ---

    private val stateFlow = MutableStateFlow(UserOfferUiState())
    val uiState: StateFlow<UserOfferUiState> = stateFlow.asStateFlow()

    /**
     * Helper to extract product offer component identifiers from the current account result.
     */
    private fun collectComponentIds(): List<String> {
        val components = gandalfAccountRepository.accountResult.value.components
        return components
            ?.filterIsInstance<AccountPersonalOffersComponent>()
            ?.mapNotNull { it.gandalfCategoryOffersComponentId }
            ?: listOf()
    }

    /**
     * Fetches all user-personalized offers by delegating to the [FetchAllOffersUseCase].
     *
     * @param componentId Identifier of the offers component to fetch.
     * @param currentActivatedOfferId Optional identifier of the offer that was just activated.
     * @param showLoading Whether to show loading state during fetch.
     */
    fun getAllUserOffers(
        componentId: String,
        currentActivatedOfferId: String? = null,
        showLoading: Boolean = true,
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            if (showLoading) {
                stateFlow.update { it.copy(isLoading = true) }
            }

            val componentIds = collectComponentIds()
            // An id missing from the account's offer components becomes an empty string rather
            // than aborting the fetch.
            val validComponentId = componentIds.find { id -> id == componentId } ?: ""

            // Read the current offers inside the coroutine
            val currentOffers = uiState.value.allOffers ?: emptyList()

            // The offers already on screen are passed along, so the use case has the previous list
            // to work from on a refetch.
            val result = fetchAllOffersUseCase.execute(
                params = FetchAllOffersUseCase.Params(
                    currentComponentId = validComponentId,
                    activatedOfferNumber = currentActivatedOfferId,
                    currentOffers = currentOffers,
                )
            )

            when (result) {
                is KVStateSuccess -> {
                    // A success clears any earlier exception and replaces isLoading and
                    // allOffers.
                    stateFlow.update {
                        it.copy(
                            isLoading = false,
                            allOffers = result.value,
                            exception = null,
                        )
                    }
                }

                is OffersError -> {
                    // On error allOffers is kept, so offers already shown stay visible next to the
                    // exception.
                    stateFlow.update {
                        it.copy(
                            isLoading = false,
                            exception = result.exception,
                        )
                    }
                }
            }
        }
    }

    /**
     * Activates a specific product offer using the activation use case.
     *
     * @param componentId Identifier of the offers component to refetch afterwards.
     * @param offerId Unique identifier of the product offer to be activated.
     */
    fun activateOffer(componentId: String, offerId: String) {
        viewModelScope.launch(Dispatchers.Default) {
            val activated = activateOfferUseCase.execute(
                params = ActivateOfferUseCase.Params(offerId = offerId)
            )
            if (activated) {
                // The account is refreshed before the refetch below, which reads its component ids
                // through collectComponentIds().
                gandalfAccountRepository.refreshAccount()

                // --- Atomic UI State Update ---
                stateFlow.update { currentState ->
                    // Handle both state fields in a single atomic operation
                    val currentActivated = currentState.activatedOffersIds ?: emptyList()
                    // Both lists are appended inside one update so a concurrent update cannot
                    // interleave between them. Duplicates are kept: activating the same offer
                    // twice adds its id twice.
                    val currentSession = currentState.currentSessionOffersIds ?: emptyList()

                    // For example, activatedOffersIds of ["a"] and an offerId of "b" gives ["a",
                    // "b"]; a null list gives ["b"].
                    currentState.copy(
                        activatedOffersIds = currentActivated + offerId,
                        currentSessionOffersIds = currentSession + offerId
                    )
                }

                // Refetch the offers without showing the loading state
                getAllUserOffers(
                    componentId = componentId,
                    currentActivatedOfferId = offerId,
                    showLoading = false,
                )
            } else {
                // A failed activation leaves both id lists and the offers unchanged and does not
                // refetch.
                stateFlow.update {
                    it.copy(exception = Exception("Failed to activate offer"))
                }
            }
        }
    }

    /**
     * Removes [offerId] from the activated offer ids.
     */
    fun clearOfferConfirmationStatus(offerId: String) {
        viewModelScope.launch(Dispatchers.Default) {
            stateFlow.update {
                val currentActivated = it.activatedOffersIds ?: emptyList()
                // Only the first matching id is removed, and currentSessionOffersIds is not
                // touched, so the offer still counts as activated in this session.
                it.copy(activatedOffersIds = currentActivated - offerId)
            }
        }
    }
}
