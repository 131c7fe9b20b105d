/*
 * Shows the cart screen by hosting the CartHostScreen composable in a fragment and linking its
 * callbacks to navigation, view models and the host activity. The fragment reads an optional
 * add-to-cart URL from its navigation arguments, collects the wish-list UI state and passes both
 * down, and each user action comes back up as a lambda. Callbacks either navigate with the
 * fragment's NavController, call into MainTabActivity, or update view models. A saveable
 * product-list value lets a promotion link open one product list over the cart until it is
 * dismissed.
 */
package nl.brisavio.customer.app.ui.cart

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import app.ui.cart.CartFragmentArgs
import app.ui.cart.CartHostScreen
import app.delivery.Destination
import app.ui.main.MainViewModel
import app.ext.collectAsStateWithLifecycle
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.ui.credentials.registration.RegistrationFragment
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.model.PLPType
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.plp.ProductListParams
import drareria.DrareRiaViewModel
import ui.theme.AppTheme
import app.ui.wishlist.WishListUiState
import app.ui.wishlist.WishListViewModel

class CartFragment : Fragment() {
    private val cartViewModel: WishListViewModel by viewModel()
    /**
     * navViewModel and analyticsViewModel are activity-scoped, so their state is shared with other
     * fragments of the same activity, while cartViewModel belongs to this fragment alone.
     */
    private val navViewModel: MainViewModel by activityViewModel()
    private val analyticsViewModel: DrareRiaViewModel by activityViewModel()
    private val linkHandler: DeepLinkRouter by inject()
    /**
     * navArgs parses the arguments lazily, on first access in onCreateView.
     */
    private val argsLazy: CartFragmentArgs by navArgs()

    /**
     * Builds the view with requireContext, so it must run while the fragment is attached.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the view tree's lifecycle, so the composition is
        // torn down with the fragment's view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // searchTerm is non-null, so a missing URL is replaced by an empty one.
        val url = argsLazy.addToCartUrl ?: ""
        setContent {
            // Holds at most one set of params, so a second promotion link replaces the first
            // rather than stacking; null means no product list is open.
            val productListParams = rememberSaveable {
                mutableStateOf<ProductListParams?>(null)
            } //only support one layer back

            AppTheme {
                // The empty WishListUiState is shown until the view model's flow emits, and
                // collection pauses while the lifecycle is below its active state.
                val uiState by cartViewModel.uiState.collectAsStateWithLifecycle(
                    initialValue = WishListUiState()
                )

                // Every callback that casts activity with as? does nothing when the host is not
                // MainTabActivity or the fragment is detached. Closing order confirmation first
                // shows the bottom bar, then navigates to discover, then switches the activity's
                // tab.
                CartHostScreen(
                    modifier = Modifier.fillMaxSize(),
                    appNavController = findNavController(),
                    searchTerm = url,
                    wishListUiState = uiState,
                    productListParams = productListParams.value,
                    onAddToWishlist = { enrollResult, input ->
                        if (enrollResult == null) {
                            // A null enrollResult sends the user to registration instead of adding
                            // the entry.
                            findNavController().navigate(R.id.registration_fragment, bundleOf(), navOptions {
                                // Pops the back stack up to and including onboarding, so Back from
                                // registration does not return to it.
                                popUpTo(R.id.onboarding_fragment) {
                                    inclusive = true
                                }
                            })
                        } else {
                            // Only reached when enrollResult is non-null.
                            cartViewModel.addEntry(input)
                        }
                    },
                    onMissingPromotionClick = { url ->
                        val uri = Uri.parse(url)
                        val params = linkHandler.resolvePlpRequest(uri)
                        if (params != null) {
                            // Links that resolvePlpRequest cannot map return null and are ignored,
                            // leaving any open list unchanged.
                            productListParams.value = params
                        }
                    },
                    onOpenCustomerService = { linkHandler.openCustomerService(activity) },
                    onOpenCustomerServiceForgottenEmail = { linkHandler.openForgottenEmail(activity) },
                    onGoToLogin = {
                        findNavController().navigate(
                            R.id.registration_fragment,
                            RegistrationFragment.createArgs(
                                Destination.CheckoutDestination
                            )
                        )
                    },
                    onGoToOrderConfirmation = { (activity as? MainTabActivity)?.openCheckoutOverview() },
                    onShowBottomNav = navViewModel::showBottomNav,
                    onOrderConfirmationClose = {
                        navViewModel.showBottomNav()
                        findNavController().navigate(
                            R.id.discover_fragment,
                            bundleOf(),
                            navOptions { popUpTo(R.id.onboarding_fragment) { inclusive = true } }
                        )
                        (activity as? MainTabActivity)?.openDiscoverTab(true)
                    },
                    onOpenAccountTab = {
                        (activity as? MainTabActivity)?.openAccountTab()
                    },
                    onGoToWishList = {
                        (activity as? MainTabActivity)?.openFavorites()
                    },
                    onHideBottomNav = { navViewModel.hideBottomNav() },
                    onOpenSearch = { (activity as? MainTabActivity)?.showSearchField() },
                    onMagnify = { (activity as? MainTabActivity)?.updateSearchText(it) },
                    onClearScan = { analyticsViewModel.resetState() },
                    onDrareRia = { navViewModel.openDrareRia() },
                    showDrareRia = { navViewModel.openDrareRia() },
                    onMedGuideClick = { (activity as? MainTabActivity)?.openMedGuide() },
                    onGoToPurchasedProducts = {
                        (activity as? MainTabActivity)?.openProductList(
                            ProductListParams(plpType = PLPType.PURCHASED_PRODUCTS)
                        )
                    },
                    onPlpDismiss = { productListParams.value = null }
                )
            }
        }
    }
}
