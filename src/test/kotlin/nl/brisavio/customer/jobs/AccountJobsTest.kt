package nl.brisavio.customer.jobs

import account.LoginViewModel
import app.account2.AccountViewModel
import app.form2.FormStepUseCase
import app.ui.main.EnrollmentViewModel
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Account (J21): the profile of the signed-in user, its changes, and logout, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @Test
    fun theAccountShowsAndSavesTheProfile() = AppHost.withBackend {
        val viewModel = signedInAccount()
        val profile = viewModel.addressForm
        assertTrue(AppHost.await { profile.state.value.updatedData?.get("firstName") == "Jan" })
        assertEquals("Jansen", profile.state.value.updatedData?.get("lastName"))
        profile.fill("lastName" to "de Vries")
        viewModel.updatePersonalData()
        assertTrue(AppHost.await { profile.state.value.isSubmitted })
        viewModel.reloadUserData()
        assertTrue(AppHost.await { KVApp.user?.lastName == "de Vries" })
    }

    @Test
    @Config(qualifiers = "h2000dp") // the menu is a lazy list: a tall screen composes the "Personal details" row
    fun theAccountTabOpensFromTheMainTabsAndShowsThePersonalDetails() = AppHost.withBackend {
        signedInAccount()
        assertFalse("Account" in AppHost.texts(activity))
        activity.openAccount()
        assertTrue(AppHost.await { "Personal details" in AppHost.texts(activity) })
        AppHost.tap(activity, "Personal details")
        assertTrue(AppHost.await { "Login details" in AppHost.texts(activity) && "jan@example.com" in AppHost.texts(activity) })
    }

    @Test
    fun anEmptyNameOrAWrongPasswordIsRefused() = AppHost.withBackend {
        val viewModel = signedInAccount()
        val profile = viewModel.addressForm
        assertTrue(AppHost.await { profile.state.value.updatedData?.get("firstName") == "Jan" })
        profile.fill("lastName" to "")
        viewModel.updatePersonalData()
        assertTrue(AppHost.await { !profile.state.value.isLoading && profile.state.value.errors != null })
        assertFalse(profile.state.value.isSubmitted)

        val password = viewModel.passwordForm
        assertTrue(AppHost.await { password.state.value.currentStepFields.isNotEmpty() })
        password.fill("oldPassword" to "Verkeerd123", "newPassword" to "Nieuw12345")
        viewModel.updatePassword()
        assertTrue(AppHost.await { password.state.value.errorString != null })
        assertFalse(password.state.value.isSubmitted)
        assertEquals("Jansen", KVApp.user?.lastName)
    }

    @Test
    fun logoutForgetsTheUser() = AppHost.withBackend {
        val viewModel = signedInAccount()
        AppHost.koin<EnrollmentViewModel>().logout()
        assertTrue(AppHost.await { KVApp.user == null })
        assertTrue(AppHost.await { viewModel.uiStateFlow.value.loggedUser == false })
        assertNull(AppHost.koin<LoginViewModel>().uiState().value.isSuccessful)
    }

    private lateinit var activity: MainTabActivity

    /** Starts the app, signs jan in as the login screen does, and returns the account screen's ViewModel. */
    private fun signedInAccount(): AccountViewModel {
        AppHost.skipWelcome()
        activity = AppHost.launch() as MainTabActivity
        val login = AppHost.koin<LoginViewModel>()
        login.submit("jan@example.com", "Welkom123!", false, null, null)
        assertTrue(AppHost.await { login.uiState().value.isSuccessful == true })
        val viewModel = AppHost.koin<AccountViewModel>()
        assertTrue(AppHost.await { viewModel.uiStateFlow.value.loggedUser == true })
        assertNotNull(KVApp.user)
        return viewModel
    }

    private fun FormStepUseCase.fill(vararg values: Pair<String, Any>) = values.forEach { (name, value) ->
        setFieldValue(state.value.currentStepFields.first { it.name == name }, value)
    }
}
