/*
 * Drives the engagement screen. On creation it marks loading, then rebuilds the encrypted token
 * each time the app's user changes and publishes it through uiState. updateRecommendations saves
 * the customer's opt-in to personalized recommendations on the server, then builds a fresh token.
 */
package engagement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.gartetra.asw.consumer2.network.model.consent.Consent
import com.gartetra.asw.consumer2.network.model.consent.ConsentTemplatesWrapper
import consents.ConsentsUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp

class EngagementViewModel(private val consentsUseCase: ConsentsUseCase) : ViewModel() {
    private val _state = MutableStateFlow(EngagementUiState())
    val uiState = _state.asStateFlow()

    init {
        _state.update { it.copy(isLoading = true) }

        // Collection lasts for the view model's lifetime on the IO dispatcher, because each token
        // needs a network call for consent plus RSA work.
        viewModelScope.launch(Dispatchers.IO) {
            KVApp.get().user.asFlow().collect { user ->
                _state.update { it.copy(isLoading = false, authToken = createAuthToken(user)) }
            }
        }
    }

    fun updateRecommendations() {
        viewModelScope.launch {
            // Templates from every consent group are flattened into one list, and groups without
            // templates are skipped. Each template is changed in place, and the whole list is sent
            // back.
            val consentTemplatesWrapper = consentsUseCase.getConsentGroups()
                .mapNotNull { it.consentTemplate }.flatten()
                .map { template ->
                    // Opt in to personalized recommendations; other templates without a consent default to not consented
                    if (template.id == "PERSONALIZED_RECOMMENDATIONS") {
                        if (template.currentConsent != null) {
                            template.currentConsent?.active = true
                        } else {
                            template.currentConsent = Consent(true, null, null, null, null)
                        }
                    } else if (template.currentConsent == null) {
                        template.currentConsent = Consent(false, null, null, null, null)
                    }
                    template
                }
            val updatedConsentTemplatesWrapper = ConsentTemplatesWrapper(consentTemplatesWrapper)
            KVApp.apis.consentController.updateCustomerConsents(consents = updatedConsentTemplatesWrapper)
            // the token carries the consent, so the page gets a new one
            _state.update { it.copy(authToken = createAuthToken(KVApp.get().user.value)) }
        }
    }
}
