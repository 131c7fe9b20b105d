/*
 * Hosts the Compose order confirmation screen in a fragment and connects its callbacks to
 * navigation and view-model actions. On first creation it asks OrderConfirmationViewModel to load
 * the placed order and the user's preferences, and the screen renders that view model's state.
 * Closing and two of the membership banners navigate within the main graph, popping back to and
 * including homeFragment, and update the selected tab when the host is MainTabActivity. Newsletter
 * banners save a subscription choice through the same view model, while the activity-scoped
 * MainViewModel is told when shopping continues and when this screen resumes.
 */
package nl.brisavio.customer.app.ui.cart.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import app.delivery.Destination
import app.ext.collectAsStateWithLifecycle
import app.ui.main.MainViewModel
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.ui.enrollment.BecomeMemberFragment
import nl.brisavio.customer.app.ui.main.MainTabActivity
import ui.cart.order.MembershipSection
import ui.cart.order.OrderConfirmationScreen
import ui.cart.order.OrderConfirmationViewModel
import ui.cart.order.SubscriptionType
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.compose.singletons.renderStatusBar
import ui.theme.ColorPalette

/**
 * Fragment for Order Confirmation.
 *
 * This fragment hosts the Compose order confirmation screen.
 */
class OrderConfirmationFragment : Fragment() {

    // Shared with the hosting activity.
    private val orderViewModel: MainViewModel by activityViewModel()
    /**
     * Scoped to this fragment, unlike orderViewModel, so its loaded order and preferences belong
     * to this screen alone.
     */
    private val consentViewModel: OrderConfirmationViewModel by viewModel()
    /**
     * Koin's inject resolves lazily, on the first customer-service tap.
     */
    private val sessionManager: DeepLinkRouter by inject()

    /**
     * The view is a ComposeView built here, so there is no layout resource for this screen.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // the overview shows the user's latest order
        if (savedInstanceState == null) {
            // Skipped when the fragment is rebuilt from saved state, so the loads run once per
            // fresh entry rather than on every view recreation.
            consentViewModel.loadPlacedOrder(null)
            consentViewModel.loadUserPreferences()
        }
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view tree's lifecycle owner, so it ends with
            // the fragment's view rather than with the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Read through a delegate, so each new state emission recomposes the screen.
                val state by consentViewModel.state.collectAsStateWithLifecycle()
                renderStatusBar(ColorPalette.statusBarColor())
                OrderConfirmationScreen(
                    modifier = Modifier.fillMaxSize(),
                    orderConfirmationUiState = state,
                    onClose = {
                        orderViewModel.onContinueShopping()
                        val navHostFragment = Navigation.findNavController(this)
                        navHostFragment.navigate(
                            R.id.nav_graph_main,
                            bundleOf(),
                            NavOptions.Builder().setPopUpTo(R.id.homeFragment, true).build(),
                        )
                        (activity as? MainTabActivity)?.selectHomeTab(true)
                    },
                    onBannerButtonClick = { section ->
                        when (section) {
                            // Passes OrderConfirmationDestination as the become-member argument,
                            // and popUpTo homeFragment with inclusive true removes this
                            // confirmation from the back stack.
                            MembershipSection.BECOME_MEMBER -> {
                                val navHostFragment = Navigation.findNavController(this)
                                navHostFragment.navigate(
                                    R.id.becomeMemberFragment,
                                    BecomeMemberFragment.createArguments(
                                        Destination.OrderConfirmationDestination,
                                    ),
                                    NavOptions.Builder().setPopUpTo(R.id.homeFragment, true).build(),
                                )
                            }
                            // After navigating to the profile, selectProfileTab keeps the bottom
                            // tabs in step; the as? cast makes the call a no-op under any other
                            // host activity.
                            MembershipSection.BENEFITS -> {
                                val navHostFragment = Navigation.findNavController(this)
                                navHostFragment.navigate(
                                    R.id.profileFragment,
                                    bundleOf(),
                                    NavOptions.Builder().setPopUpTo(R.id.homeFragment, true).build(),
                                )
                                (activity as? MainTabActivity)?.selectProfileTab()
                            }
                            // The two newsletter sections map to different types, NEWSLETTER to
                            // NEWSLETTER_SUBSCRIPTION and MEMBER_NEWSLETTER to
                            // OFFERS_SUBSCRIPTION; every other section does nothing.
                            MembershipSection.NEWSLETTER -> consentViewModel.savePreference(SubscriptionType.NEWSLETTER_SUBSCRIPTION)
                            MembershipSection.MEMBER_NEWSLETTER -> consentViewModel.savePreference(SubscriptionType.OFFERS_SUBSCRIPTION)
                            else -> {}
                        }
                    },
                    onNewsletterBannerClosed = { consentViewModel.loadUserPreferences() },
                    onOpenCustomerService = { sessionManager.openCustomerService(activity) },
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from another screen or app, not only the first
        // display.
        orderViewModel.onScreenResumed()
    }
}
