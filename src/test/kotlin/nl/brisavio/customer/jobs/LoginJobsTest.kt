package nl.brisavio.customer.jobs

import android.app.Activity
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.host.AppHost
import nl.brisavio.customer.host.AppHost.assertShows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendServer

/**
 * Welcome (J4), login (J5), registration (J6), forgotten password and reset by link (J7), each from the app's start
 * against the backend stand-in, by taps and typing on the screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp") // the forms and the home are columns: a tall screen lays out all of their rows
class LoginJobsTest {
    /** Ticks the check box before [label] (the box itself takes the tap). */
    private fun tick(activity: Activity, label: String) {
        val text = AppHost.node(activity.window.decorView) { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == label } == true }
        val siblings = checkNotNull(text) { "no $label" }.parent!!.children
        val box = siblings.take(siblings.indexOfFirst { it.id == text.id }).last { SemanticsActions.OnClick in it.config }
        box.config[SemanticsActions.OnClick].action?.invoke()
        AppHost.settle()
    }

    /** Starts the app past the welcome and opens the login from the club's "Already have a card?" sheet. */
    private fun clubsLogin(): Activity {
        AppHost.skipWelcome()
        val activity = AppHost.launch()
        AppHost.tap(activity, "Club")
        AppHost.tap(activity, "Already have a card?")
        AppHost.tap(AppHost.dialog(), "Log in or create an account")
        return activity
    }

    /** The login's e-mail step: [email], then on to the password step (a known address) or the registration. */
    private fun enterEmail(activity: Activity, email: String) {
        assertShows(activity, "Je e-mailadres")
        AppHost.typeInto(activity.window.decorView, "E-mailadres", email)
        AppHost.tap(activity, "Continue")
    }

    /** The login's password step: types [password] and taps "Log in". */
    private fun enterPassword(activity: Activity, password: String) {
        assertShows(activity, "Log in to continue")
        AppHost.typeInto(activity.window.decorView, "Password", password)
        AppHost.tap(activity, "Log in")
    }

    @Test
    fun theWelcomesLoginAsksForTheEmailThenThePasswordAndLandsHome() = AppHost.withBackend {
        val activity = AppHost.launch()
        assertShows(activity, "Welcome to Brisavio", "Create account", "Log in")
        AppHost.tap(activity, "Log in")
        enterEmail(activity, "jan@example.com")
        enterPassword(activity, "Verkeerd123")
        assertShows(activity, "Bad credentials")
        assertNull(KVApp.user)
        enterPassword(activity, "Welkom123!")
        assertTrue(AppHost.await { KVApp.user?.uid == "jan@example.com" })
        assertShows(activity, "See more promotions")
        // the login and the welcome are left behind: back from the home does not return to them
        activity.onBackPressed()
        AppHost.settle()
        assertTrue(AppHost.texts(activity).none { it in listOf("Log in to continue", "Je e-mailadres", "Welcome to Brisavio") })
    }

    @Test
    fun aLoginFromTheClubsSheetLandsOnTheClub() = AppHost.withBackend {
        val activity = clubsLogin()
        enterEmail(activity, "jan@example.com")
        enterPassword(activity, "Welkom123!")
        assertShows(activity, "1250") // the member's club page: its points
        assertFalse("Log in to continue" in AppHost.texts(activity))
    }

    @Test
    fun aNonMemberLoggingInFromTheAccountIsOfferedTheClubOverIt() = AppHost.withBackend { server ->
        post(server, "/occ/v2/brisavio/users", """{"uid":"piet@example.com","password":"Geheim123","firstName":"Piet"}""")
        AppHost.skipWelcome()
        val activity = AppHost.launch()
        AppHost.tap(activity, "Club")
        AppHost.tap(activity, "Account")
        AppHost.tap(activity, "Log in")
        enterEmail(activity, "piet@example.com")
        enterPassword(activity, "Geheim123")
        assertShows(activity, "Join our clubs,\nPiet!", "Join", "Not now")
        AppHost.tap(activity, "Not now")
        assertShows(activity, "Become a loyal customer", "Log out") // the account, signed in
    }

    @Test
    fun createAccountWalksEveryStepOfTheFormAndEndsOnTheDoneScreen() = AppHost.withBackend { server ->
        val activity = AppHost.launch()
        AppHost.tap(activity, "Create account")
        enterEmail(activity, "piet@example.com")
        assertShows(activity, "Kies een wachtwoord")
        AppHost.typeInto(activity.window.decorView, "Wachtwoord", "Geheim123")
        AppHost.tap(activity, "Next")
        assertShows(activity, "Klantenkaart", "Digitale kaart", "Geen kaart")
        AppHost.tap(activity, "Digitale kaart")
        AppHost.tap(activity, "Next")
        assertShows(activity, "Gegevens")
        AppHost.typeInto(activity.window.decorView, "Voornaam", "Piet")
        AppHost.typeInto(activity.window.decorView, "Achternaam", "Pietersen")
        tick(activity, "Ik ga akkoord met de voorwaarden")
        AppHost.tap(activity, "Next")
        assertShows(activity, "Welcome!", "Your account is ready.", "piet@example.com")
        assertEquals("Piet", KVApp.user?.firstName)
        assertTrue(KVApp.user?.loyaltyInformation?.cardNumber?.startsWith("2613") == true)
        AppHost.tap(activity, "Naar de Voorbeeld app")
        assertShows(activity, "See more promotions")
        assertTrue(token(server, "piet@example.com", "Geheim123"))
    }

    @Test
    fun aWeakPasswordCantGoOnAndAFailedSignUpShowsItsErrorOverTheForm() = AppHost.withBackend { server ->
        val activity = clubsLogin()
        enterEmail(activity, "piet@example.com")
        AppHost.typeInto(activity.window.decorView, "Wachtwoord", "kort")
        assertShows(activity, "x Minimaal 8 tekens")
        assertFalse(AppHost.enabled(activity.window.decorView, "Next"))
        AppHost.typeInto(activity.window.decorView, "Wachtwoord", "Geheim123")
        AppHost.tap(activity, "Next")
        AppHost.tap(activity, "Geen kaart")
        AppHost.tap(activity, "Next")
        AppHost.typeInto(activity.window.decorView, "Voornaam", "Piet")
        AppHost.typeInto(activity.window.decorView, "Achternaam", "Pietersen")
        tick(activity, "Ik ga akkoord met de voorwaarden")
        // meanwhile the address was registered elsewhere: the sign-up is refused
        post(server, "/occ/v2/brisavio/users", """{"uid":"piet@example.com","password":"Anders123"}""")
        AppHost.tap(activity, "Next")
        assertShows(activity, "User piet@example.com already exists")
        AppHost.tap(activity, "User piet@example.com already exists")
        assertShows(activity, "Gegevens", "Piet")
        assertNull(KVApp.user)
    }

    @Test
    fun aForgottenPasswordIsResetThroughTheMailedLinkAndThenLogsIn() = AppHost.withBackend { server ->
        val activity = forgottenPasswordFor("jan@example.com")
        AppHost.tap(activity, "Save password")
        assertShows(activity, "Password reset")
        val (link, dialog) = openResetLink(server.passwordResetToken("jan@example.com")!!)
        changePassword(dialog, "Nieuw12345")
        // the dialog hands on to the login, which confirms the change
        assertShows(link, "Password reset")
        enterEmail(link, "jan@example.com")
        enterPassword(link, "Nieuw12345")
        assertTrue(AppHost.await { KVApp.user?.uid == "jan@example.com" })
        assertFalse(token(server, "jan@example.com", "Welkom123!"))
    }

    @Test
    fun aForgottenPasswordRequestThatFailsShowsAnError() = AppHost.withBackend { server ->
        val activity = forgottenPasswordFor("jan@example.com")
        server.stop() // the request can't reach the site
        AppHost.tap(activity, "Save password")
        assertTrue(AppHost.await { ShadowDialog.getLatestDialog()?.let { "Error" in AppHost.texts(it.window!!.decorView) } == true })
        assertFalse("Password reset" in AppHost.texts(activity))
    }

    @Test
    fun anExpiredLinkOrAnInvalidAddressChangesNothing() = AppHost.withBackend { server ->
        AppHost.launch()
        post(server, "/occ/v2/brisavio/forgottenpasswordtokens", """{"userId":"jan@example.com"}""")
        server.advanceClock(Duration.ofHours(2))
        val (link, dialog) = openResetLink(server.passwordResetToken("jan@example.com")!!)
        changePassword(dialog, "Nieuw12345")
        assertTrue(AppHost.await { "This link has expired. Request a new one to change your password." in AppHost.texts(dialog) })
        AppHost.tap(dialog, "Request a new link")
        assertShows(link, "Wachtwoord vergeten")
        AppHost.typeInto(link.window.decorView, "E-mailadres", "jan@")
        assertShows(link, "Vul een geldig e-mailadres in")
        assertFalse(AppHost.enabled(link.window.decorView, "Save password"))
        assertTrue(token(server, "jan@example.com", "Welkom123!"))
    }

    @Test
    fun theResetLinksDialogComesBackWithItsRestoredActivity() = AppHost.withBackend { server ->
        AppHost.launch()
        post(server, "/occ/v2/brisavio/forgottenpasswordtokens", """{"userId":"jan@example.com"}""")
        val link = AppHost.restore(openResetLink(server.passwordResetToken("jan@example.com")!!).first)
        changePassword(resetDialog(), "Nieuw12345")
        assertShows(link, "Password reset")
    }

    /** From the start, the login's e-mail step on to the forgotten-password screen, with [email] typed in. */
    private fun forgottenPasswordFor(email: String): Activity {
        val activity = AppHost.launch()
        AppHost.tap(activity, "Log in")
        enterEmail(activity, email)
        AppHost.tap(activity, "Forgot your password, or have none yet?")
        assertShows(activity, "Wachtwoord vergeten")
        AppHost.typeInto(activity.window.decorView, "E-mailadres", email)
        return activity
    }

    /** Types [password] twice into the reset link's dialog and sends it. */
    private fun changePassword(dialog: View, password: String) {
        AppHost.typeInto(dialog, "Nieuw wachtwoord", password)
        AppHost.typeInto(dialog, "Herhaal wachtwoord", password)
        AppHost.tap(dialog, "Change password")
    }

    /** Opens the mailed reset link as a deep link: the activity and its change-password dialog, its form loaded. */
    private fun openResetLink(token: String): Pair<Activity, View> {
        val activity = AppHost.launch("http://127.0.0.1:${AppHost.PORT}/login/pw/change?token=$token")
        return activity to resetDialog()
    }

    /** The change-password dialog on screen, its form loaded. */
    private fun resetDialog(): View {
        val dialog = AppHost.dialog()
        assertTrue(AppHost.await { "Herhaal wachtwoord" in AppHost.texts(dialog) })
        return dialog
    }

    /** Whether the stand-in's OAuth server gives a token for [uid] and [password]. */
    private fun token(server: BackendServer, uid: String, password: String): Boolean {
        val form = "grant_type=password&client_id=brisavio_mobile&client_secret=brisavio-secret&username=$uid&password=$password"
        return call(server, "/authorizationserver/oauth/token", "application/x-www-form-urlencoded", form) == 200
    }

    /** What another client posts to the stand-in; the response code. */
    private fun post(server: BackendServer, path: String, json: String) = call(server, path, "application/json", json)

    private fun call(server: BackendServer, path: String, type: String, body: String): Int {
        val http = URL("http://127.0.0.1:${server.port()}$path").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", type)
        http.outputStream.use { it.write(body.toByteArray()) }
        return http.responseCode
    }
}
