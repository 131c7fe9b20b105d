package nl.brisavio.customer.jobs

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.delivery.ReviewReportReason
import app.delivery.ReviewSortOrder
import app.navigation.Destination
import app.repository.CartRepository
import app.ui.productdetail.PdpReviewUiModel
import app.ui.productdetail.ProductDetailViewModel
import app.ui.wishlist.WishListUiState
import app.ui.wishlist.WishlistViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.ui.main.LoginUseCase
import nl.brisavio.customer.app.ui.productdetail.ProductReviewsViewModel
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/** Product detail (J14), reviews (J15) and the wishlist (J16), from the started app through its Koin graph to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProductJobsTest {
    @Test
    fun productDetailShowsTheProductAndAddsItToTheCart() = AppHost.withBackend {
        AppHost.skipWelcome()
        val activity = AppHost.launch() as MainTabActivity
        activity.openProductDetails("100004")
        assertTrue(AppHost.await { "€ 24,99" in AppHost.texts(activity) })
        val viewModel = productDetail()
        viewModel.loadProduct("100004")
        assertTrue(AppHost.await { viewModel.uiState.value.productUiState != null })
        val product = viewModel.uiState.value.productUiState!!.product
        assertEquals("Oral-B Pro 3 Elektrische Tandenborstel", product.name)
        assertEquals(24.99, product.price?.value)
        assertTrue(AppHost.await { viewModel.reviewsUiState.value?.totalReviewCount == 2 })

        viewModel.addToCart(null, 1, Destination.ProductDetailDestination())
        val cart = AppHost.koin<CartRepository>()
        assertTrue(AppHost.await { cart.cartStateFlow.value.cart?.entries?.any { it.product?.code == "100004" && it.quantity == 1 } == true })
    }

    @Test
    fun anUnknownCodeShowsNoProductAndAVariantListsItsColours() = AppHost.withBackend {
        AppHost.skipWelcome()
        AppHost.launch()
        val viewModel = productDetail()
        viewModel.loadProduct("999999")
        AppHost.settle()
        assertNull(viewModel.uiState.value.productUiState)

        viewModel.loadProduct("200011")
        assertTrue(AppHost.await { viewModel.uiState.value.productUiState?.product?.code == "200011" })
        val colours = viewModel.variantsUiStateFlow.value
        assertTrue(colours.colorVariantState.show)
        assertEquals(setOf("200011", "200012", "200013"), colours.variants.colorVariants.map { it.code }.toSet())
    }

    @Test
    fun reviewsArePagedFromTheReviewService() = AppHost.withBackend {
        AppHost.skipWelcome()
        AppHost.launch()
        val viewModel = AppHost.koin<ProductReviewsViewModel>()
        viewModel.setProductCode("100001")
        val reviews = present(viewModel)
        // newest first
        assertTrue(AppHost.await { headlines(reviews) == listOf("Goede shampoo", "Prima", "Roos weg") })
        assertEquals(3, viewModel.uiState.value.totalReviews)
    }

    @Test
    fun reviewsCanBeSortedSearchedVotedAndReported() = AppHost.withBackend {
        AppHost.skipWelcome()
        AppHost.launch()
        val viewModel = AppHost.koin<ProductReviewsViewModel>()
        viewModel.setProductCode("100001")
        val reviews = present(viewModel)
        assertTrue(AppHost.await { reviews.size == 3 })

        viewModel.updateSort(ReviewSortOrder.LOWEST_RATING)
        assertTrue(AppHost.await { headlines(reviews) == listOf("Prima", "Goede shampoo", "Roos weg") })
        viewModel.updateSearchTerm("roos")
        assertTrue(AppHost.await { headlines(reviews) == listOf("Roos weg") })
        assertEquals(1, viewModel.uiState.value.totalReviews)

        val review = reviews.snapshot().items.first().review
        viewModel.voteReview(review, isPositive = true)
        assertTrue(AppHost.await { viewModel.uiState.value.upvotedReviews == listOf(review.ugcId) })
        viewModel.voteReview(review, isPositive = false)
        assertTrue(AppHost.await { viewModel.uiState.value.downvotedReviews == listOf(review.ugcId) })
        assertTrue(viewModel.uiState.value.upvotedReviews.isEmpty())
        viewModel.reportReview(review, "jan@example.com", ReviewReportReason.SPAM, null)
        assertTrue(AppHost.await { viewModel.uiState.value.reportedReviews == listOf(review.ugcId) })

        // a product nobody reviewed
        viewModel.clearSearchTerm()
        viewModel.setProductCode("100002")
        viewModel.retry()
        assertTrue(AppHost.await { viewModel.uiState.value.totalReviews == 0 && reviews.size == 0 })
    }

    @Test
    fun aLoggedInUserPutsAProductOnTheWishlistAndTakesItOff() = AppHost.withBackend {
        AppHost.skipWelcome()
        AppHost.launch()
        login()
        val wishlist: WishlistViewModel = GlobalContext.get().get { parametersOf(SavedStateHandle()) }
        val state = uiState(wishlist)
        assertTrue(AppHost.await { state().isLoaded && state().items.isEmpty() })

        val detail = productDetail()
        detail.loadProduct("100001")
        assertTrue(AppHost.await { detail.uiState.value.productUiState != null })
        detail.toggleWishlist()
        assertTrue(AppHost.await { state().items.map { it.item.product.code } == listOf("100001") })
        assertTrue(AppHost.await { detail.uiState.value.productUiState?.inWishlist == true })

        wishlist.removeWishlistEntry(state().items.first().item.product, 0)
        assertTrue(AppHost.await { state().isLoaded && state().items.isEmpty() })
    }

    @Test
    fun withoutALoginTheWishlistIsNotLoadedAndTheToggleDoesNothing() = AppHost.withBackend {
        AppHost.skipWelcome()
        AppHost.launch()
        val wishlist: WishlistViewModel = GlobalContext.get().get { parametersOf(SavedStateHandle()) }
        val state = uiState(wishlist)
        val detail = productDetail()
        detail.loadProduct("100001")
        assertTrue(AppHost.await { detail.uiState.value.productUiState != null })
        detail.toggleWishlist()
        AppHost.settle()
        assertFalse(state().isLoaded)
        assertTrue(state().items.isEmpty())
        assertFalse(detail.uiState.value.productUiState!!.inWishlist)
    }

    private fun productDetail(): ProductDetailViewModel = GlobalContext.get().get { parametersOf(SavedStateHandle()) }

    /** Signs jan in through the app's LoginUseCase, as the login screen does. */
    private fun login() {
        val login = AppHost.koin<LoginUseCase>()
        CoroutineScope(Dispatchers.Main).launch { login.login("jan@example.com", "Welkom123!", {}, {}) }
        // this sign-in (the registration's) routes nowhere, so it marks no success: the signed-in user shows it
        assertTrue(AppHost.await { nl.brisavio.customer.app.core.KVApp.user?.uid == "jan@example.com" })
    }

    /** The wishlist screen's state as it collects it. */
    private fun uiState(viewModel: WishlistViewModel): () -> WishListUiState {
        var latest = WishListUiState()
        viewModel.viewModelScope.launch { viewModel.uiState.collect { latest = it } }
        return { latest }
    }

    /** Takes the review pages as the reviews section's paging items do, while the view model lives. */
    private fun present(viewModel: ProductReviewsViewModel): PagingDataPresenter<PdpReviewUiModel> {
        val presenter = object : PagingDataPresenter<PdpReviewUiModel>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<PdpReviewUiModel>) {}
        }
        viewModel.viewModelScope.launch { viewModel.pagingData.collectLatest(presenter::collectFrom) }
        return presenter
    }

    private fun headlines(list: PagingDataPresenter<PdpReviewUiModel>) = list.snapshot().items.map { it.review.details?.headline }
}
