/*
 * Puts HomeScreen into a ComposeView and wires it to the fragment's view models, the router and
 * navigation.
 */
package nl.brisavio.customer.app.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import app.base.BaseFragment
import app.ext.setContentWithStrategy
import app.home.HomeScreen
import app.home.HomeViewModel
import app.ui.main.MainViewModel
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.ui.main.MainTabActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The home tab (R.id.home_destination): the CMS home page of [HomeScreen].
 */
class HomeFragment : BaseFragment() {
    /**
     * Scoped to this fragment, unlike the shared MainViewModel.
     */
    private val homeViewModel: HomeViewModel by viewModel()

    // Shared with the hosting activity and the other tabs.
    private val mainViewModel: MainViewModel by activityViewModel()
    /**
     * The same DeepLinkRouter serves as HomeScreen's URL manager and opens promotion URLs.
     */
    private val deepLinkRouter: DeepLinkRouter by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).setContentWithStrategy {
            // activity is null when the host is not a MainTabActivity, and HomeScreen receives it
            // that way; placement fetches go straight to the home view model.
            HomeScreen(
                activity = activity as? MainTabActivity,
                navController = findNavController(),
                urlManager = deepLinkRouter,
                homeViewModel = homeViewModel,
                mainViewModel = mainViewModel,
                // The cart count in the bottom bar follows the cart.
                onProductAddedToCart = { mainViewModel.refresh() },
                onPromotionUrlOpen = { url -> deepLinkRouter.openUrl(activity, url) },
                onFetchHomePlacements = homeViewModel::fetchHomePlacements,
            )
        }
}
