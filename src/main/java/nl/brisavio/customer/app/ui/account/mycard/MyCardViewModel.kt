/*
 * Holds the state of the card screen in one state flow that the UI reads through a read-only view.
 * On creation it fills the fixed list of advantages and then fetches the user and card number off
 * the main thread. A later call to updateUser marks the state as loading, waits, then fetches the
 * user again. Each change copies the current state, so fields that a step does not touch keep
 * their values.
 */
package nl.brisavio.customer.app.ui.account.mycard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.cards.Advantage
import com.gartetra.asw.consumer2.network.model.error.ApiError
import com.gartetra.asw.consumer2.network.model.user.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp

class MyCardViewModel : ViewModel() {
    /**
     * Only this class writes the state; the UI collects uiState.
     */
    private val mutableState = MutableStateFlow(MyCardUiState())
    val uiState: StateFlow<MyCardUiState> = mutableState.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.Default) {
            // The advantages are set before the network call, so they are in the state while the
            // user is still loading.
            loadAdvantages()
            mutableState.update {
                // The fetch runs inside the update lambda, which update can run again if another
                // writer changed the state at the same moment, so getUser may be called more than
                // once.
                val response = KVApp.apis.userController.getUser()
                val user = response.body
                // A null body gives a null user and a null card number, replacing any earlier
                // values.
                it.copy(
                    user = user,
                    cardNumber = user?.loyaltyInformation?.cardNumber
                )
            }
        }
    }

    fun updateUser() {
        viewModelScope.launch(Dispatchers.Default) {
            // isLoading is true for the whole wait and fetch, and becomes false only in the update
            // below.
            mutableState.update {
                it.copy(isLoading = true)
            }
            // Give the backend time to process the change before reloading the user
            delay(2000)
            // This is the same fetch as in init; it also clears isLoading in the same copy.
            mutableState.update {
                val response = KVApp.apis.userController.getUser()
                val user = response.body
                it.copy(
                    isLoading = false,
                    user = user,
                    cardNumber = user?.loyaltyInformation?.cardNumber
                )
            }
        }
    }

    /**
     * The list has five fixed entries, each made of a name string, a description string and a
     * drawable from the cards module.
     */
    private fun loadAdvantages() {
        mutableState.update {
            val advantages = listOf(
                Advantage(
                    app.ui.cards.R.string.card_advantage_all_brisavio_name,
                    app.ui.cards.R.string.card_advantage_all_brisavio_description,
                    app.ui.cards.R.drawable.ic_card_logo,
                ),
                Advantage(
                    app.ui.cards.R.string.card_advantage_collect_points_name,
                    app.ui.cards.R.string.card_advantage_collect_points_description,
                    app.ui.cards.R.drawable.ic_card_points,
                ),
                Advantage(
                    app.ui.cards.R.string.card_advantage_exchange_points_name,
                    app.ui.cards.R.string.card_advantage_exchange_points_description,
                    app.ui.cards.R.drawable.ic_card_payback,
                ),
                Advantage(
                    app.ui.cards.R.string.card_advantage_all_stores_name,
                    app.ui.cards.R.string.card_advantage_all_stores_description,
                    app.ui.cards.R.drawable.ic_card_logo_square,
                ),
                Advantage(
                    app.ui.cards.R.string.card_advantage_30_days_name,
                    app.ui.cards.R.string.card_advantage_30_days_description,
                    app.ui.cards.R.drawable.ic_card_calendar,
                ),
            )
            it.copy(advantages = advantages)
        }
    }

    /**
     * Every field has a default, so a new screen starts with no user, no advantages and no loading
     * indicator.
     */
    data class MyCardUiState(
        val isLoading: Boolean = false,
        val error: ApiError? = null,
        val user: User? = null,
        val cardNumber: String? = null,
        val advantages: List<app.ui.cards.Advantage>? = null
    )
}
