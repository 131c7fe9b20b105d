/*
 * Opens product pages in the started app and checks what they show and do: the add-to-cart
 * confirmation, variant switching, the review summary with helpful votes and reports, review
 * sorting and search, sharing, the out-of-stock state for guests and signed-in users, and the
 * wishlist. Each test runs inside AppHost.withBackend. It reaches a page either through open(), a
 * deep link on the local port, or through signedInOn(), a search after signing in. Every step goes
 * on only once AppHost.await returns true for the text it expects.
 */
package nl.brisavio.customer.jobs

import android.content.Intent
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import nl.brisavio.customer.host.AppHost
import nl.brisavio.customer.host.AppHost.dialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The product page (J14), its reviews (J15), the wishlist heart (J16) and notify-me, walked from the started app against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProductJobsTest {
    @Test
    fun theProductPageShowsTheProductAndAddsItToTheCart() = AppHost.withBackend {
        val page = open("100004")
        // The page must show the name, the price text "24.99" and a line of its description
        // together before the cart is touched.
        assertTrue(AppHost.await { AppHost.texts(page).containsAll(listOf("Oral-B Pro 3 Elektrische Tandenborstel", "24.99", "Met drukcontrole")) })
        // The button may lie below the fold, so it is first scrolled into view, and the test fails
        // if it can't be reached.
        assertTrue(AppHost.scrollTo(page, "Add to cart"))
        AppHost.tap(page, "Add to cart")
        // The confirmation dialog names the added quantity and product, so one tap must give "1 x"
        // followed by the product name.
        assertTrue(AppHost.await { "1 x Oral-B Pro 3 Elektrische Tandenborstel" in AppHost.texts(dialog()) })
    }

    @Test
    fun aProductSwitchesVariantAndItsReviewsAreVotedAndReported() = AppHost.withBackend {
        val page = open("200012")
        assertTrue(AppHost.await { "Maybelline Color Sensational Lipstick Nude" in AppHost.texts(page) })
        AppHost.tap(page, "Kleur")
        // The variant picker lists its heading and then the variants in a fixed order, with the
        // current one (Nude) among them.
        assertEquals(listOf("Choose a variant", "Rood", "Nude", "Roze"), AppHost.texts(dialog()))
        AppHost.tap(dialog(), "Rood")
        assertTrue(AppHost.await { "Maybelline Color Sensational Lipstick Rood" in AppHost.texts(page) })

        // the summary of the red one's reviews: 4.0 of 1 review, one of 4 stars
        assertTrue(AppHost.scrollTo(page, "See all reviews"))
        val summary = AppHost.texts(page)
        // The slice between "Reviews" and "See all reviews" holds the average, the review count in
        // brackets, and then each star level from 5 down to 1 followed by its count. Here one
        // review gives 4.0 (1), and only the 4 has a count of 1. If "Reviews" were missing,
        // indexOf would give -1 and the slice would start at 0.
        assertEquals(listOf("4.0", " (1)", "5", "0", "4", "1", "3", "0", "2", "0", "1", "0"), summary.subList(summary.indexOf("Reviews") + 1, summary.indexOf("See all reviews")))
        AppHost.tap(page, "See all reviews")
        assertTrue(AppHost.await { AppHost.texts(dialog()).containsAll(listOf("Mooie kleur", "Blijft lang zitten.", "1 reviews")) })

        // The vote button carries its count in its label, so voting once turns "Helpful (0)" into
        // "Helpful (1)".
        AppHost.tap(dialog(), "Helpful (0)")
        assertTrue(AppHost.await { "Helpful (1)" in AppHost.texts(dialog()) })
        AppHost.tap(dialog(), "Report review")
        AppHost.tap(dialog(), "Spam or advertising")
        // The report must mark the review in the dialog and also show the thank-you text on the
        // page underneath.
        assertTrue(AppHost.await { "Reported" in AppHost.texts(dialog()) && "Thank you, your report has been sent." in AppHost.texts(page) })
    }

    @Test
    @Config(qualifiers = "h1000dp") // a phone tall enough to show the three reviews
    fun reviewsAreSortedAndSearched() = AppHost.withBackend {
        val page = open("100001")
        assertTrue(AppHost.await { AppHost.scrollTo(page, "See all reviews") })
        AppHost.tap(page, "See all reviews")
        // newest first
        assertTrue(AppHost.await { headlines() == listOf("Goede shampoo", "Prima", "Roos weg") })

        AppHost.tap(dialog(), "Most recent")
        // The sort control is tapped by its current label, "Most recent", and then the new order
        // is chosen. Lowest rating first moves "Prima" ahead of the newest review.
        AppHost.tap(dialog(), "Lowest rating")
        assertTrue(AppHost.await { headlines() == listOf("Prima", "Goede shampoo", "Roos weg") })

        AppHost.press(dialog(), "Search reviews")
        AppHost.typeInto(dialog(), "Search reviews", "roos")
        // The lowercase query still finds the review headed "Roos weg", and the count text drops
        // to "1 reviews".
        assertTrue(AppHost.await { headlines() == listOf("Roos weg") && "1 reviews" in AppHost.texts(dialog()) })
    }

    @Test
    fun shareOpensTheChooserWithTheProductsLink() = AppHost.withBackend {
        val page = open("100004")
        assertTrue(AppHost.await { "Oral-B Pro 3 Elektrische Tandenborstel" in AppHost.texts(page) })
        AppHost.tap(page, "Share")
        // Robolectric records activities started from the application, so the share's chooser is
        // the next one taken from that record.
        val chooser = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The shared text must hold the same /p/{code} path that open() launches, so the shared
        // link leads back to this page.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("/p/100004"))
    }

    @Test
    fun anOutOfStockProductCantBeAddedAndAsksAGuestToLogInForNotifyMe() = AppHost.withBackend {
        val guestPage = open("100005")
        assertTrue(AppHost.await { AppHost.scrollTo(guestPage, "Contact the store") })
        assertTrue("Out of stock" in AppHost.texts(guestPage))
        // The button is found by its text in the semantics, and it counts as disabled only through
        // the Disabled property, since its text is still shown.
        val addToCart = checkNotNull(AppHost.node(guestPage) { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Add to cart" } == true })
        assertTrue(addToCart.config.contains(SemanticsProperties.Disabled))
        AppHost.tap(guestPage, "Contact the store")
        assertTrue("Log in to continue" in AppHost.texts(dialog()))
        // The login prompt is closed so the test ends with no dialog left open.
        AppHost.tap(dialog(), "Close")
    }

    @Test
    fun aSignedInUserAsksToBeNotifiedOfAnOutOfStockProduct() = AppHost.withBackend {
        val page = signedInOn("zonnebrand", "Nivea Sun Zonnebrand SPF 30 200 ml")
        assertTrue(AppHost.await { AppHost.scrollTo(page, "Contact the store") })
        AppHost.tap(page, "Contact the store")
        // the stand-in keeps the interest, so the page shows the product as one the user is told about
        assertTrue(AppHost.await { "Close to the assortment" in AppHost.texts(page) })
    }

    @Test
    fun aSignedInUserPutsTheProductOnTheWishlist() = AppHost.withBackend {
        val page = signedInOn("conditioner", "Andrélon Conditioner Intense 300 ml")
        // The first tap on "Favourites" is on the product page. The list reached after leaving
        // through Search must then hold the product, which shows the addition was kept.
        AppHost.tap(page, "Favourites")
        AppHost.tap(page, "Search")
        assertTrue(AppHost.await { "Favourites" in AppHost.texts(page) })
        AppHost.tap(page, "Favourites")
        assertTrue(AppHost.await { "Andrélon Conditioner Intense 300 ml" in AppHost.texts(page) })
    }

    /** Signs jan in on the welcome's login, searches [text] from the Search tab and opens the product [name]. */
    private fun signedInOn(text: String, name: String): View {
        val page = AppHost.launchSignedIn().window.decorView
        AppHost.tap(page, "Search")
        assertTrue(AppHost.await { "What are you looking for?" in AppHost.texts(page) })
        AppHost.press(page, "What are you looking for?")
        AppHost.typeInto(page, "What are you looking for?", text)
        assertTrue(AppHost.await { name in AppHost.texts(page) })
        AppHost.tap(page, name)
        // The || stops at the first match, so scrollTo runs only when "Add to cart" is not already
        // among the shown texts.
        assertTrue(AppHost.await { "Add to cart" in AppHost.texts(page) || AppHost.scrollTo(page, "Add to cart") })
        return page
    }

    /** Starts the app on the product's link, as from a shared link. */
    private fun open(code: String): View {
        AppHost.skipWelcome()
        return AppHost.launch("https://127.0.0.1:${AppHost.PORT}/p/$code").window.decorView
    }

    /**
     * Only the three known headlines are kept, in on-screen order, so the comparisons test sort
     * order and ignore every other text in the dialog.
     */
    private fun headlines() = AppHost.texts(dialog()).filter { it in listOf("Roos weg", "Prima", "Goede shampoo") }
}
