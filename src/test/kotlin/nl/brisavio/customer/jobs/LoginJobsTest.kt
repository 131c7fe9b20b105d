package nl.brisavio.customer.jobs

import account.LoginViewModel
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.delivery.Destination
import app.form2.FormStepUseCase
import app.ui.changepassword.ChangePasswordViewModel
import java.time.Duration
import nl.brisavio.customer.R
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.credentials.reset.ResetPasswordViewModel
import nl.brisavio.customer.app.ui.main.LoginUseCase
import nl.brisavio.customer.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer
import ui.registration.RegistrationViewModel

/**
 * Welcome (J4), login (J5), registration (J6), forgotten password and reset by link (J7), each from the app's start
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    @Test
    fun loginWithTheRightPasswordLoadsTheUser() = AppHost.withBackend {
        AppHost.skipWelcome()
        AppHost.launch()
        val viewModel = AppHost.koin<LoginViewModel>()
        viewModel.submit("jan@example.com", "Welkom123!", false, null, null)
        assertTrue(AppHost.await { viewModel.uiState().value.isSuccessful != null })
        assertEquals(true, viewModel.uiState().value.isSuccessful)
        // KVApp's user LiveData is posted to the main looper, which runs on the test's thread
        assertTrue(AppHost.await { KVApp.user != null })
        assertEquals("jan@example.com", KVApp.user?.uid)
    }

    @Test
    fun aWrongPasswordLeavesAnErrorAndNoUser() = AppHost.withBackend {
        AppHost.skipWelcome()
        AppHost.launch()
        val viewModel = AppHost.koin<LoginViewModel>()
        viewModel.submit("jan@example.com", "wrong", false, null, null)
        assertTrue(AppHost.await { viewModel.uiState().value.isSuccessful != null })
        assertFalse(viewModel.uiState().value.isSuccessful!!)
        assertNotNull(viewModel.uiState().value.error)
    }

    @Test
    fun theFirstStartShowsTheWelcomeOnce() = AppHost.withBackend {
        val activity = AppHost.launch() as FragmentActivity
        val loginUseCase = AppHost.koin<LoginUseCase>()
        assertTrue(AppHost.await { destination(activity) == R.id.welcome_destination })
        assertEquals(Destination.WelcomeDestination, loginUseCase.loginState.value.origin)
        // the next time the home asks, the welcome counts as done
        loginUseCase.showWelcome()
        assertEquals(true, loginUseCase.loginState.value.hasDoneWelcome)
    }

    @Test
    fun registrationCreatesTheAccountAndSignsIn() = AppHost.withBackend {
        val viewModel = openRegistration()
        val form = viewModel.formStateHolder
        val (account, personal) = form.stepsState.value
        account.fill("uid" to "piet@example.com", "password" to "Geheim123")
        assertTrue(account.validRemotely())
        form.updateStepData(account.state.value.updatedData, 0)
        personal.applyStepsData(form.uiStateFlow.value.stepsData)
        personal.fill("titleCode" to "mr", "firstName" to "Piet", "lastName" to "Pietersen", "terms" to true)
        assertTrue(personal.validRemotely())
        form.updateStepData(personal.state.value.updatedData, 1)
        viewModel.signUp(false)
        assertTrue(AppHost.await { viewModel.state.value.isRegistered && KVApp.user != null })
        assertEquals("piet@example.com", KVApp.user?.uid)
        assertEquals("Piet", KVApp.user?.firstName)
    }

    @Test
    fun registrationRefusesAWeakPasswordAndATakenEmail() = AppHost.withBackend {
        val viewModel = openRegistration()
        val form = viewModel.formStateHolder
        val account = form.stepsState.value[0]
        account.fill("uid" to "jan@example.com", "password" to "kort")
        assertFalse(account.state.value.isStepValidated)
        assertTrue(account.state.value.errors!!.any { it.fieldName == "password" })
        account.fill("password" to "Geheim123")
        assertTrue(account.state.value.isStepValidated)
        // the stand-in's step check knows the e-mail address; signing up with it anyway is refused too
        assertFalse(account.validRemotely())
        form.updateStepData(account.state.value.updatedData, 0)
        viewModel.signUp(false)
        assertTrue(AppHost.await { !viewModel.state.value.isLoading })
        assertFalse(viewModel.state.value.isRegistered)
        assertNotNull(viewModel.state.value.errorMsg)
    }

    @Test
    fun aForgottenPasswordIsResetThroughTheMailedLink() = AppHost.withBackend { server ->
        AppHost.skipWelcome()
        AppHost.launch()
        val change = openResetLink(requestResetLink(server))
        change.submitNewPassword("Nieuw12345")
        assertTrue(AppHost.await { change.uiStateFlow.value.passwordChanged == true })
        val login = AppHost.koin<LoginViewModel>()
        login.submit("jan@example.com", "Nieuw12345", false, null, null)
        assertTrue(AppHost.await { login.uiState().value.isSuccessful != null })
        assertEquals(true, login.uiState().value.isSuccessful)
    }

    @Test
    fun anInvalidEmailOrAnExpiredLinkChangesNothing() = AppHost.withBackend { server ->
        AppHost.skipWelcome()
        AppHost.launch()
        val forgot = AppHost.koin<ResetPasswordViewModel>()
        assertTrue(AppHost.await { forgot.formRepository.stepsState.value.isNotEmpty() })
        val step = forgot.formRepository.stepsState.value[0]
        step.fill("email" to "jan@")
        assertFalse(step.state.value.isStepValidated)

        val change = openResetLink(requestResetLink(server))
        server.advanceClock(Duration.ofHours(2))
        change.submitNewPassword("Nieuw12345")
        assertTrue(AppHost.await { change.uiStateFlow.value.isTokenExpired == true })
        assertEquals(false, change.uiStateFlow.value.passwordChanged)
        val login = AppHost.koin<LoginViewModel>()
        login.submit("jan@example.com", "Welkom123!", false, null, null)
        assertTrue(AppHost.await { login.uiState().value.isSuccessful != null })
        assertEquals(true, login.uiState().value.isSuccessful)
    }

    /** The forgotten-password screen's form, sent for jan; returns the token the stand-in "mailed". */
    /** The started app's registration, its two form steps loaded. */
    private fun openRegistration(): RegistrationViewModel {
        AppHost.skipWelcome()
        AppHost.launch()
        val viewModel = AppHost.koin<RegistrationViewModel>()
        viewModel.loadForm(false)
        assertTrue(AppHost.await { viewModel.formStateHolder.stepsState.value.size == 2 })
        return viewModel
    }

    private fun requestResetLink(server: BackendServer): String {
        val forgot = AppHost.koin<ResetPasswordViewModel>()
        val form = forgot.formRepository
        assertTrue(AppHost.await { form.stepsState.value.isNotEmpty() })
        val step = form.stepsState.value[0]
        step.fill("email" to "jan@example.com")
        form.updateStepData(step.state.value.updatedData, 0)
        form.submit()
        assertTrue(AppHost.await { forgot.uiState.value.showConfirmation == true })
        return server.passwordResetToken("jan@example.com")!!
    }

    /** Opens the mail's link as a deep link; returns the ViewModel of the change-password dialog it shows. */
    private fun openResetLink(token: String): ChangePasswordViewModel {
        val activity = AppHost.launch("http://127.0.0.1:${AppHost.PORT}/login/pw/change?token=$token") as FragmentActivity
        val dialog = activity.supportFragmentManager.findFragmentByTag("ChangePasswordDialog")!!
        val viewModel = ViewModelProvider(dialog)[ChangePasswordViewModel::class.java]
        assertTrue(AppHost.await { viewModel.formUseCase.stepsState.value.isNotEmpty() })
        return viewModel
    }

    private fun ChangePasswordViewModel.submitNewPassword(password: String) {
        val step = formUseCase.stepsState.value[0]
        step.fill("password" to password, "checkPassword" to password)
        formUseCase.updateStepData(step.state.value.updatedData, 0)
        formUseCase.submit()
    }

    private fun destination(activity: FragmentActivity) = activity.supportFragmentManager.fragments
        .filterIsInstance<NavHostFragment>().firstOrNull()?.navController?.currentDestination?.id

    private fun FormStepUseCase.fill(vararg values: Pair<String, Any>) = values.forEach { (name, value) ->
        setFieldValue(state.value.currentStepFields.first { it.name == name }, value)
    }

    /** The step check the screens run before going on (the stand-in's forms/{id}/steps/{n}). */
    private fun FormStepUseCase.validRemotely(): Boolean {
        var valid: Boolean? = null
        validateStepRemotely { valid = it }
        AppHost.await { valid != null }
        return valid == true
    }
}
