/*
 * Loads the user's consent preferences into a state flow, lets the UI toggle them, and saves them
 * back on its own. getUserPreferences fetches the template groups and the templates, fills in
 * missing active flags and publishes the result. toggleConsent rewrites the published groups. A
 * collector started in init answers each later loaded state by waiting two seconds and calling
 * savePreferences. savedTemplates holds the templates last loaded or last saved successfully, and
 * it is the baseline that savePreferences compares against to log subscribe and unsubscribe
 * analytics events.
 */
package app.account2

import android.content.Context
import app.analytics.FirebaseTracker
import app.analytics.events.TorteNiaSignUpEvent
import app.analytics.events.UnsubscribeEvent
import app.analytics.signup.SignUpEvent
import com.gartetra.asw.consumer2.network.extension.consent.validTemplates
import com.gartetra.asw.consumer2.network.model.consent.Consent
import com.gartetra.asw.consumer2.network.model.consent.ConsentGrouped
import com.gartetra.asw.consumer2.network.model.consent.ConsentTemplate
import com.gartetra.asw.consumer2.network.model.consent.ConsentTemplatesWrapper
import com.gartetra.asw.consumer2.network.network.controller.ConsentController
import com.gartetra.asw.consumer2.network.network.ext.isLoggedUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp

class UserPrefUseCase(private val context: Context) {
    /**
     * SupervisorJob keeps a failure in one launched coroutine, such as a load, from cancelling the
     * long-lived save collector started in init.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private val mutableState: MutableStateFlow<AccountPreferencesState> = MutableStateFlow(AccountPreferencesState())
    val stateFlow: StateFlow<AccountPreferencesState> = mutableState.asStateFlow()

    /**
     * This is read from KVApp.apis on every access rather than cached in a field.
     */
    private val consentController: ConsentController
        get() = KVApp.apis.consentController

    /**
     * This baseline is replaced after each load and after each successful save, and it is used
     * only to decide which analytics events to log.
     */
    private val savedTemplates = mutableListOf<ConsentTemplate>()

    init {
        // The drop(1) only counts once for this collector. If getUserPreferences is called again
        // later, its loaded state passes the filter and causes a save about two seconds later.
        // Because StateFlow conflates values, toggles made during the 2-second wait or a save
        // collapse into the latest state.
        scope.launch(Dispatchers.Default) {
            // Only loaded states that have groups get past the filter, so a toggle that updates
            // groups on a loaded state reaches this collector. The first match is dropped because
            // the initial load would otherwise trigger a save right after fetching.
            stateFlow
                .filter { !it.isLoading && it.consentsGroups.isNotEmpty() }
                .drop(1)
                .onEach { delay(2000) }.collect { state ->
                    savePreferences(state.consentsGroups)
                }
        }
    }

    private suspend fun savePreferences(consentsGroups: List<ConsentGrouped>) {
        // If the user is not logged in, nothing is sent and the state is left as it is.
        if (!isLoggedUser(context)) return

        val templates: List<ConsentTemplate> = consentsGroups
            .mapNotNull { group -> group.consentTemplate }
            .flatten() // Default consent values
            .onEach { template ->
                if (template.currentConsent?.active == true) {
                    // This changes the template objects held in the current state in place. Active
                    // templates send their default value, and all other templates send null.
                    template.currentConsent?.value = template.defaultValue
                } else {
                    template.currentConsent?.value = null
                }
            }

        val wrapper = ConsentTemplatesWrapper(templates)
        val response = consentController.updateCustomerConsents(consents = wrapper)

        if (response.isSuccessful) {
            for (template in templates) {
                val identifier = template.id
                // If a template id is missing from the baseline, the list is empty and any()
                // returns false, so no event is logged for it.
                val matchingPrefs = savedTemplates.filter { pref -> (pref.id) == identifier }
                // Example: the baseline has OFFERS_SUBSCRIPTION with active false and the sent
                // template has active true, so isModified is true and a loyalty sign-up event is
                // logged.
                val isModified = matchingPrefs.any { pref ->
                    pref.currentConsent?.active != template.currentConsent?.active
                }
                if (isModified && identifier != null) {
                    when (identifier) {
                        "OFFERS_SUBSCRIPTION" -> {
                            if (template.currentConsent?.active == true) {
                                FirebaseTracker.logEvent(SignUpEvent("loyalty_program", "my_account"))
                            } else {
                                FirebaseTracker.logEvent(UnsubscribeEvent("my_account"))
                            }
                        }
                        "BABY_CLUB_SUBSCRIPTION" -> {
                            // For this id, only switching on is tracked, so turning it off logs
                            // nothing.
                            if (template.currentConsent?.active == true) {
                                FirebaseTracker.logEvent(TorteNiaSignUpEvent("newsletter"))
                            }
                        }
                        "NEWSLETTER_SUBSCRIPTION",
                        "INTERNAL_EMAIL" -> {
                            if (template.currentConsent?.active == true) {
                                FirebaseTracker.logEvent(SignUpEvent("regular", "my_account"))
                            } else {
                                FirebaseTracker.logEvent(UnsubscribeEvent("my_account"))
                            }
                        }
                    }
                }
            }

            // The baseline moves only on success. After a failed save, the next save still
            // compares against the older baseline.
            savedTemplates.clear()
            savedTemplates.addAll(templates)
        }

        mutableState.update {
            // The error is cleared on success and set to the response's error body on failure.
            it.copy(isLoading = false, error = response.formattedErrorBody.takeUnless { response.isSuccessful })
        }
    }

    fun getUserPreferences() {
        // 1 - Start loading
        mutableState.update {
            // This replaces the whole state, including consentsGroups and error, so the
            // collector's filter blocks it until loading ends.
            AccountPreferencesState(isLoading = true)
        }

        scope.launch(Dispatchers.Default) {
            // 2 - Verify authentication
            if (!isLoggedUser(context)) return@launch

            // 3 - Fetch consent templates groups
            val templateGroupsResponse = consentController.getConsentTemplateGroups()
            // Both a failed response and a successful one with a null body end up in the error
            // branch.
            val responseBody = when {
                templateGroupsResponse.isSuccessful -> templateGroupsResponse.body
                else -> null
            } ?: run {
                mutableState.update {
                    it.copy(isLoading = false, error = templateGroupsResponse.formattedErrorBody)
                }
                return@launch
            }

            // 4 - Fetch templates
            val getTemplatesResponse = consentController.getConsentTemplates()
            val templateList: List<ConsentTemplate> = when {
                // This check tests the groups response again, so a failed templates response that
                // still has a body goes on to validTemplates.
                getTemplatesResponse.body == null || !templateGroupsResponse.isSuccessful -> null
                else -> getTemplatesResponse.body!!.validTemplates
            } ?: run {
                mutableState.update {
                    it.copy(isLoading = false, error = getTemplatesResponse.formattedErrorBody)
                }
                return@launch
            }

            // 5 - Map responses into state
            val consentsGroups: List<ConsentGrouped> =
                consentController.getConsentTemplatesByGroup(responseBody, templateList)
                    .map { g: ConsentGrouped ->
                        g.copy(consentTemplate = g.consentTemplate?.map { template: ConsentTemplate ->
                            template.copy(
                                currentConsent = (template.currentConsent
                                    ?.takeIf { consentValue: Consent -> consentValue.active == null }
                                    ?.copy(active = template.defaultValue.toBoolean())
                                    ?: template.currentConsent)
                                    ?: Consent(false, null, null, null, null)
                            )
                        })
                    }

            // These are the same template objects that are published in the state, so
            // savePreferences' in-place value edits also reach them.
            savedTemplates.clear()
            savedTemplates.addAll(consentsGroups.flatMap { it.consentTemplate ?: emptyList() })

            mutableState.update {
                it.copy(isLoading = false, error = null, consentsGroups = consentsGroups)
            }
        }
    }

    fun toggleConsent(consent: ConsentTemplate) {
        // update may run this lambda more than once under contention. Because switchOn and
        // switchOff are declared inside it, each run starts clean.
        mutableState.update { state ->
            var switchOn: List<String?>?=null
            var switchOff: List<String?>?=null
            val newConsentGroups = mutableListOf<ConsentGrouped>()

            for (group in state.consentsGroups) {
                val consentTemplate = group.consentTemplate
                    ?.map { template ->
                        val current = template.currentConsent?.copy(
                            active = if (template.id == consent.id) {
                                switchOn = template.switchOn
                                switchOff = template.switchOff
                                template.currentConsent?.active?.not()
                            } else template.currentConsent?.active
                        )

                        template.copy(currentConsent = current)
                    }
                newConsentGroups.add(group.copy(consentTemplate = consentTemplate))
            }

            // The side lists are applied whether the toggle turned the consent on or off.
            // switchOff runs after switchOn, so an id that appears in both ends up false.
            if (switchOn != null || switchOff != null) {
                newConsentGroups.forEach { group ->
                    group.consentTemplate?.forEach { template ->
                        template.id?.let { id ->
                            if (switchOn?.contains(id) == true) {
                                // These writes go to the Consent copies made just above, so the
                                // previous state's objects are untouched. Templates without a
                                // currentConsent are skipped.
                                template.currentConsent?.active = true
                            }
                            if (switchOff?.contains(id) == true) {
                                template.currentConsent?.active = false
                            }
                        }
                    }
                }
            }

            state.copy(consentsGroups = newConsentGroups)
        }
    }

}
