/*
 * Loads a form definition by its type, builds one step use case per form step, and submits the
 * merged step data over HTTP. load fetches and parses the form, then initFormUseCase fills
 * stepsState and clears the loading flag. submit returns early unless uiState already holds a form
 * set through that path. collectFormData and findValue read from stepsState, while uiState carries
 * the loading, submitted and error flags to observers. Submission runs on a private coroutine
 * scope on the Default dispatcher, so its result arrives later through uiStateFlow.
 */
package app.form2

import app.delivery.FormType
import app.di.ConfigKey
import app.error.throwableToUiError
import botdetection.SensorMonitor
import com.google.gson.Gson
import com.gartetra.asw.consumer2.forms.ext.mergeMultipleMaps
import com.gartetra.asw.consumer2.forms.models.Form
import com.gartetra.asw.consumer2.network.network.ResponseApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.KVUtils

open class FormUseCase(
    private var formID: FormType? = null,
    private val isAuthenticated: Boolean = false
) {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later submits can still
     * launch.
     */
    private val job = SupervisorJob() + Dispatchers.Default
    private val scope = CoroutineScope(job)
    private val uiState: MutableStateFlow<FormUIState> = MutableStateFlow(FormUIState())
    val uiStateFlow: StateFlow<FormUIState> = uiState
    internal val stepsState = MutableStateFlow<List<FormStepUseCase>>(emptyList())

    /**
     * Built on first use from two config values, giving a /version/site prefix that submit puts
     * before the form's submit path.
     */
    private val baseUrl by lazy {
        "/${KVApp.get().getConfigValue<String>(ConfigKey.ApiVersion)}/${KVApp.get().getConfigValue<String>(ConfigKey.BaseSiteId)}"
    }

    /**
     * Each step's merged data goes through its current step's DTO mapping. A step with no current
     * step, or a null DTO, adds an empty map, and the maps are merged in step order.
     */
    fun collectFormData(): Map<String, Any?> {
        val data = stepsState.value.map {
            val step = it.state.value.mergedData
            val dto = it.state.value.currentStep?.mapDataToDto(step)
            dto ?: mapOf()
        }.toTypedArray()
        return mergeMultipleMaps(*data)
    }

    /**
     * Returns the first non-null updatedData value for the key, checking steps in order. Returns
     * null when no step holds a non-null value.
     */
    fun findValue(key: String): Any? {
        return stepsState.value.firstNotNullOfOrNull {
            val value = it.state.value.updatedData?.get(key)
            if (value != null) it
            else null
        }?.state?.value?.updatedData?.get(key)
    }

    /**
     * Example: a formID of "x" with stepIndex 2 gives "x_step_2". A null formID falls back to the
     * mobileAppForm prefix.
     */
    fun stepKey(stepIndex: Int): String {
        return "${formID?.formID ?: "mobileAppForm"}_step_$stepIndex"
    }

    // Some steps need extra logic, applied per step index through onCustomizeSteps.
    fun initFormUseCase(
        form: Form?,
        default: List<Map<String, Any?>> = emptyList(),
        onCustomizeSteps: Map<Int, (FormStepUseCase.() -> Unit)?>? = null
    ) {
        stepsState.update {
            // A null form or null steps keeps the existing list. Otherwise each step is rebuilt
            // and seeded with the default at its index, or with an empty map when default is
            // shorter.
            form?.steps?.mapIndexed { index, formStep ->
                FormStepUseCase(index, isAuthenticated)
                    .apply {
                        initUseCase(
                            form,
                            default.getOrElse(index) { emptyMap() }
                                .toMutableMap(),
                        )
                        // Runs after initUseCase, so the lambda sees an initialized step. Indices
                        // with no entry or a null lambda are left unchanged.
                        onCustomizeSteps?.get(index)?.invoke(this)
                    }
            } ?: it
        }

        uiState.update {
            // Other fields are kept, so a null form after a failed load still turns loading off.
            it.copy(form = form, isLoading = false)
        }

    }

    suspend fun load(
        formID: FormType? = this.formID,
        initialStateData: List<Map<String, Any?>> = emptyList(),
        onCustomizeSteps: Map<Int, (FormStepUseCase.() -> Unit)?>? = null
    ) {

        // Stored before the null check, so a later call with default arguments reuses it. A null
        // id returns without touching uiState.
        this.formID = formID
        val form =
            formID?.formID ?: return
        // Replaces the whole state, dropping earlier step data, the submitted flag and errors.
        this.uiState.value = FormUIState(isLoading = true)
        val response = KVApp.apis.formController.getFormById(form)
        // A failed response or a null body gives a null form, which is still passed on.
        val s = if (response.isSuccessful) response.body?.let {
            Gson().fromJson(it, Form::class.java)
        }
        else null
        initFormUseCase(s,initialStateData,onCustomizeSteps)
    }

    /**
     * Null input is ignored. An index inside the list replaces that entry, and any larger index
     * appends, so index 5 on a two-item list lands at position 2.
     */
    fun updateStepData(updatedData: Map<String, Any?>?, index: Int) {
        updatedData ?: return
        uiState.update {
            val updatedStates = it.stepsData.toMutableList()
            if (index < updatedStates.size) {
                updatedStates[index] = updatedData
            } else
                updatedStates.add(updatedData)

            it.copy(stepsData = updatedStates)
        }
    }


    fun submit() {
        // Earlier submit errors are cleared even when the checks below then return early.
        uiState.update {
            it.copy(submitErrors = null)
        }
        val state = uiState.value
        if (state.isLoading || state.isSubmitted)
            return
        val form = state.form ?: return
        // Set before launching, so a submit called after this point stops at the loading check.
        uiState.update {
            it.copy(isLoading = true)
        }
        val data = collectFormData()

        scope.launch {
            val response = request("$baseUrl${form.submit}", form.submitMethod, data as Map<String, Any>)
            // Success marks the form submitted, which makes later submits return early. Loading is
            // cleared either way, and any exception becomes a UiError.
            uiState.update {
                it.copy(
                    isSubmitted = response.isSuccessful,
                    isLoading = false,
                    submitErrors = response.exception?.let { e -> e.throwableToUiError() }
                )
            }
        }

    }

    /**
     * isAuthenticated picks the authenticated or the plain generic controller. POST sends the DTO
     * and GET does not, and both send user-agent and sensor headers. Any other method returns a
     * new ResponseApi with no network call.
     */
    protected open suspend fun request(
        url: String,
        method: String,
        dto: Map<String, Any>
    ) = if (isAuthenticated)
        when (method) {
            "POST" -> KVApp.apis.genericAuthenticatedController.genericPost(
                url, dto, mapOf(
                    "User-Agent" to KVUtils.getUserAgent(),
                    "x-acf-sensor-data" to SensorMonitor.getSensorData(),
                )
            )

            "GET" -> KVApp.apis.genericAuthenticatedController.genericGet(
                url,
                mapOf(
                    "User-Agent" to KVUtils.getUserAgent(),
                    "x-acf-sensor-data" to SensorMonitor.getSensorData(),
                )
            )

            else -> ResponseApi()
        }
    else
        when (method) {
            "POST" -> KVApp.apis.genericController.genericPost(
                url, dto, mapOf(
                    "User-Agent" to KVUtils.getUserAgent(),
                    "x-acf-sensor-data" to SensorMonitor.getSensorData(),
                )
            )

            "GET" -> KVApp.apis.genericController.genericGet(
                url,
                mapOf(
                    "User-Agent" to KVUtils.getUserAgent(),
                    "x-acf-sensor-data" to SensorMonitor.getSensorData(),
                )
            )

            else -> ResponseApi()
        }
}
