package nl.brisavio.customer.jobs

import android.app.Activity
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.net.HttpURLConnection
import java.net.URL
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.host.AppHost
import nl.brisavio.customer.host.AppHost.assertShows
import nl.brisavio.customer.host.AppHost.dialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/**
 * Account (J21): opened from the club's account icon by the signed-in user; the profile, the password, logout and
 * deleting the account, by taps and typing against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // the menu is a lazy list: a tall screen composes all of its rows
class AccountJobsTest {
    /** Starts the app, signs jan in on the welcome's login and opens the account from the club's account icon. */
    private fun signedInAccount(): Activity {
        val activity = AppHost.launchSignedIn()
        AppHost.tap(activity, "Club")
        AppHost.tap(activity, "Account")
        assertShows(activity.window.decorView, "My card", "Personal details", "Log out")
        return activity
    }

    /** The account's personal details page, with jan's profile. */
    private fun personalDetails(activity: Activity): View {
        AppHost.tap(activity, "Personal details")
        val page = activity.window.decorView
        assertShows(page, "Jan", "Jansen", "jan@example.com")
        return page
    }

    /** Opens the password sheet (the second "Edit" of the login details) and sends [old] and [new]. */
    private fun changePassword(page: View, old: String, new: String): View {
        // edits counts the clickable Edit nodes seen so far; because of the post-increment only
        // the second one matches, and the first returns false with edits still at 0.
        var edits = 0
        val edit = AppHost.node(page) {
            SemanticsActions.OnClick in it.config && it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Edit" } == true && edits++ == 1
        }
        // checkNotNull fails the test with IllegalStateException when no second Edit node exists.
        checkNotNull(edit).config[SemanticsActions.OnClick].action?.invoke()
        AppHost.settle()
        val sheet = dialog()
        assertShows(sheet, "Wachtwoord wijzigen")
        AppHost.typeInto(sheet, "Huidig wachtwoord", old)
        AppHost.typeInto(sheet, "Nieuw wachtwoord", new)
        AppHost.tap(sheet, "Save changes")
        return sheet
    }

    @Test
    fun theAccountOpensFromTheClubsAccountIconAndSavesTheProfile() = AppHost.withBackend {
        val page = personalDetails(signedInAccount())
        AppHost.typeInto(page, "Achternaam", "de Vries")
        AppHost.tap(page, "Save")
        // The saved name reaches KVApp.user asynchronously, so await polls for it instead of
        // reading it right after the tap.
        assertTrue(AppHost.await { KVApp.user?.lastName == "de Vries" })
        assertShows(page, "de Vries")
    }

    @Test
    fun thePasswordIsChangedFromTheAccount() = AppHost.withBackend { server ->
        changePassword(personalDetails(signedInAccount()), "Welkom123!", "Nieuw12345")
        assertTrue(AppHost.await { token(server, "jan@example.com", "Nieuw12345") })
        assertFalse(token(server, "jan@example.com", "Welkom123!"))
        assertEquals("jan@example.com", KVApp.user?.uid)
    }

    @Test
    fun anEmptyNameOrAWrongPasswordIsRefused() = AppHost.withBackend { server ->
        val page = personalDetails(signedInAccount())
        // Clearing the last name is caught on the screen: the error shows and Save stays disabled,
        // so nothing is sent and the profile keeps its last name.
        AppHost.typeInto(page, "Achternaam", "")
        assertShows(page, "Vul je achternaam in")
        assertFalse(AppHost.enabled(page, "Save"))
        val sheet = changePassword(page, "Verkeerd123", "Nieuw12345")
        assertShows(sheet, "x Old password is not correct")
        assertTrue(token(server, "jan@example.com", "Welkom123!"))
        assertEquals("Jansen", KVApp.user?.lastName)
    }

    @Test
    fun logoutForgetsTheUserAndTheClubShowsTheGuestPage() = AppHost.withBackend {
        val activity = signedInAccount()
        AppHost.tap(activity, "Log out")
        // Logging out asks for confirmation first, and the dialog's own Log out button is tapped,
        // not the one on the page.
        assertShows(dialog(), "Are you sure you want to log out?")
        AppHost.tap(dialog(), "Log out")
        assertTrue(AppHost.await { KVApp.user == null })
        assertShows(activity.window.decorView, "Log in to continue")
        AppHost.tap(activity, "Club")
        assertShows(activity.window.decorView, "Already have a card?", "Become a member")
    }

    @Test
    fun deletingTheAccountRemovesItAtTheStandIn() = AppHost.withBackend { server ->
        val page = personalDetails(signedInAccount())
        AppHost.tap(page, "Delete your account?")
        assertShows(dialog(), "Your account and all its data will be deleted.")
        AppHost.tap(dialog(), "Delete account")
        // Deleting needs two confirmations, each in a dialog with its own Delete account button.
        assertShows(dialog(), "Are you sure?")
        AppHost.tap(dialog(), "Delete account")
        assertTrue(AppHost.await { KVApp.user == null })
        assertFalse(token(server, "jan@example.com", "Welkom123!"))
    }

    /** Whether the stand-in's OAuth server gives a token for [uid] and [password]. */
    private fun token(server: BackendServer, uid: String, password: String): Boolean {
        // Only the status decides and the body is never read: a 200 means a token was issued, and
        // any other code returns false.
        val http = URL("http://127.0.0.1:${server.port()}/authorizationserver/oauth/token").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        val form = "grant_type=password&client_id=brisavio_mobile&client_secret=brisavio-secret&username=$uid&password=$password"
        http.outputStream.use { it.write(form.toByteArray()) }
        return http.responseCode == 200
    }
}
