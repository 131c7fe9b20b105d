/*
 * Drives the reset-password screen. On creation it loads the reset-password form, customizes that
 * form's first step, and copies the form's loading and submitted flags into one observable state.
 * The form's network calls go through an anonymous FormUseCase, whose POST adds a token that must
 * be given through setToken first. Failed responses of any method write the error and a
 * token-expiry flag into that same state.
 */
package app.ui.changepassword

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.FirebaseTracker
import app.cart.bridge.CartBridgeAlt
import app.delivery.FormType
import app.form2.FormStepUseCase
import app.form2.FormUseCase
import app.form2.KVFormCustomProperties
import com.gartetra.asw.consumer2.forms.models.Form
import com.gartetra.asw.consumer2.network.model.error.ApiError
import com.gartetra.asw.consumer2.network.network.ResponseApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp
import java.net.URLDecoder

class ChangePasswordViewModel(private val app: Application) : AndroidViewModel(app) {

    data class ChangePasswordUiState(
        val form: Form? = null,
        val title: String? = null,
        val isLoading: Boolean = false,
        val error: ApiError? = null,
        val isTokenExpired: Boolean? = null,
        val passwordChanged: Boolean? = null,
        val customProperties: HashMap<String, KVFormCustomProperties>? = null,
    )

    private val uiState = MutableStateFlow(ChangePasswordUiState())

    val uiStateFlow: StateFlow<ChangePasswordUiState> = uiState.asStateFlow()

    /**
     * Stays null until setToken is called; each POST reads it again when the request is made.
     */
    private var token: String? = null

    val formUseCase = object : FormUseCase() {
        // GET ignores dto. A POST before setToken makes no network call and returns an empty
        // ResponseApi, which still goes through the failure check below.
        override suspend fun request(url: String, method: String, dto: Map<String, Any>) =
            when (method) {
                "GET" -> KVApp.apis.genericController.genericGet(url)
                "POST" -> token?.let {
                    val params = hashMapOf<String, Any>().apply { putAll(dto) }
                    // The token has the form "name=value", with a URL-encoded value
                    val (queryNameOfToken, actualToken) = it.split("=")
                    // The decoded value replaces any dto entry with the same key. For example, the
                    // token "t=a%2Bb" sends t=a+b. The split needs at least one '=', or the
                    // destructuring throws.
                    params[queryNameOfToken] = URLDecoder.decode(actualToken, "UTF-8")
                    KVApp.apis.genericController.genericPost(url, params)
                } ?: ResponseApi()

                "PATCH" -> KVApp.apis.genericController.genericPatch(url, dto)
                // Unsupported methods get an empty response and leave the UI state untouched
                else -> null
            }?.also { response ->
                if (!response.isSuccessful) {
                    // isTokenExpired becomes true only for HTTP 400. Other codes, or a missing raw
                    // response, set it to false. It stays null until the first failure.
                    uiState.update {
                        it.copy(
                            error = response.error,
                            isTokenExpired = response.response?.code() == 400,
                        )
                    }
                }
            } ?: ResponseApi()
    }

    private fun loadForm(formType: FormType) {
        // The collect below never returns, so this coroutine runs until viewModelScope is
        // cancelled.
        viewModelScope.launch(Dispatchers.Main) {
            formUseCase.load(
                formID = formType,
                onCustomizeSteps = mapOf(
                    0 to { formStepUseCase: FormStepUseCase ->
                        uiState.update {
                            it.copy(
                                title = app.getString(R.string.reset_password_title),
                            )
                        }
                        // Only a field named password gets a visibility toggle. A step with no
                        // fields gives an empty map, and for duplicate names the last one wins.
                        uiState.update {
                            val customProperties = hashMapOf<String, KVFormCustomProperties>()
                            val fieldsToProcess =
                                formStepUseCase.state.value.currentStep?.fields.orEmpty()
                            fieldsToProcess.forEach { field ->
                                val kvFormCustomProperties = KVFormCustomProperties(
                                    showVisibilityToggle = field.name == "password",
                                )
                                customProperties[field.name] = kvFormCustomProperties
                            }
                            it.copy(customProperties = customProperties)
                        }
                    }
                )
            )
            formUseCase.uiStateFlow.collect { formUiState ->
                if (formUiState.isSubmitted) {
                    // Runs for each emitted state whose isSubmitted is true.
                    FirebaseTracker.logEvent(
                        CartBridgeAlt()
                    )
                }
                uiState.update {
                    it.copy(
                        isLoading = formUiState.isLoading,
                        passwordChanged = formUiState.isSubmitted,
                    )
                }
            }
        }
    }

    /**
     * Must come before the form is submitted, because the POST branch reads the token at request
     * time.
     */
    fun setToken(token: String) {
        this.token = token
    }

    /**
     * Runs after the property initializers above, so uiState and formUseCase already exist when
     * loadForm starts.
     */
    init {
        loadForm(FormType.RESET_PASSWORD_FORM)
    }
}
