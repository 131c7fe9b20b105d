package app.account2

import app.ui.cards.Advantage
import com.google.android.gms.maps.model.LatLng

/***
 * [AccountUiState] represents the data displayed in the UI.
 *
 * @param error is a non-null exception if an error occurred, null otherwise.
 */
data class AccountUiState(
    val loading: Boolean? = null,
    val fetchingPosition: Boolean = false,
    val loggedUser: Boolean? = null,
    val memberUser: Boolean? = null,
    val error: Throwable? = null,
    val advantages: List<Advantage>? = null,
    val accountItems: List<AccountItem>? = null,
    val privacyItems: List<AccountItem>? = null,
    val termsAndConditionsItems: List<AccountItem>? = null,
    val showConfirmationDialog: Boolean = false,
    val goToProfile: Boolean = false,
    val userPosition: LatLng? = null,
) {
    /**
     * True only when both flags are explicitly true; a null flag, meaning not yet known, counts as
     * false, so an unloaded state is never treated as a logged member.
     */
    val isLoggedMember: Boolean get() = loggedUser == true && memberUser == true
}
