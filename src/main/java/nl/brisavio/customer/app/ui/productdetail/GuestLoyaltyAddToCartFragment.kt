/*
 * Shows a Compose screen whose primary action opens registration, tagged with the product-detail
 * source, and whose secondary action pops the back stack. Each time the view is created, it first
 * notifies the activity-scoped MainViewModel and then logs a welcome-page screen view. The view
 * model is resolved on first access through ViewModelLazyFactory and RequireActivityProvider.
 */
package nl.brisavio.customer.app.ui.productdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.base.BaseFragment
import app.ui.productdetail.GuestLoyaltyAddToCartScreen
import app.analytics.FirebaseTracker
import app.ext.navigateWithOptions
import app.ext.setContentWithStrategy
import nl.brisavio.customer.app.ui.credentials.registration.RegistrationFragment
import app.ui.main.MainViewModel
import analytics.pages.PageType2
import app.delivery.Destination as RegistrationSource

class GuestLoyaltyAddToCartFragment : BaseFragment() {
    // Shared with the hosting activity.
    private val viewModel: MainViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelLazyFactory(
            fragment = this,
            qualifier = null,
            ownerProvider = RequireActivityProvider(this),
            extrasProvider = null,
            parametersProvider = null,
        ),
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // This first read builds the lazy view model; the provider calls requireActivity, which
        // throws if the fragment is detached, and that cannot happen during onCreateView.
        viewModel.onScreenOpened()
        FirebaseTracker.logScreenView(PageType2.WelcomePage())

        return ComposeView(requireContext()).setContentWithStrategy {
            // The inclusive popUpTo removes the named back stack entry, together with every entry
            // above it, before registration opens.
            GuestLoyaltyAddToCartScreen(
                primaryAction = {
                    findNavController().navigateWithOptions(
                        2131297189,
                        RegistrationFragment.createArgs(RegistrationSource.PdpDestination),
                        NavOptions.Builder().setPopUpTo(2131296806, true),
                    )
                },
                secondaryAction = {
                    findNavController().popBackStack()
                },
            )
        }
    }
}
