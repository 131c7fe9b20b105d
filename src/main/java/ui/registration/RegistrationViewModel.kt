/*
 * Drives a registration form. loadForm fills formStateHolder with a form definition,
 * getSuggestedAddress completes the town and line1 fields from an address lookup, and signUp
 * collects the form data, registers the user and then logs in. The observable state is the
 * StateFlow over mutableState, which signUp and triggerPasswordResetConfirmation update. After a
 * successful login, trackRegistration sends analytics events derived from the submitted preference
 * and loyalty choices.
 */
package ui.registration

import base.BaseViewModel
import android.app.Application
import analytics.AdjustTracker
import androidx.lifecycle.viewModelScope
import app.analytics.FirebaseTracker
import app.delivery.FormType
import app.form.FormPage
import app.form2.FormStepUseCase
import app.form2.FormUseCase
import app.loyalty.MemberCardActivated
import app.routes.LabeledLocationRoute
import app.routes.LocationRoute
import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.address.Country
import com.gartetra.asw.consumer2.utils.Credentials
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.main.LoginUseCase

class RegistrationViewModel(
    app: Application,
    private val loginUseCase: LoginUseCase
) : BaseViewModel(app) {
    private val mutableState = MutableStateFlow(RegistrationUiState())
    /**
     * Resolved on first access, which only signUp makes, so no user controller is fetched until a
     * registration is submitted.
     */
    private val userControllerLazy = lazy { KVApp.apis.userController }
    private val userController get() = userControllerLazy.value
    val state: StateFlow<RegistrationUiState> = mutableState

    val formStateHolder = FormUseCase()

    private fun trackRegistration(
        isNewsletterSubscriber: Boolean,
        isMemberNewsletter: Boolean,
        isPhysicalLoyaltyCard: Boolean,
        isDigitalLoyalty: Boolean,
        isFromCheckout: Boolean,
        cardNumber: String,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The form page event is sent on every call, labelled by origin; the remaining events
            // depend on the flags.
            FirebaseTracker.logEvent(FormPage(if (isFromCheckout) "checkout" else "form_page"))
            AdjustTracker.trackSignUp(cardNumber, isPhysicalLoyaltyCard)
            if (isDigitalLoyalty) {
                AdjustTracker.trackMemberCardActivation(cardNumber)
                FirebaseTracker.logEvent(MemberCardActivated())
            }
            if (isNewsletterSubscriber) FirebaseTracker.logEvent(LabeledLocationRoute("regular", "registration"))
            if (isMemberNewsletter) FirebaseTracker.logEvent(LabeledLocationRoute("brisavio_club", "registration"))
            if (isPhysicalLoyaltyCard) FirebaseTracker.logEvent(LocationRoute("registration"))
        }
    }

    fun getSuggestedAddress(formStepUseCase: FormStepUseCase) {
        val addressController = KVApp.apis.addressController
        // The state is read once, before launching, so field edits made after the call are not
        // used for the lookup.
        val formStepState = formStepUseCase.state.value
        val step1Fields = formStepState.currentStepFields
        viewModelScope.launch(Dispatchers.IO) {
            // Any missing or non-String value among postal code, street and country ends the
            // lookup silently, leaving the form unchanged.
            val step1FieldValues = formStepState.updatedData ?: return@launch
            // get postal code and street name (line2 of address)
            val postalCode = step1FieldValues["postalCode"] as? String ?: return@launch
            val streetName = step1FieldValues["line2"] as? String ?: return@launch
            val countryCode = step1FieldValues["country"] as? String ?: return@launch
            // The street name entered in line2 is sent as the address line1.
            val address = Address(
                country = Country(countryCode),
                line1 = streetName,
                postalCode = postalCode
            )
            val result = addressController.getAddressSuggestion(address, "anonymous")
            // An unsuccessful response yields a null body, so no field is set.
            val body = result.takeIf { it.isSuccessful }?.body
            val firstSuggestion = body?.suggestedAddresses?.firstOrNull()
            firstSuggestion?.apply {
                town?.let {
                    // find returns null when the current step has no field named town, and that
                    // null is passed on to setFieldValue as is.
                    val townField = step1Fields.find { f -> f.name == "town" }
                    formStepUseCase.setFieldValue(townField, it)
                }
                line1?.let {
                    val lineField = step1Fields.find { f -> f.name == "line1" }
                    formStepUseCase.setFieldValue(lineField, it)
                }
            }
        }
    }

    fun loadForm(isFromCheckout: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // Skips loading when a form is already held, so repeated calls keep the existing form.
            if (formStateHolder.uiStateFlow.value.form != null) return@launch
            val formType = when (isFromCheckout) {
                true -> FormType.MOBILE_CHECKOUT_REGISTRATION
                false -> FormType.MOBILE_REGISTRATION
            }
            formStateHolder.load(formType)
        }
    }

    fun signUp(isFromCheckout: Boolean) {
        // Set before launching so the UI shows loading at once; isRegistered is reset so a
        // previous success is not reused.
        mutableState.update { it.copy(isLoading = true, isRegistered = false) }
        viewModelScope.launch(Dispatchers.IO) {
            val data = formStateHolder.collectFormData()
            // A missing uid or password ends the coroutine here, clearing isLoading before the
            // return.
            val uid = formStateHolder.findValue(KEY_UID) as? String
                ?: run { mutableState.update { it.copy(isLoading = false) }; return@launch }
            val password = formStateHolder.findValue(KEY_PWD) as? String
                ?: run { mutableState.update { it.copy(isLoading = false) }; return@launch }
            val preferenceInfo = data["preferencesInformation"] as? Map<*, *>
            val isNewsletterSubscriber = preferenceInfo?.get("newsletter") == true
            val hasMemberNewsletterOptIn = preferenceInfo?.get("receiveOffers") == "FLEXIBLE"
            val loyaltyInfo = data["loyaltyInformation"] as? Map<*, *>
            // True for any value other than NO_LOYALTY, including a missing loyalty map. For
            // example, DIGITAL_LOYALTY makes both this flag and hasMobileLoyaltyCard true.
            val hasPhysicalLoyaltyCard = loyaltyInfo?.get("loyaltyOptions") != "NO_LOYALTY"
            val hasMobileLoyaltyCard = loyaltyInfo?.get("loyaltyOptions") == "DIGITAL_LOYALTY"
            val credentials = Credentials(uid, password)
            // The collected data is cast unchecked to a String-keyed map for the request.
            val result = userController.registerUser(data as Map<String, Any>, credentials)

            if (result.isSuccessful) {
                // Login runs only after a successful registration. The first lambda handles login
                // success and the trailing one handles failure, which clears loading but leaves
                // errorMsg untouched.
                loginUseCase.login(
                    uid, password, {
                        mutableState.update { it.copy(isLoading = false, isRegistered = true, errorMsg = null) }
                        val kvUserCardNumber = result.body?.loyaltyInformation?.cardNumber
                        trackRegistration(
                            isNewsletterSubscriber,
                            hasMemberNewsletterOptIn,
                            hasPhysicalLoyaltyCard,
                            hasMobileLoyaltyCard,
                            isFromCheckout,
                            kvUserCardNumber ?: ""
                        )
                    }
                ) {
                    mutableState.update { it.copy(isLoading = false, isRegistered = false) }
                }
            } else {
                // A failed registration exposes the server's formatted error body as errorMsg.
                mutableState.update { it.copy(isLoading = false, isRegistered = false, errorMsg = result.formattedErrorBody) }
            }
        }
    }

    fun triggerPasswordResetConfirmation() {
        viewModelScope.launch(Dispatchers.Default) {
            // Shows the confirmation for five seconds. Calls made within that window overlap:
            // calls at 0s and 3s hide it at 5s, show it again at 3s, and hide it finally at 8s.
            mutableState.value = mutableState.value.copy(showPasswordResetConfirmation = true)
            delay(5_000)
            mutableState.value = mutableState.value.copy(showPasswordResetConfirmation = false)
        }
    }

    companion object {
        /**
         * Names of the form fields looked up through findValue to build the login credentials.
         */
        const val KEY_UID = "uid"
        const val KEY_PWD = "password"
    }
}
