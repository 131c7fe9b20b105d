/*
 * Loads two loyalty forms once, then drives enrollment and card linking from them. Every change is
 * a copy of one BecomeMemberState inside mutableState, which the screen reads through state. The
 * forms arrive asynchronously, so requestCard and attachCard quietly stop while the form they need
 * is still null. Each action moves request to ACTIVATING and ends at ACTIVATED on success. On
 * failure, requestCard drops to OPT_IN, while the attach methods restore whatever step was active
 * before.
 */
package app.ui.enrollment

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.analytics.FirebaseTracker
import app.form.FormPage as PageViewEvent
import app.delivery.FormType
import app.ui.base.BaseViewModel
import app.ui.enrollment.EnrollmentStep.ACTIVATED
import app.ui.enrollment.EnrollmentStep.ACTIVATING
import app.ui.enrollment.EnrollmentStep.OPT_IN
import com.google.gson.Gson
import com.gartetra.asw.consumer2.forms.ext.containsErrors
import com.gartetra.asw.consumer2.forms.ext.mergeMultipleMaps
import com.gartetra.asw.consumer2.forms.models.Form
import com.gartetra.asw.consumer2.network.model.loyalty.LoyaltyInformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp

class BecomeMemberViewModel(app: Application) : BaseViewModel(app) {

    private val mutableState = MutableStateFlow(BecomeMemberState())
    val state = mutableState.asStateFlow()

    init {
        // isLoading is set before the coroutine starts, so the first state collected after
        // construction already shows loading.
        mutableState.getAndUpdate { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            // An unsuccessful response or a missing body yields null, so each form stays null
            // independently of the other.
            val digitalForm =
                KVApp.apis.formController.getFormById(FormType.DIGITAL_REQUESTCARD_FORM.formID).takeIf { it.isSuccessful }
                    ?.body?.run { Gson().fromJson(this, Form::class.java) }
            val requestCardForm =
                KVApp.apis.formController.getFormById(FormType.REQUESTCARD_FORM.formID).takeIf { it.isSuccessful }
                    ?.body?.run { Gson().fromJson(this, Form::class.java) }

            // Both forms and the end of loading are published in one update, so observers never
            // see a half-loaded pair.
            mutableState.getAndUpdate {
                it.copy(
                    isLoading = false,
                    digitalForm = digitalForm,
                    requestCardForm = requestCardForm
                )
            }
        }
    }

    fun requestCard() {
        viewModelScope.launch(Dispatchers.Default) {
            val currentState = mutableState.value
            val form = currentState.digitalForm
            val step = currentState.step
            // Without the digital form or a current step there is nothing to validate, so no state
            // changes at all.
            if (form == null) return@launch
            if (step == null) return@launch
            val stepData = currentState.toMap()

            // The user is refreshed afterwards, also when the enrollment stops early
            run {
                // Local validation runs first, and a step with errors goes back to OPT_IN before
                // any network call is made.
                val errors = form.validateStep(step, stepData)

                if (errors.containsErrors()) {
                    mutableState.getAndUpdate { it.copy(request = OPT_IN) }
                    return@run
                } else mutableState.getAndUpdate { it.copy(request = ACTIVATING, errorMsg = null) }

                val stepDto = step.mapDataToDto(stepData, emptyList()).toMutableMap()
                // When the offers box is unchecked, receiveOffers is stripped both from the nested
                // loyaltyEnrollment map (only if it is mutable) and from the top level, and
                // preferencesInformation goes too.
                if (!state.value.isOffersChecked) {
                    stepDto["loyaltyEnrollment"]?.let {
                        (it as? MutableMap<String, Any?>)?.remove("receiveOffers")
                    }
                    stepDto.remove("receiveOffers")
                    stepDto.remove("preferencesInformation")
                }
                // isValid is null when submit is null or blank, so server validation is skipped
                // and enrollment proceeds.
                val isValid = step.submit
                    ?.takeIf { it.isNotBlank() }
                    ?.run { KVApp.apis.formController.validateStep(stepDto as Map<String, Any>, this) }
                // Only a server validation call that was actually made and failed stops here; a
                // null isValid compares as not false.
                if (isValid?.isSuccessful == false) {
                    mutableState.getAndUpdate { it.copy(request = OPT_IN) }
                    return@run
                }
                mergeMultipleMaps(stepDto).run {
                    val response = KVApp.apis.loyaltyController.enrollAsDigitalLoyalty(this, "current")
                    // A failed enrollment call returns to OPT_IN; request is never left at
                    // ACTIVATING here.
                    val r = if (response.isSuccessful) ACTIVATED else OPT_IN
                    mutableState.getAndUpdate { it.copy(request = r) }
                }
            }
            KVApp.apis.userController.getUser()
        }
    }

    fun attachCard(cardNumber: String) {
        viewModelScope.launch(Dispatchers.Default) {
            // The step is captured before switching to ACTIVATING so a failure can return to it;
            // for example, OPT_IN before the call means OPT_IN again after a rejected card.
            val previosState = mutableState.value.request
            mutableState.getAndUpdate { it.copy(request = ACTIVATING, errorMsg = null) }
            // If the request-card form failed to load, the previous step is restored before
            // returning.
            val form = state.value.requestCardForm ?: run {
                mutableState.getAndUpdate { it.copy(request = previosState) }
                return@launch
            }
            // Each step's DTO is merged in order, and with Map plus a key repeated in a later step
            // replaces the earlier value.
            val stepDto = form.steps.fold(mapOf<String, Any?>()) { dto, step ->
                val stepDto = state.value.stepDto(step)
                val map = step.mapDataToDto(stepDto, emptyList())
                dto + map
            }.toMutableMap()
            // The card number is written both at the top level and inside a copy of
            // loyaltyInformation, because the nested map may be read-only.
            stepDto["cardNumber"] = cardNumber
            (stepDto["loyaltyInformation"] as Map<*, *>).toMutableMap().also {
                it["cardNumber"] = cardNumber
                stepDto["loyaltyInformation"] = it
            }
            val response =
                KVApp.apis.userController.attachLoyaltyCard(stepDto as Map<String, Any>, "current")
            // cardNumberInput keeps what the user typed, whether or not the call succeeded, while
            // errorMsg is filled only on failure.
            mutableState.getAndUpdate {
                it.copy(
                    request = if (response.isSuccessful) ACTIVATED else previosState,
                    errorMsg = if (!response.isSuccessful) response.formattedErrorBody else null,
                    cardNumberInput = cardNumber
                )
            }
        }
    }

    fun attachPhysicalCard(cardNumber: String) {
        viewModelScope.launch(Dispatchers.Default) {
            val previosState = mutableState.value.request
            // The user is read before the call; the same object is later handed to analytics.
            val user = KVApp.getUser()
            mutableState.getAndUpdate { it.copy(request = ACTIVATING, errorMsg = null) }
            // A null user or a null or true loyalty flag takes the physical-loyalty update; only
            // loyalty == false builds the full request-card payload.
            val response = if (user?.loyalty != false) {
                val enrollRequest = mapOf(
                    "cardNumber" to cardNumber,
                    "loyaltyInformation" to LoyaltyInformation(cardNumber = cardNumber),
                    "loyaltyOptions" to "PHYSICAL_LOYALTY"
                )
                KVApp.apis.loyaltyController.updatePhysicalLoyalty(
                    "current",
                    enrollRequest
                )
            } else {
                val form = state.value.requestCardForm ?: run {
                    mutableState.getAndUpdate { it.copy(request = previosState) }
                    return@launch
                }
                val stepDto = form.steps.fold(mapOf<String, Any?>()) { dto, step ->
                    val stepDto = state.value.stepDto(step)
                    val map = step.mapDataToDto(stepDto, emptyList())
                    dto + map
                }.toMutableMap()
                stepDto["cardNumber"] = cardNumber
                (stepDto["loyaltyInformation"] as Map<*, *>).toMutableMap().also {
                    it["cardNumber"] = cardNumber
                    stepDto["loyaltyInformation"] = it
                }
                KVApp.apis.userController.attachLoyaltyCard(stepDto as Map<String, Any>, "current")
            }
            // Analytics events are sent only after a successful response.
            if (response.isSuccessful) {
                FirebaseTracker.logEvent(PageViewEvent("form_page"))
                FirebaseTracker.setUser(user)
            }
            mutableState.getAndUpdate {
                it.copy(
                    request = if (response.isSuccessful) ACTIVATED else previosState,
                    errorMsg = if (!response.isSuccessful) response.formattedErrorBody else null
                )
            }
        }
    }

    /**
     * Clears only the error; request and the other fields stay as they are.
     */
    fun clearErrors() {
        mutableState.getAndUpdate { it.copy(errorMsg = null) }
    }

    fun dismissDialogs() {
        mutableState.getAndUpdate { it.copy(errorMsg = null) }
    }

    /**
     * Lets the screen set the step directly, for example to leave a dialog.
     */
    fun setRequestState(requestState: PromoteClubStep) {
        mutableState.getAndUpdate { it.copy(request = requestState) }
    }

    /**
     * Every user edit passes through here, so isSubmitEnabled is recomputed from the updated state
     * and any shown error is cleared.
     */
    private fun updateState(stateUpdater: (BecomeMemberState) -> BecomeMemberState) {
        mutableState.getAndUpdate {
            stateUpdater(it).let { st ->
                st.copy(
                    isSubmitEnabled = st.isStepValid(),
                    errorMsg = null
                )
            }
        }
    }

    /**
     * Flips the offers choice; requestCard reads it when deciding whether to strip offer fields.
     */
    fun toggleOptIn() {
        updateState { currentState ->
            currentState.copy(
                isOffersChecked = !currentState.isOffersChecked
            )
        }
    }

    /**
     * Flips terms acceptance and thereby re-evaluates whether submit is enabled.
     */
    fun toggleConsent() {
        updateState { currentState ->
            currentState.copy(
                isTermsChecked = !currentState.isTermsChecked,
            )
        }
    }
}
