package app.account2

import com.gartetra.asw.consumer2.network.model.consent.ConsentGrouped

/**
 *  State for ViewModel
 */
data class AccountPreferencesState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val consentsGroups: List<ConsentGrouped> = emptyList()
)
