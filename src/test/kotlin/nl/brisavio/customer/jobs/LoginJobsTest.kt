package nl.brisavio.customer.jobs

import account.LoginViewModel
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Login (J5): the password step signs in against the stand-in's OAuth server and loads the user. */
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
        assertTrue(AppHost.await { KVApp.user?.uid != null })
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
        assertNull(KVApp.user)
    }
}
