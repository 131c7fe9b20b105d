package nl.brisavio.customer.jobs

import android.Manifest
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.host.AppHost
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The loyalty club (J22-J27) on its screens: enrolment, attaching a card, the member card, personal offers, points and
 * their donation, the baby club and the extra-discount page, each from the app's start against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // the club page is a lazy list: a tall screen composes all of it
class LoyaltyJobsTest {
    private lateinit var activity: MainTabActivity

    /**
     * Starts the app and signs in [uid] on the welcome's login; with [newAccount], the account (with the JSON members
     * [more]) is first made at the stand-in as another client would.
     */
    private fun start(uid: String = "jan@example.com", newAccount: Boolean = false, more: String = "") {
        if (newAccount) {
            val http = URL("http://127.0.0.1:${AppHost.PORT}/occ/v2/brisavio/users").openConnection() as HttpURLConnection
            http.requestMethod = "POST"
            http.doOutput = true
            http.setRequestProperty("Content-Type", "application/json")
            http.outputStream.use { it.write("""{"uid":"$uid","password":"Welkom123!","firstName":"Piet","lastName":"Pietersen"$more}""".toByteArray()) }
            assertEquals(201, http.responseCode)
        }
        activity = AppHost.launchSignedIn(uid) as MainTabActivity
    }

    /** The account page, from the club's account icon. */
    private fun openAccount() {
        tap("Club")
        tap("Account")
    }

    private fun screen(): View = activity.window.decorView
    private fun sheet(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView

    /** Taps [text] on [root] (the screen or the open sheet) once it shows. */
    private fun tap(text: String, root: () -> View? = ::screen) =
        assertTrue("nothing to tap shows $text", AppHost.await { root()?.let { runCatching { AppHost.tap(it, text) }.isSuccess } == true })

    private fun shows(text: String, root: () -> View? = ::screen) =
        assertTrue("$text not shown: ${root()?.let(AppHost::texts)}", AppHost.await(20_000) { root()?.let { text in AppHost.texts(it) } == true })

    /** Ticks the check box (an image without text) just before [text] on [root]. */
    private fun tickBefore(text: String, root: View?) {
        val parent = checkNotNull(AppHost.node(checkNotNull(root)) { n -> n.children.any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true } })
        val i = parent.children.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
        parent.children[i - 1].config[SemanticsActions.OnClick].action?.invoke()
        AppHost.settle()
    }

    /** Types [text] into the field that shows [label] (else the first field) on [root]. */
    private fun type(root: View?, text: String, label: String? = null) {
        val field = checkNotNull(AppHost.node(checkNotNull(root)) { n ->
            SemanticsActions.SetText in n.config && (label == null || n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true)
        }) { "no field $label" }
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        AppHost.settle()
    }

    /** The enrolment's "Become a member": agrees to the club's terms in the sheet, saves and closes the confirmation. */
    private fun joinInTheSheet() {
        tap("Become a member")
        shows("Ik ga akkoord met de spaarvoorwaarden", ::sheet)
        tickBefore("Ik ga akkoord met de spaarvoorwaarden", sheet())
        tap("Save", ::sheet)
        shows("We are setting up your membership.", ::sheet)
        tap("Close sheet", ::sheet)
    }

    /** J22: a new account joins the club from the Club tab and lands on the member page. */
    @Test
    fun aNewMemberEnrolsFromTheClubTab() = AppHost.withBackend {
        start("piet@example.com", newAccount = true)
        tap("Club")
        tap("Become a member")
        joinInTheSheet()
        shows("Your points")
        assertEquals(true, KVApp.user?.loyalty)
    }

    /** J22: a new account joins from the account menu and lands on the member's account page. */
    @Test
    fun aNewMemberEnrolsFromTheAccountMenu() = AppHost.withBackend {
        start("piet@example.com", newAccount = true)
        openAccount()
        tap("Become a loyal customer")
        joinInTheSheet()
        shows("My card")
        assertEquals(true, KVApp.user?.loyalty)
        // Back leaves the account for the club page it was opened from, not for the enrolment
        activity.onBackPressedDispatcher.onBackPressed()
        shows("Your points")
    }

    /** A new account that may join the baby club enrols from the account's baby club entry: the baby club shows, Back the account. */
    @Test
    fun aNewMemberEnrolsForTheBabyClubFromTheAccountMenu() = AppHost.withBackend {
        start("piet@example.com", newAccount = true, more = ""","personalInformation":{"isTorteNiaAllowed":true,"children":[]}""")
        openAccount()
        tap("Baby club")
        joinInTheSheet()
        shows("Join the baby club and get gifts for you and your baby.")
        activity.onBackPressedDispatcher.onBackPressed()
        shows("My card")
    }

    /**
     * J24: a new account adds the card it has by its number; a card that needs a pin is refused first (the app sends
     * none): the sheet says why and the account stays without card, then the free card is attached at the stand-in.
     */
    @Test
    fun anExistingCardIsAttachedButOneThatNeedsAPinIsRefused() = AppHost.withBackend {
        start("piet@example.com", newAccount = true)
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        tap("Club")
        tap("Already have a card?")
        tap("Enter the number yourself", ::sheet)
        type(sheet(), "2612000000024")
        tap("Add card", ::sheet)
        shows("Wrong pin code", ::sheet)
        assertEquals(false, AppHost.call { KVApp.apis.userController.getUser() }.body?.loyalty)
        type(sheet(), "2612000000031")
        tap("Add card", ::sheet)
        shows("We are setting up your membership.", ::sheet)
        assertEquals("2612000000031", AppHost.call { KVApp.apis.userController.getUser() }.body?.loyaltyInformation?.cardNumber)
    }

    /** J23: the member card shows the member's card number. */
    @Test
    fun theMemberCardShowsItsNumber() = AppHost.withBackend {
        start()
        openAccount()
        tap("My card")
        shows("2612000000017")
        shows("1250 Points")
    }

    /** J25: a member activates an offer on the club page, and the all-offers list opens with every valid offer. */
    @Test
    fun anOfferIsActivatedAndAllOffersOpen() = AppHost.withBackend {
        start()
        tap("Club")
        shows("Extra 20% op Nivea")
        tap("Activate") // the first offer's
        shows("Pending")
        val offers = AppHost.call { KVApp.apis.userController.getUserOffers() }.body!!.offers!!.flatMap { it.categoryOffers.orEmpty() }
        assertEquals(true, offers.first { it.number == "OF-1001" }.activated)
        assertEquals(false, offers.first { it.number == "OF-1002" }.activated)

        tap("Alle aanbiedingen")
        shows("Dubbele punten op luiers") // the baby club's category too
        assertFalse("Verlopen aanbieding" in AppHost.texts(screen())) // expired
    }

    /** The extra-discount page lists the member's free extras, from the club page and from a free extra of all offers. */
    @Test
    fun theExtraDiscountPageShowsTheFreeExtras() = AppHost.withBackend {
        start()
        tap("Club")
        tap("Extra discount")
        shows("Gratis extra: 2e tube tandpasta")
        assertFalse("Extra 20% op Nivea" in AppHost.texts(screen()))

        activity.onBackPressedDispatcher.onBackPressed()
        tap("Alle aanbiedingen")
        shows("Gratis extra: 2e tube tandpasta")
        tap("Activated") // a free extra needs no activation: its button opens its page
        shows("Extra discount")
    }

    /** A reward the member has too few points for shows its card on the club page, and a tap on it opens the product. */
    @Test
    fun aPointsRewardCardOpensItsProduct() = AppHost.withBackend {
        start()
        tap("Club")
        tap("Gratis shampoo")
        shows("Nivea Men Shampoo Anti-Roos 250 ml")
    }

    /** J26: the points of receipt R-1002 are added from the account menu and then donated from the club's donate page. */
    @Test
    fun pointsFromAReceiptAreAddedAndDonated() = AppHost.withBackend {
        start()
        openAccount()
        tap("Add points")
        tap("Upload receipt")
        type(sheet(), "R-1002", label = "Bonnummer*")
        type(sheet(), "8.75", label = "Totaalbedrag*")
        tap("Add points", ::sheet)
        shows("Points added", ::sheet)
        assertTrue(AppHost.await { KVApp.user?.loyaltyInformation?.pointsBalance == "1370" })

        tap("Club")
        shows("1370")
        tap("Doneren")
        shows("Punten doneren")
        tap("1000 punten")
        tap("Donate now")
        shows("Donatie Voedselbank 1000 punten")
        tap("Add") // the donation, paid with points on the payment screen
        tap("Cart")
        shows("1 products")
        shows("€ 10,00")
    }

    /** J26: a receipt the stand-in doesn't know, or one already claimed, adds no points and the sheet says why. */
    @Test
    fun aReceiptIsClaimedOnlyOnce() = AppHost.withBackend {
        start()
        openAccount()
        tap("Add points")
        fun claim(receipt: String) {
            tap("Upload receipt")
            type(sheet(), receipt, label = "Bonnummer*")
            type(sheet(), "12.50", label = "Totaalbedrag*")
            tap("Add points", ::sheet)
        }
        claim("R-9999")
        shows("Unknown receipt", ::sheet)
        assertFalse("Thank you" in AppHost.texts(sheet()!!)) // a refused receipt gets no thanks
        tap("Close sheet", ::sheet)
        claim("R-1001")
        shows("Points added", ::sheet)
        shows("Thank you", ::sheet)
        tap("Close sheet", ::sheet)
        claim("R-1001")
        shows("Receipt already claimed", ::sheet)
        assertEquals("1300", AppHost.call { KVApp.apis.userController.getUser() }.body?.loyaltyInformation?.pointsBalance)
    }

    /** J27: the join sheet's Next goes off for a date that is none, and for a due date more than eight months ahead. */
    @Test
    fun birthDatesOutsideTheRulesAreRefused() = AppHost.withBackend {
        start()
        openBabyClubJoin()
        fun nextIsOn(date: String): Boolean {
            type(sheet(), date)
            val next = checkNotNull(AppHost.node(checkNotNull(sheet())) { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Next" } == true })
            return SemanticsProperties.Disabled !in next.config
        }
        assertTrue(nextIsOn(LocalDate.now().plusMonths(7).toString()))
        assertFalse(nextIsOn("31-02-2024"))
        assertFalse(nextIsOn(LocalDate.now().plusMonths(9).toString()))
    }

    /** J27: a member joins the baby club for a child born two months ago: the gift is ordered and the child added. */
    @Test
    fun theBabyClubIsJoinedForABornChild() = AppHost.withBackend {
        start()
        openBabyClubJoin()
        type(sheet(), LocalDate.now().minusMonths(2).toString())
        tap("Next", ::sheet)
        type(sheet(), "Sem", label = "Voornaam*")
        tap("Join the baby club", ::sheet)
        shows("Order your free baby gift.", ::sheet)
        assertTrue(AppHost.await { KVApp.user?.personalInformation?.children?.singleOrNull()?.firstName == "Sem" })
        assertEquals(true, KVApp.user?.personalInformation?.isTorteNiaAllowed)
    }

    /** J27: a member joins the baby club for a pregnancy: the due date is sent as soon as it is chosen. */
    @Test
    fun theBabyClubIsJoinedForAPregnancy() = AppHost.withBackend {
        start()
        openBabyClubJoin()
        val due = LocalDate.now().plusMonths(3).toString()
        type(sheet(), due)
        tap("Next", ::sheet)
        shows("Order your free baby gift.", ::sheet)
        assertTrue(AppHost.await { KVApp.user?.personalInformation?.pregnant == true })
        assertEquals(due, KVApp.user?.personalInformation?.pregnancyDueDate)
    }

    /** J27: a baby club member edits the first name of a child on the personal details page. */
    @Test
    fun aChildIsEdited() = AppHost.withBackend {
        start("els@example.com")
        openAccount()
        tap("Personal details")
        tap("Noor")
        tap("Edit baby club", ::sheet)
        type(sheet(), "Noortje", label = "Voornaam*")
        tap("Update", ::sheet)
        shows("Your child's details have been updated")
        shows("Noortje")
        assertEquals("Noortje", AppHost.call { KVApp.apis.userController.getUser() }.body?.personalInformation?.children?.single()?.firstName)
    }

    /** J27: a baby club member adds a child on the personal details page, which says it is added. */
    @Test
    fun aChildIsAddedOnThePersonalDetailsPage() = AppHost.withBackend {
        start("els@example.com")
        openAccount()
        tap("Personal details")
        tap("Add child")
        type(sheet(), LocalDate.now().minusMonths(1).toString())
        tap("Next", ::sheet)
        type(sheet(), "Sem", label = "Voornaam*")
        tap("Join the baby club", ::sheet)
        shows("Your child has been added")
        assertTrue(AppHost.await { KVApp.user?.personalInformation?.children?.map { it.firstName } == listOf("Sem", "Noor") })
    }

    /** The baby club's join sheet, from the member's club page. */
    private fun openBabyClubJoin() {
        tap("Club")
        tap("Join the baby club and get gifts for you and your baby.") // the club page's box
        tap("Join the baby club and get gifts for you and your baby.") // the baby club page's
        shows("Next", ::sheet)
    }
}
