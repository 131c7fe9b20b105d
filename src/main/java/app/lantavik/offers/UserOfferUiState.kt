package app.lantavik.offers

import app.ui.cards.UserPersonalOffer

/**
 * Every field is nullable; the view model reads a null list as empty before it appends or removes
 * ids.
 */
data class UserOfferUiState(
    val isLoading: Boolean = false,
    val exception: Throwable? = null,
    val allOffers: List<UserPersonalOffer>? = null,
    // Ids of offers that have been activated
    val activatedOffersIds: List<String>? = null,
    // Ids of offers activated during the current session
    val currentSessionOffersIds: List<String>? = null,
)
