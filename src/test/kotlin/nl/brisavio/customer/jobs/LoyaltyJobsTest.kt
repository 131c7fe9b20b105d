package nl.brisavio.customer.jobs

import app.account2.AccountViewModel
import app.lantavik.offers.UserOffersViewModel
import app.tortenia.DueDateError
import app.tortenia.JoinStep
import app.tortenia.TorteNiaViewModel
import app.ui.cards.LantaVikViewModel
import app.ui.enrollment.BecomeMemberViewModel
import app.ui.enrollment.EnrollmentStep
import donate.DonateDetailViewModel
import java.time.LocalDate
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.account.mycard.MyCardViewModel
import nl.brisavio.customer.app.ui.main.LoginUseCase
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

/**
 * The loyalty club (J22-J27): club home, member card, attaching a card, personal offers, points and the baby club,
 * each from the app's start against the stand-in, signed in through LoginUseCase.
 */
@RunWith(RobolectricTestRunner::class)
class LoyaltyJobsTest {
    private fun start(uid: String? = "jan@example.com"): MainTabActivity {
        AppHost.skipWelcome()
        val activity = AppHost.launch() as MainTabActivity
        if (uid != null) login(uid)
        return activity
    }

    private fun login(uid: String, password: String = "Welkom123!") {
        var ok = false
        AppHost.call { AppHost.koin<LoginUseCase>().login(uid, password, { ok = true }, {}) }
        assertTrue(ok)
        assertTrue(AppHost.await { KVApp.user?.uid == uid })
    }

    /** J22: a member's club home loads the account page of the CMS; a guest gets the static advantage lists. */
    @Test
    fun clubHomeShowsTheAccountPageToAMemberAndAdvantagesToAGuest() = AppHost.withBackend {
        val activity = start(uid = null)
        AppHost.tap(activity, "Club")
        assertTrue(AppHost.await { "Cash back" in AppHost.texts(activity) })
        val guest = AppHost.koin<LantaVikViewModel>()
        assertTrue(AppHost.await { guest.uiState.value.advantages != null })
        assertEquals(5, guest.uiState.value.advantages!!.size)
        assertEquals(3, guest.uiState.value.torteNiaAdvantages!!.size)
        assertNull(guest.uiState.value.components)

        login("jan@example.com")
        val member = AppHost.koin<LantaVikViewModel>()
        assertTrue(AppHost.await { !member.uiState.value.components.isNullOrEmpty() })
        assertTrue(member.uiState.value.components!!.any { it.uid == "account-intro" })
        assertNull(member.uiState.value.advantages)
        AppHost.tap(activity, "Club") // signing in leads home
        assertTrue(AppHost.await { "1250" in AppHost.texts(activity) }) // the page's points component
    }

    /** J23: the member card shows the card number of the signed-in user. */
    @Test
    fun memberCardShowsTheUsersCardNumber() = AppHost.withBackend {
        start()
        val viewModel = AppHost.koin<MyCardViewModel>()
        assertTrue(AppHost.await { viewModel.uiState.value.cardNumber != null })
        assertEquals("2612000000017", viewModel.uiState.value.cardNumber)
        assertEquals(5, viewModel.uiState.value.advantages!!.size)
    }

    /**
     * J24: a new user without a card attaches a free card; a card that needs a pin is refused (the app sends none),
     * and a user who already has a card is refused.
     */
    @Test
    fun aNewUserAttachesAFreeCard() = AppHost.withBackend {
        start(uid = null)
        val registered = AppHost.call {
            KVApp.apis.userController.registerUser(
                mapOf("uid" to "piet@example.com", "password" to "Welkom123!", "firstName" to "Piet", "lastName" to "Pietersen"),
            )
        }
        assertTrue(registered.isSuccessful)
        login("piet@example.com")
        assertFalse(KVApp.user?.loyalty == true)
        val viewModel = AppHost.koin<BecomeMemberViewModel>()
        assertTrue(AppHost.await { viewModel.state.value.requestCardForm != null })

        viewModel.attachCard("2612000000024")
        assertTrue(AppHost.await { viewModel.state.value.errorMsg != null })
        assertEquals(EnrollmentStep.OPT_IN, viewModel.state.value.request)

        viewModel.attachCard("2612000000031")
        assertTrue("request: ${viewModel.state.value.request}, error: ${viewModel.state.value.errorMsg}", AppHost.await(30_000) { viewModel.state.value.request == EnrollmentStep.ACTIVATED })
        assertNull(viewModel.state.value.errorMsg)
        val user = AppHost.call { KVApp.apis.userController.getUser() }.body
        assertEquals("2612000000031", user?.loyaltyInformation?.cardNumber)

        viewModel.attachCard("2612000000024")
        assertTrue(AppHost.await { viewModel.state.value.errorMsg != null })
        assertEquals(EnrollmentStep.ACTIVATED, viewModel.state.value.request)
    }

    /** J25: the personal offers list the user's valid offers; activating one marks it activated at the stand-in. */
    @Test
    fun activatingAPersonalOfferMarksItActivated() = AppHost.withBackend {
        start()
        val viewModel = AppHost.koin<UserOffersViewModel>()
        viewModel.getAllUserOffers("offercat-weekly")
        assertTrue(AppHost.await { viewModel.uiState.value.allOffers != null })
        val weekly = viewModel.uiState.value.allOffers!!.first { it.categoryId == "weekly" }
        val numbers = weekly.offers!!.map { it.number }
        assertTrue("OF-1001" in numbers)
        assertFalse("OF-0999" in numbers) // expired

        viewModel.activateOffer("offercat-weekly", "OF-1001")
        assertTrue(AppHost.await { viewModel.uiState.value.activatedOffersIds?.contains("OF-1001") == true })
        val offers = AppHost.call { KVApp.apis.userController.getUserOffers() }.body!!.offers!!
        assertEquals(true, offers.flatMap { it.categoryOffers.orEmpty() }.first { it.number == "OF-1001" }.activated)
    }

    /** J25: an offer the stand-in doesn't know is not activated and leaves an error. */
    @Test
    fun anUnknownOfferIsNotActivated() = AppHost.withBackend {
        start()
        val viewModel = AppHost.koin<UserOffersViewModel>()
        viewModel.activateOffer("offercat-weekly", "OF-9999")
        assertTrue(AppHost.await { viewModel.uiState.value.exception != null })
        assertNull(viewModel.uiState.value.activatedOffersIds)
    }

    /** J26: the points of receipt R-1001 are added once; a second claim and an unknown receipt are refused. */
    @Test
    fun pointsFromAReceiptAreAddedOnce() = AppHost.withBackend {
        start()
        val viewModel = AppHost.koin<AccountViewModel>()
        val form = viewModel.loyaltyForm
        assertTrue(AppHost.await { form.state.value.currentStepFields.isNotEmpty() })
        fun claim(receipt: String) {
            val fields = form.state.value.currentStepFields
            form.setFieldValue(fields.first { it.name == "receiptNumber" }, receipt)
            form.setFieldValue(fields.first { it.name == "receiptTotalAmount" }, "12.50")
            viewModel.submitLoyaltyPoints()
            assertTrue(AppHost.await { !form.state.value.isLoading })
        }
        claim("R-1001")
        assertTrue(form.state.value.isSubmitted)
        assertTrue(AppHost.await { KVApp.user?.loyaltyInformation?.pointsBalance == "1300" })

        for (receipt in listOf("R-1001", "R-9999")) {
            claim(receipt)
            assertFalse(form.state.value.isSubmitted)
            assertNotNull(form.state.value.errorString)
        }
        assertEquals("1300", AppHost.call { KVApp.apis.userController.getUser() }.body?.loyaltyInformation?.pointsBalance)
    }

    /** J26: the club's donate banner opens the donate page with the CMS page's title and paragraph; a missing page gives an error. */
    @Test
    fun donatePageShowsItsParagraphs() = AppHost.withBackend {
        val activity = start()
        AppHost.tap(activity, "Club")
        assertTrue(AppHost.await { "Doneren" in AppHost.texts(activity) })
        AppHost.tap(activity, "Doneren")
        assertTrue(AppHost.await { "Punten doneren" in AppHost.texts(activity) })
        assertTrue(AppHost.texts(activity).any { "Doneer je punten aan een goed doel" in it })

        val missing = AppHost.koin<DonateDetailViewModel>()
        missing.getDonateComponent("cmsitem://no-such-page")
        assertTrue(AppHost.await { missing.state.value.exception != null })
        assertFalse(missing.state.value.loading)
    }

    /** J27: a birth date two months ago leads to the gift form; its first name is required; joining adds the child. */
    @Test
    fun joiningTheBabyClubWithARecentBirthDate() = AppHost.withBackend {
        start()
        val viewModel = AppHost.koin<TorteNiaViewModel>()
        viewModel.onDueDateChanged(LocalDate.now().minusMonths(2).toString())
        assertTrue(viewModel.state.value.isValidBirthDate)
        viewModel.updatePhase()
        assertEquals(JoinStep.BABY_WITH_GIFT, viewModel.state.value.step)
        val join = viewModel.joinFormStepUseCase
        assertTrue(AppHost.await { join.state.value.form != null })

        var joined: Boolean? = null
        join.validateAndSubmitForm(true) { joined = it } // no first name yet
        assertEquals(false, joined)
        assertTrue(join.state.value.errors!!.any { it.violated })

        joined = null
        join.setFieldValue(join.state.value.currentStepFields.first { it.name == "firstName" }, "Sem")
        join.validateAndSubmitForm(true) { joined = it }
        assertTrue(AppHost.await { joined != null })
        assertEquals(true, joined)
        assertTrue(AppHost.await { KVApp.user?.personalInformation?.children?.size == 1 })
        assertEquals(true, KVApp.user?.personalInformation?.isTorteNiaAllowed)
    }

    /** J27: the birth date rules: not a date, and a due date more than eight months ahead. */
    @Test
    fun birthDatesOutsideTheRulesAreRefused() = AppHost.withBackend {
        start()
        val viewModel = AppHost.koin<TorteNiaViewModel>()
        viewModel.onDueDateChanged("31-02-2024")
        assertEquals(DueDateError.INVALID_DATE, viewModel.state.value.dateError)
        viewModel.onDueDateChanged(LocalDate.now().plusMonths(9).toString())
        assertEquals(DueDateError.INVALID_PREGNANCY, viewModel.state.value.dateError)
        assertFalse(viewModel.state.value.isValidBirthDate)
        viewModel.updatePhase()
        assertEquals(JoinStep.BIRTH_DATE, viewModel.state.value.step)
        assertNotNull(viewModel.state.value.dateError)
    }
}
