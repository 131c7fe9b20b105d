package nl.brisavio.customer.app.ui.credentials.reset

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.FirebaseTracker
import app.cart.bridge.CartBridgeAlt as ResetPasswordEvent
import app.delivery.FormType
import app.error.UiError
import app.form2.FormStepUseCase
import app.form2.FormUseCase
import com.gartetra.asw.consumer2.forms.models.Form
import com.gartetra.asw.consumer2.network.model.error.ApiError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel responsible for handling the password reset logic, including loading the form
 * and managing the UI state based on form steps and responses.
 */
@Suppress("TooManyFunctions")
internal class ResetPasswordViewModel : ViewModel() {
    /**
     * Mutable backing state for the ResetPassword screen. This is an immutable copy-on-write
     * snapshot — all updates must go through mutableState.update { ... } to avoid lost updates.
     */
    private val mutableState: MutableStateFlow<ResetPasswordUiState> = MutableStateFlow(ResetPasswordUiState())

    /** Public immutable state exposure for the UI to observe. */
    val uiState: StateFlow<ResetPasswordUiState> = mutableState.asStateFlow()

    /** Use case used to load the form and observe its state. */
    val formRepository: FormUseCase = FormUseCase(isAuthenticated = false)

    /**
     * Loading starts as soon as the ViewModel is created, so the form request and the state
     * collection are tied to viewModelScope and are cancelled when the ViewModel is cleared.
     */
    init {
        loadForm()
    }

    private fun toggleConfirmationVisibility() {
        viewModelScope.launch(Dispatchers.Main) {
            mutableState.update { it.copy(showConfirmation = true) }

            // The confirmation stays visible for 5000 ms (5 seconds) before it is hidden and
            // navigateBack is raised; the delay suspends only this coroutine, so the rest of the
            // screen stays responsive.
            delay(5000L)
            mutableState.update { it.copy(showConfirmation = false, navigateBack = true) }
        }
    }

    private fun toggleErrorVisibility(error: UiError) {
        viewModelScope.launch(Dispatchers.Main) {
            // The error is kept until resetError clears it.
            mutableState.update { it.copy(submitErrors = error) }
        }
    }

    /**
     * Load the ResetPassword form from the repository and respond to changes in UI state.
     * Also registers a handler for the first step to update the title and description.
     */
    private fun loadForm() {
        // Register handler to update title/description for the first step
        viewModelScope.launch(Dispatchers.Main) {
            // Keys in this map are step indexes; only step 0 gets a handler, which copies that
            // step's title and description1 into the screen state.
            formRepository.load(
                formID = FormType.FORGOTTEN_PASSWORD_FORM,
                onCustomizeSteps =
                    mapOf(
                        0 to
                            { stepUseCase: FormStepUseCase ->
                                mutableState.update {
                                    // Both fields become null when the form has no current step.
                                    it.copy(
                                        title = stepUseCase.currentStep?.title,
                                        description = stepUseCase.currentStep?.description1,
                                    )
                                }
                            },
                    ),
            )
        }

        // Observe overall UI state to detect successful submission or error responses
        viewModelScope.launch(Dispatchers.Main) {
            // Each emission is checked for submission first; an emission that is both submitted
            // and carries submitErrors shows only the confirmation. An emission with neither
            // leaves this state unchanged.
            formRepository.uiStateFlow.collect { uiState ->
                if (uiState.isSubmitted) {
                    // When submitted, track the event and show the confirmation
                    FirebaseTracker.logEvent(ResetPasswordEvent())
                    // Every submitted emission starts another confirmation coroutine, so repeated
                    // submitted emissions each schedule their own 5-second timer and navigateBack
                    // update.
                    toggleConfirmationVisibility()
                } else if (uiState.submitErrors != null) {
                    // Track and show submit errors
                    FirebaseTracker.logEvent(ResetPasswordEvent())
                    // The tracker receives the same ResetPasswordEvent here as on success, so the
                    // event alone does not tell the two outcomes apart.
                    toggleErrorVisibility(uiState.submitErrors)
                }
            }
        }
    }

    /**
     * Reset the transient error field in the UI state so previously-displayed errors are cleared.
     */
    fun resetError() {
        viewModelScope.launch(Dispatchers.Main) {
            mutableState.update {
                // timestamp is refreshed along with the cleared error so the new state always
                // differs from the previous one, even when submitErrors was already null;
                // StateFlow drops equal values, so without it the UI would not receive a new
                // emission.
                it.copy(
                    submitErrors = null,
                    timestamp = System.currentTimeMillis(),
                )
            }
        }
    }

    /**
     * UI state for the ResetPassword screen.
     * Contains the form and transient flags used to drive the UI.
     */
    data class ResetPasswordUiState(
        /** Form model (may be null). */
        val form: Form? = null,
        /** Title used on the form */
        val title: String? = null,
        /** Description used on the form */
        val description: String? = null,
        /** Whether an action is currently running. */
        val isLoading: Boolean = false,
        /** Last API error encountered. */
        val error: ApiError? = null,
        /** Whether the confirmation success screen should be shown. */
        val showConfirmation: Boolean? = null,
        /** Last User Interface error coming from the form. */
        val submitErrors: UiError? = null,
        /** Indicates that the screen should navigate back. */
        val navigateBack: Boolean = false,
        /** Current timestamp */
        val timestamp: Long = System.currentTimeMillis(),
    )
}
