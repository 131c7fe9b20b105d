/*
 * Keeps the live state of one step of a server-defined form in a StateFlow and moves it through
 * loading, editing, validation and submission. load fetches the form and hands it to initUseCase,
 * which builds a fresh state for the configured step index with its visible fields and defaults.
 * applyStepsData later brings in data from other steps to decide which conditional fields show.
 * Edits go through updateFormValue, which runs the optional customUpdater and then refreshErrors.
 * Submission runs through a caller-supplied submitter in submit or through validateAndSubmitForm,
 * and the isLoading flag makes a second load or submission return early while one is running.
 */
package app.form2

import okhttp3.ResponseBody
import app.delivery.FormType
import app.di.ConfigKey2
import retrofit2.Response
import app.ext.toHashMapWithEmptyNulls
import com.google.gson.Gson
import com.gartetra.asw.consumer2.forms.models.Field
import com.gartetra.asw.consumer2.forms.models.Form
import com.gartetra.asw.consumer2.forms.models.Step
import com.gartetra.asw.consumer2.forms.models.constraint.FieldType
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.ext.isLoggedUser
import com.gartetra.asw.consumer2.utils.toFormErrors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import nl.brisavio.customer.app.core.KVApp

open class FormStepUseCase(
    private val stepIndex:Int = 0,
    private val isAuthenticated:Boolean = false,
    private var customUpdater: (
        (
        formFields: List<Field>,
        data: MutableMap<String, Any?>,
        ) -> MutableMap<String, Any?>
        )? = null,
) {

    /**
     * Built on first use from two config values, giving "/<ApiVersion>/<BaseSiteId>". For example,
     * values a and b give "/a/b", and form.submit is appended to that in validateAndSubmitForm.
     */
    private val baseUrl: String by lazy {
        "/" + KVApp.get().getConfigValue<String>(ConfigKey2.ApiVersion) + "/" +
            KVApp.get().getConfigValue<String>(ConfigKey2.BaseSiteId)
    }

    /**
     * Reads straight from the current state, so it is null until initUseCase has run with a form
     * whose step index resolves to a step.
     */
    val currentStep: Step? get() {
        return stateHolder.value.currentStep
    }

    /**
     * Picks the authenticated or the plain generic controller by isAuthenticated. POST sends dto,
     * GET ignores it, and any other method string returns an empty ResponseApi without a network
     * call. It is open so subclasses can replace the transport.
     */
    protected open suspend fun callApi(
        url: String,
        method: String,
        dto: Map<String,Any?>
    ): ResponseApi<ResponseBody, Response<ResponseBody>> {
        return when {
            isAuthenticated -> {
                KVApp.apis.genericAuthenticatedController.let {
                    when (method) {
                        "POST" -> it.genericPost(url, dto)
                        "GET" -> it.genericGet(url)
                        else -> ResponseApi()
                    }
                }
            }
            else -> {
                KVApp.apis.genericController.let {
                    when (method) {
                        "POST" -> it.genericPost(url, dto)
                        "GET" -> it.genericGet(url)
                        else -> ResponseApi()
                    }
                }
            }
        }
    }

    /**
     * All state changes go through update on this flow, so each change is applied to the latest
     * value.
     */
    private val stateHolder = MutableStateFlow(
        FormStepUiState()
    )

    val state: StateFlow<FormStepUiState> = stateHolder.asStateFlow()

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings. This scope
     * serves validateAndSubmitForm and validateStepRemotely, while submit runs in the caller's
     * scope.
     */
    private val coroutineContext = Dispatchers.Default + SupervisorJob()
    private val scope = CoroutineScope(coroutineContext)
    /**
     * Set by load before the fetch starts, so it keeps the requested id even when the fetch fails.
     */
    var formId: FormType? = null
        private set

    // A field is visible when it has no whenDefined condition or when one of
    // the "key.value" pairs of the other steps' data matches it.
    private fun visibleFields(
        state: FormStepUiState,
        stepsData: List<Map<String, Any?>>
    ): List<Field> {
        // A missing step or a step without fields yields no visible fields.
        val currentStep = state.currentStep ?: return emptyList()
        val fields = currentStep.fields ?: return emptyList()
        return buildList {
            fields.forEach { field ->
                val defined = field.whenDefined
                if (defined.isNullOrEmpty()) {
                    add(field)
                } else {
                    // Entries from all other steps are pooled, so a match in any step is enough.
                    val properties = stepsData.flatMap { map ->
                        map.entries
                    }
                    for (sv in properties) {
                        val key = sv.key
                        val value = sv.value
                        // For example, a whenDefined of "country.NL" matches an entry with key
                        // country and value NL.
                        if (defined.contains("$key.$value")) {
                            add(field)
                            // Stops after the first match so the field is added only once.
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Mutates data in place. With initHiddenFields, hidden fields take their default even over an
     * existing value. Radio, checkbox and toggler defaults only fill keys that are absent, and
     * other types get no default here.
     */
    private fun applyDefaults(
        data: MutableMap<String, Any?>,
        fields: List<Field>,
        initHiddenFields: Boolean
    ) {
        fields.forEach { field ->
            if (field.type == FieldType.HIDDEN) {
                if (initHiddenFields) {
                    field.defaultValue?.also {
                        data[field.name] = it
                    }
                }
            }
            field.defaultValue?.let { value ->
                if (!data.containsKey(field.name)) {
                    when (field.type) {
                        FieldType.RADIO -> data[field.name] = value
                        FieldType.CHECKBOX, FieldType.TOGGLER -> {
                            // Checkbox and toggler defaults are stored as Booleans, not as the raw
                            // default value.
                            data[field.name] = value.toBoolean()
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    private fun updateFormValue(key: String, value: Any?) {
        // The map is written in place and then placed into a copied state.
        stateHolder.update { state ->
            val updatedMap = state.updatedData ?: HashMap()
            // Because update is inline, this return leaves updateFormValue entirely. An unchanged
            // value therefore alters no state and skips refreshErrors.
            if (updatedMap[key] == value) return
            updatedMap[key] = value
            // Apply customUpdater if it's defined
            val finalMap = customUpdater?.invoke(state.currentStepFields, updatedMap) ?: updatedMap
            state.copy(
                updatedData = finalMap,
                errors = null,
                errorString = null,
                timestamp = System.currentTimeMillis()
            )
        }

        refreshErrors()
    }


    /**
     * If the form, step or updatedData is missing, the state is left unchanged.
     */
    private fun refreshErrors() {
        stateHolder.update { state ->
            val form = state.form ?: return@update state
            val step = state.currentStep ?: return@update state
            val updatedData = state.updatedData ?: return@update state
            val allErrors = form.validateStep(
                step,
                state.mergedData.toHashMapWithEmptyNulls()
            )
            val violating = allErrors.filter { it.violated }
            // isStepValidated reflects every violation, but only errors for keys the user has set
            // are shown. For example, if fields a and b both violate and only a is in updatedData,
            // errors holds a's error and isStepValidated is false.
            val stepValidated = violating.isEmpty()

            val filteredErrors = if (violating.isNotEmpty()) {
                violating.filter { it.fieldName in updatedData.keys }
            } else {
                // No violations clears errors to null rather than an empty list.
                null
            }

            state.copy(
                errors = filteredErrors,
                isStepValidated = stepValidated
            )
        }
    }

    /**
     * Drops the errors and then recomputes them, so errors for fields already set appear again.
     */
    fun clearForm() {
        stateHolder.update {
            it.copy(errors = null)
        }
        refreshErrors()
    }

    /**
     * Restores the values from the originalData snapshot as a new mutable map, so later edits
     * leave the snapshot untouched. A null or empty snapshot gives an empty map. Errors are not
     * recomputed here.
     */
    fun clearValues() {
        stateHolder.update {
            it.copy(
                updatedData = it.originalData?.ifEmpty { null }?.toMutableMap() ?: mutableMapOf(),
                errors = null,
                errorString = null,
                isStepValidated = false,
                isSubmitted = false,
                isLoading = false
            )
        }
    }


    /**
     * Uses the first field of that type among all of the step's fields, visible or not. It returns
     * null whenever the step, fields, matching field or data is missing.
     */
    fun getFieldValue(type: FieldType): Any? {
        val state = state.value
        val currentStep = state.currentStep ?: return null
        val fields = currentStep.fields ?: return null
        val field = fields.firstOrNull { it.type == type } ?: return null
        val updatedData = state.updatedData ?: return null
        return updatedData[field.name]
    }

    suspend fun load(
        formID: FormType,
        defaultValues: MutableMap<String, Any?> = HashMap(),
        initHiddenFields: Boolean = true,
        customUpdater: (
        (
        formFields: List<Field>,
        data: MutableMap<String, Any?>,
        ) -> MutableMap<String, Any?>
        )? = null,
    ) {
        this.formId = formID
        stateHolder.update { state ->
            if (state.isLoading) return
            state.copy(isLoading = true)
        }
        val response = KVApp.apis.formController.getFormById(formID.formID)
        // A failed response or a missing body passes a null form, which leaves currentStep null.
        initUseCase(
            form = response.takeIf { it.isSuccessful }
                ?.body
                ?.let { Gson().fromJson(it, Form::class.java) },
            defaultValues,
            initHiddenFields,
            customUpdater
        )
    }

    fun initUseCase(
        form: Form?,
        `default`: MutableMap<String, Any?> = HashMap(),
        initHiddenFields: Boolean = true,
        customUpdater: (
            (
            formFields: List<Field>,
            data: MutableMap<String, Any?>,
            ) -> MutableMap<String, Any?>
            )? = null,
    ) {
        // A null argument keeps the updater given to the constructor or to an earlier call.
        this.customUpdater = customUpdater ?: this.customUpdater
        var emptyValues = false
        stateHolder.update {
            // Replaces the whole state, so earlier errors, flags and other-step data are
            // discarded.
            val updatedState = FormStepUiState(
                form = form,
                currentStepIndex = stepIndex,
            )
            // With no other-step data, every field that has a whenDefined condition starts hidden
            // until applyStepsData runs.
            val currentStepFields = visibleFields(updatedState, stepsData = emptyList())
            applyDefaults(`default`, currentStepFields, initHiddenFields)
            emptyValues = `default`.isEmpty()
            // The caller's map becomes updatedData itself, after applyDefaults has filled it,
            // while originalData is a separate HashMap copy.
            updatedState.copy(
                currentStepFields = currentStepFields,
                updatedData = `default`,
                originalData = `default`.toMap(HashMap()),
                otherStepsData = emptyList(),
                isLoading = false
            )
        }
        // When nothing was prefilled, validation is skipped so an empty form shows no errors.
        if (!emptyValues) {
            refreshErrors()
        }
    }

    fun resetState() {
        // Only the state is reset. formId and customUpdater keep their values.
        stateHolder.value = FormStepUiState()
    }

    /**
     * Recomputes visibility from the other steps' data and always applies hidden defaults, which
     * overwrite existing values. Errors are not refreshed here.
     */
    fun applyStepsData(stepsData: List<Map<String,Any?>>) {
        stateHolder.update {
            val currentStepFields = visibleFields(it, stepsData)
            val updatedValues = it.updatedData ?: HashMap()
            applyDefaults(updatedValues, currentStepFields, true)
            it.copy(
                currentStepFields = currentStepFields,
                updatedData = updatedValues,
                otherStepsData = stepsData,
            )
        }
    }

    fun submit(
        scope: CoroutineScope,
        submitter: suspend (
            state:FormStepUiState
        ) ->ResponseApi<*, *>?,
    ) {
        stateHolder.update {
            // If a submit is already running, the return leaves submit without launching
            // anything.
            if (it.isLoading) return
            it.copy(
                errors = null,
                errorString = null,
                isSubmitted = false,
                isLoading = true
            )
        }

        // Runs on the IO dispatcher in the caller's scope, so cancelling that scope cancels the
        // submission.
        scope.launch(Dispatchers.IO) {
            val st = stateHolder.value
            val stepTemp = st.currentStep ?: return@launch
            // The submitter runs once, outside the update block, with the state read when the
            // launch starts.
            val response = submitter(st)
            // A null response counts as a failure, and errors and errorString then stay null.
            val success = response != null && response.isSuccessful
            // Field errors are set only when the response failed and carries an error, while
            // errorString is set for any failed response.
            val errors = response?.takeIf { it.error != null && !it.isSuccessful }?.let {
                it.error.toFormErrors(stepTemp)
            }
            val errorString = response?.takeIf { !it.isSuccessful }?.formattedErrorBody
            stateHolder.update { current ->
                current.copy(
                    errors = errors,
                    errorString = errorString,
                    isSubmitted = success,
                    isLoading = false
                )
            }
        }

    }

    fun setFieldValue(field: Field?, value: Any) {
        // A null field is ignored without any state change.
        if (field == null) return
        updateFormValue(field.name, value)
    }

    fun setDefaultValue(key: String, `default`: String) {
        val updated = state.value.updatedData
        // A key that is present with a null value counts as set and is not overwritten.
        if (updated == null || !updated.containsKey(key)) {
            updateFormValue(key, `default`)
        }
    }

    fun  validateAndSubmitForm(fetchUserThen:Boolean, onResult: ((Boolean) -> Unit)?) {

        val isLoading = stateHolder.value.isLoading
        val isSubmitted = stateHolder.value.isSubmitted
        // A running or already successful submission returns without calling onResult. isSubmitted
        // stays true until clearValues or a new init.
        if (isLoading == true || isSubmitted) return

        val form = stateHolder.value.form ?: return
        val currentStep = stateHolder.value.currentStep ?: return
        val updatedData = stateHolder.value.updatedData ?: return

        stateHolder.update {
            it.copy(
                errors = null,
                errorString = null,
                isSubmitted = false,
                isLoading = true
            )
        }
        // Local validation uses only updatedData, unlike refreshErrors, which uses mergedData.
        val validation =
            form.validateStep(currentStep, updatedData.toHashMapWithEmptyNulls())
        if (validation.any { it.violated }) {
            stateHolder.update {
                it.copy(
                    errors = validation,
                    isSubmitted = false,
                    isLoading = false
                )
            }
            // On a local failure, onResult runs on the calling thread, while the later results run
            // on Main.
            onResult?.invoke(false)
            return
        }
        scope.launch {
            val data = currentStep.mapDataToDto(updatedData,
                emptyList()
            ).toMap()
            // The step's own endpoint validates the data first only when it is non-blank.
            // Otherwise passed stays null and submission goes ahead.
            val passed = currentStep.submit?.takeIf { it.isNotBlank() }?.let { endpoint ->
                KVApp.apis.formController.validateStep(
                    fields = data as Map<String, Any>,
                    url = endpoint
                )
            }
            if (passed != null && !passed.isSuccessful) {
                stateHolder.update {
                    it.copy(
                        errors = passed.error.toFormErrors(currentStep),
                        isSubmitted = false,
                        isLoading = false
                    )
                }
                withContext(Dispatchers.Main) {
                    onResult?.invoke(false)
                }
                return@launch
            }
            val formSubmit = form.submit
            val formMethod = form.submitMethod

            // The URL is baseUrl followed by the form's submit path, sent with the form's method
            // through callApi.
            val response = callApi(
                url = "${baseUrl}${formSubmit}",
                method = formMethod,
                dto = data
            )

            stateHolder.update {
                it.copy(
                    errors = response.takeIf { it.error != null && !it.isSuccessful }?.error?.let {
                        it.toFormErrors(currentStep)
                    },
                    isSubmitted = response.isSuccessful,
                    isLoading = false
                )
            }
            withContext(Dispatchers.Main) {
                onResult?.invoke(response.isSuccessful)
            }

            // The user is refetched only after a successful submit by a logged-in user, and its
            // result is not used here.
            if (fetchUserThen && isLoggedUser(KVApp.get()) && response.isSuccessful) {
                KVApp.apis.userController.getUser()
            }
        }
    }

    fun validateStepRemotely(onResult: (Boolean) -> Unit) {
        val isLoading = stateHolder.value.isLoading
        // Returns without calling onResult while another operation is loading.
        if (isLoading) return
        stateHolder.update { value ->
            val currentStep = value.currentStep ?: return@update value
            // Without a non-blank submit endpoint, the step counts as valid: onResult(true) runs
            // at once and the state is left unchanged.
            val currentSubmission = currentStep.submit?.takeIf { it.isNotBlank() }?.let { endpoint ->
                endpoint
            } ?: run {
                onResult(true)
                return@update value
            }
            // The request sends mergedData mapped to the step's DTO. Its result sets errors, or
            // clears them if there is no error, and isStepValidated, and onResult then runs on
            // Main.
            scope.launch {
                val it = KVApp.apis.formController.validateStep(
                    fields = currentStep.mapDataToDto(
                        value.mergedData,
                        emptyList()
                    ).toMap() as Map<String, Any>,
                    url = currentSubmission
                )
                stateHolder.update { current ->
                    current.copy(
                        errors = it.error?.let { err ->
                            err.toFormErrors(currentStep)
                        },
                        isStepValidated = it.isSuccessful,
                        isLoading = false
                    )
                }
                withContext(Dispatchers.Main) {
                    onResult(it.isSuccessful)
                }
            }
            // isLoading is set in the same update that starts the request.
            value.copy(
                isLoading = true
            )
        }
    }
}
