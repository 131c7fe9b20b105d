package app.tortenia

import android.app.Application
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.analytics.FirebaseTracker
import app.base.BaseViewModel
import app.delivery.FormType
import app.form2.DateFormatter
import app.form2.FormStepUseCase
import app.form2.FormUseCase
import okhttp3.ResponseBody as FormData
import app.links.DeepLink
import app.links.WebLink
import retrofit2.Response
import com.google.gson.Gson
import com.gartetra.asw.consumer2.network.model.error.ApiError
import com.gartetra.asw.consumer2.network.model.user.Child
import com.gartetra.asw.consumer2.network.model.user.ChildrenList
import com.gartetra.asw.consumer2.network.model.user.Gender
import com.gartetra.asw.consumer2.network.network.ResponseApi
import nl.brisavio.customer.app.core.KVApp
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TorteNiaViewModel(app: Application) : BaseViewModel(app) {

  companion object {
    private val gson = Gson()
    private const val MAX_PREGNANCY_MONTHS = 8
  }

  private val dateFormatter = DateFormatter()

  private val _state = MutableStateFlow(TorteNiaJoinState())
  val state = _state.asStateFlow()

  private val _uiState = MutableStateFlow(TorteNiaState())
  val uiState = _uiState.asStateFlow()

  private val userControllerLazy = lazy { KVApp.apis.userController }
  private val userController by userControllerLazy

  init {
    // Show children data upon screen launch.
    viewModelScope.launch(Dispatchers.Main) {
      KVApp.get().user.asFlow().collectLatest { user ->
        _uiState.update {
          it.copy(
            isEnabled = user?.loyalty == true &&
                user.personalInformation?.isTorteNiaAllowed == true,
            children = user?.personalInformation?.children?.toList().orEmpty().toTypedArray(),
            pregnancy = user?.personalInformation?.takeIf {
              it.pregnant == true
            }?.pregnancyDueDate?.let { date ->
              dateFormatter.parse(date)?.let { pregnantDate ->
                TorteNiaState.Pregnancy(
                  pregnantDate,
                  pregnantDate.minusDays(7).isBefore(LocalDate.now())
                )
              }
            }
          )
        }
      }
    }
  }

  /**
   * Flow used for the child forms.
   */
  val childFormNavigator = FormStepUseCase()

  /**
   * Flow used for the expected pregnancy forms.
   */
  val expectedChildFormNavigator = FormStepUseCase()

  /**
   * Flow used for the born child forms.
   */
  val bornChildFormNavigator = FormUseCase()

  /**
   * Flow used to send form data upstream.
   */
  val joinFormStepUseCase: FormStepUseCase = JoinFormStepUseCase()

  /**
   * Update state when birthdate is modified.
   */
  fun onDueDateChanged(date: String?) {
    if (date == null) {
      return
    }
    _state.update { state ->
      val birthDate = dateFormatter.parse(date)
      val today = LocalDate.now()

      // Validate date.
      val dateError = when {
        birthDate == null -> DueDateError.INVALID_DATE
        birthDate.isAfter(today.plusMonths(MAX_PREGNANCY_MONTHS.toLong())) ->
          DueDateError.INVALID_PREGNANCY
        // A future date is refused when the user is already marked pregnant, but a past date is
        // still accepted as a born child.
        KVApp.user?.personalInformation?.pregnant == true && birthDate.isAfter(today) ->
          DueDateError.ALREADY_PREGNANT
        else -> null
      }

      state.copy(
        babyBirthDate = birthDate.takeIf { dateError == null } ,
        dateError = dateError,
        isValidBirthDate = dateError == null
      )
    }
  }

  /**
   * Update state when the user submits the date.
   */
  fun onContinue() {
    _state.update { state ->
      state.copy(step = when (state.step) {
        JoinStep.BABY_NO_GIFT -> JoinStep.ACTIVATED_NO_GIFT
        JoinStep.BABY_WITH_GIFT -> JoinStep.ACTIVATED_GIFT
        JoinStep.BABY_PREGNANCY -> JoinStep.ACTIVATED_GIFT
        else -> JoinStep.BIRTH_DATE
      })
    }
    // A sent join form has added the child (or the expected one).
    if (_state.value.step == JoinStep.ACTIVATED_GIFT || _state.value.step == JoinStep.ACTIVATED_NO_GIFT) {
      _uiState.update { it.copy(isChildAdded = true) }
    }
    // Track the form page when there are no children yet.
    if (_uiState.value.slotCount == 0) {
      FirebaseTracker.logEvent(WebLink("form_page"))
    }
  }

  /**
   * Start child update flow.
   */
  fun editChild(child: Child) {
    val form = getApplication<KVApp>().formManager
      .getFormById(FormType.OVO_EDIT_CHILD.formID)
    childFormNavigator.initUseCase(
      form,
      child.toMap(gson).toMutableMap()
    )
  }

  /**
   * Start update pregnancy flow.
   */
  fun editPregnancy(info: TorteNiaState.Pregnancy) {
    val data = mapOf(
      "dateOfBirth" to info.date.toString()
    )
    getApplication<KVApp>().formManager.getFormById(FormType.OVO_EDIT_EXPECTED_CHILD.formID)
      .also {
        expectedChildFormNavigator.initUseCase(it, data.toMutableMap())
      }
    // Load ask baby form in case pregnancy is soon to be a child.
    if (info.shouldCheckBirth) {
      getApplication<KVApp>().formManager.getFormById(FormType.OVO_EDIT_BORN_CHILD.formID)
        .also {
          bornChildFormNavigator.initFormUseCase(it, listOf(data, emptyMap()), null)
        }
    }
  }

  /**
   * Start opt out flow and update state once the API call is as expected.
   */
  fun optOutTorteNia() {
    _uiState.update { it.copy(isLoading = true) }
    viewModelScope.launch(Dispatchers.IO) {
      // Resend user data without children and pregnancy.
      val response = userController.updateUserPatch("current", false, mutableMapOf<String, Any>(
        "personalInformation" to mapOf(
          "children" to emptyList<Child>(),
          "pregnant" to false,
        )
      ))
      // The user is refetched only after success, so the screen keeps the previous children on
      // failure.
      if (response.isSuccessful) {
        userController.getUser()
      }
      _uiState.update {
        it.copy(
          isOptOut = response.isSuccessful,
          isLoading = false
        )
      }
    }
  }

  /**
   * Reloads parent user data.
   */
  fun reloadChildren() {
    viewModelScope.launch(Dispatchers.IO) {
      // Children come with the user data, so all user data is reloaded.
      userController.getUser()
    }
    // Statuses are cleared immediately, before the launched reload finishes.
    _uiState.update {
      it.copy(
        // Clear updated statuses.
        isUpdateSuccessful = null,
        isChildAdded = null,
        isRemoveSuccessful = null,
        isOptOut = null,
        isLoading = false,
      )
    }
  }

  /**
   * Remove a single child from parent children list.
   */
  fun removeChild(child: Child) {
    viewModelScope.launch(Dispatchers.IO) {
      val current = uiState.value
      val childList = current.children.toMutableList()
      // The removed child is compared with equals against the current list; if it is no longer
      // present nothing is sent and no status is set.
      if (!childList.remove(child)) {
        return@launch
      }
      // Resend user data replacing existing child.
      val response = userController.updateChildren(
        isTorteNia = current.slotCount > 1,
        childrenList = ChildrenList(childList.toList())
      )
      if (response.isSuccessful) {
        userController.getUser()
      }
      _uiState.update {
        it.copy(
          isRemoveSuccessful = response.isSuccessful,
        )
      }
    }
  }

  fun removePregnancy() {
    viewModelScope.launch(Dispatchers.IO) {
      val response = userController.updateUserPatch(
        "current",
        _uiState.value.slotCount > 1,
        mutableMapOf<String, Any>(
          "personalInformation" to mapOf(
            "pregnant" to false)
        )
      )
      if (response.isSuccessful) {
        userController.getUser()
      }
      _uiState.update {
        it.copy(
          isRemoveSuccessful = response.isSuccessful,
        )
      }
    }
  }

  /**
   * Resets joining flow.
   */
  fun reset() {
    _state.value = TorteNiaJoinState()
  }

  /**
   * Update phase once user dismisses the intro screen.
   */
  fun updatePhase() {
    _state.update { state ->
      val today = LocalDate.now()
      // Without a chosen birth date there is nothing to classify, so the state is returned
      // unchanged and no form is published.
      val birthDate = state.babyBirthDate ?: return@update state
      state.copy(
        // Assign next state based on chosen birthdate.
        step = when {
          // Find out if birthdate has been already born (by birth or pregnancy) or not.
          birthDate.isBefore(today) -> when {
            // Only active form with gift if born less than one year ago.
            birthDate.isAfter(today.minusYears(1)) -> JoinStep.BABY_WITH_GIFT
            else -> JoinStep.BABY_NO_GIFT
          }
          // Dates at or beyond eight months ahead fall back to BIRTH_DATE, matching the
          // INVALID_PREGNANCY bound in onDueDateChanged.
          birthDate.isBefore(today.plusMonths(MAX_PREGNANCY_MONTHS.toLong())) ->
            JoinStep.BABY_PREGNANCY
          else -> JoinStep.BIRTH_DATE
        },
        babyBirthDate = birthDate
      ).also { newState ->
        // Setup according to new state.
        publishState(newState)
      }
    }
  }

  /**
   * Update born child details.
   */
  fun updateBornChild() {
    viewModelScope.launch(Dispatchers.IO) {
      val childList = _uiState.value.children.toMutableList()
      // Resend user data with the new child added.
      val data = bornChildFormNavigator.stepsState.value.let { (
          ageStep,
          genderStep
      ) ->
        ageStep.state.value.mergedData to genderStep.state.value.mergedData
      }
      val newChild = Child(
        dateOfBirth = data.first.get("dateOfBirth") as? String,
        gender = (data.second.get("gender") as? String)?.let { Gender.valueOf(it) },
        firstName = data.second.get("firstName") as? String,
      )
      childList.add(newChild)
      val response = userController.updateUserPatch(
        "current",
        true,
        mutableMapOf<String, Any>(
          "personalInformation" to mapOf(
            "children" to childList,
            "pregnant" to false
          )
        )
      )
      if (response.isSuccessful) {
        userController.getUser()
      }
      _uiState.update {
        it.copy(isUpdateSuccessful = response.isSuccessful)
      }
    }
  }

  /**
   * Update existing child data.
   */
  fun updateChild(child: Child) {
    viewModelScope.launch(Dispatchers.IO) {
      // Children are matched by id, so a child whose id is absent from the current list leaves the
      // state untouched and sends nothing.
      val childList = _uiState.value.children.toMutableList()
      val foundIndex = childList.indexOfFirst { it.id == child.id }
      val editedChild = if (foundIndex != -1) {
        // Get data form variables, which are object map.
        val data = childFormNavigator.state.value.mergedData
        child.copy(
          dateOfBirth = data["dateOfBirth"] as? String,
          gender = (data["gender"] as? String)?.let { Gender.valueOf(it) },
          firstName = data["firstName"] as? String
        ).also {
          childList[foundIndex] = it
        }
      } else {
        return@launch
      }
      // Resend user data with the edited child.
      val response = userController.updateChildren(
        isTorteNia = true,
        childrenList = ChildrenList(childList)
      )
      if (response.isSuccessful) {
        FirebaseTracker.logEvent(DeepLink("my_account"))
        userController.getUser()
      }
      _uiState.update {
        it.copy(isUpdateSuccessful = response.isSuccessful)
      }
    }
  }

  /**
   * Update expected child data.
   */
  fun updateExpectedChild() {
    viewModelScope.launch(Dispatchers.IO) {
      val data = expectedChildFormNavigator.state.value.mergedData
      val response = userController.updateUserPatch(
        "current",
        true,
        mutableMapOf<String, Any>(
          "personalInformation" to mapOf(
            "pregnant" to true,
            "pregnancyDueDate" to (data["dateOfBirth"] as? String ?: return@launch),
          )
        )
      )
      if (response.isSuccessful) {
        userController.getUser()
      }
      _uiState.update {
        it.copy(
          isUpdateSuccessful = response.isSuccessful
        )
      }
    }
  }

  /**
   * Pushes new state for form use case observation.
   */
  private fun publishState(state: TorteNiaJoinState) {
    viewModelScope.launch {
      val type = when (state.step) {
        JoinStep.BABY_NO_GIFT -> FormType.BABY_CLUB_NO_GIFT
        JoinStep.BABY_WITH_GIFT -> FormType.BABY_CLUB_WITH_GIFT
        JoinStep.BABY_PREGNANCY -> FormType.BABY_CLUB_PREGNANCY
        else -> return@launch
      }
      // Without a birth date there is nothing to prefill, so no form is loaded.
      val date = state.babyBirthDate?.let { dateFormatter.format(it) } ?: return@launch
      joinFormStepUseCase.load(
        type,
        mutableMapOf<String, Any?>().apply {
          when (type) {
            FormType.BABY_CLUB_NO_GIFT,
            FormType.BABY_CLUB_WITH_GIFT -> {
              put("dateOfBirth", date)
              // Born-child forms are always prefilled with MALE as the starting gender.
              put("gender", "MALE")
            }
            FormType.BABY_CLUB_PREGNANCY -> {
              put("pregnancyDueDate", date)
              put("pregnancy", true)
            }
            // Other types currently do not expect data.
            else -> {}
          }
        }
      )
    }
  }

  /**
   * Convert current user children list into serializable maps.
   */
  private fun childrenToMaps(): List<Map<String, Any>>? {
    val gson = Gson()
    return KVApp.user?.personalInformation?.children?.map {
      it.toMap(gson)
    }
  }

  /**
   * [FormStepUseCase] for the join form step.
   */
  inner class JoinFormStepUseCase : FormStepUseCase() {
    override suspend fun callApi(
      endpoint: String,
      operation: String,
      dto: Map<String, Any?>,
    ): ResponseApi<FormData, Response<FormData>> {
      @Suppress("UNCHECKED_CAST") val data = dto.filterValues { it != null } as Map<String, Any>
      val api = KVApp.apis.genericAuthenticatedController
      return when (operation) {
        "GET" -> api.genericGet(endpoint)
        "POST" -> when (_state.value.step) {
          // New child is sent together with the existing children.
          JoinStep.BABY_NO_GIFT, JoinStep.BABY_WITH_GIFT -> {
            // The new child is placed first, followed by every child already stored on the user.
            api.genericPost(
              endpoint,
              hashMapOf(
                "children" to (listOf(data) + childrenToMaps().orEmpty())
              )
            )
          }
          JoinStep.BABY_PREGNANCY -> api.genericPatch(endpoint, data)
          // Generic fallback.
          else -> api.genericPost(endpoint, data)
        }
        "PATCH" -> api.genericPatch(endpoint, data)
        else -> return ResponseApi()
      }.also {
        // Publish error.
        if (!it.isSuccessful) {
          // Only the first API error is kept in the join state; a null error clears apiError.
          val errors: ApiError? = it.error
          _state.update { state ->
            state.copy(apiError = errors?.errors?.firstOrNull())
          }
        }
      }
    }
  }

  // The names the join screens (TorteNiaFragment, AccountFragment) call.
  fun checkBirthDate(date: String?) = onDueDateChanged(date)
  fun selectBirthDate() = updatePhase()
  fun onTorteNiaActivated() = onContinue()
  fun onEditChild(child: Child) = editChild(child)
  fun onEditExpectedChild(info: TorteNiaState.Pregnancy) = editPregnancy(info)
}
