/*
 * Holds one immutable snapshot of the account cards screen: a loading flag, optional content
 * lists, an error and the user.
 */
package app.ui.cards

import com.gartetra.asw.consumer2.network.model.user.User
import com.gartetra.aswgandalf.model.GandalfComponent

/**
 * Every property has a default, so MyKvAccountState() starts with isLoading true and all other
 * properties null.
 */
data class MyKvAccountState(
    val isLoading: Boolean = true,
    val components: List<GandalfComponent>? = null,
    val advantages: List<MyKvAdvantage>? = null,
    val torteNiaAdvantages: List<MyKvTorteNiaAdvantages>? = null,
    val userPersonalOffers: List<MyKvUserPersonalOffer>? = null,
    val error: Throwable? = null,
    val activatedOffersIds: List<String>? = null,
    val currentSessionOffersIds: List<String>? = null,
    val userInfo: User? = null
)

/** The name the club view model and screen use for this state. */
typealias AccountState = MyKvAccountState
