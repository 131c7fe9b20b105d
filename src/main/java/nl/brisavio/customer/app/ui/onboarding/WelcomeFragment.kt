/*
 * Renders the welcome screen from the login state of the activity-scoped MainViewModel and sends
 * both of its buttons into the registration destination. In each case the welcome is marked
 * complete first. The registration is then given OnboardingDestination as the place where the
 * sign-in started.
 */
package nl.brisavio.customer.app.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import app.base.BaseFragment
import app.delivery.Destination
import app.ext.setContentWithStrategy
import app.ui.main.MainViewModel
import app.ui.onboarding.WelcomeScreen
import nl.brisavio.customer.R
import nl.brisavio.customer.app.ui.credentials.registration.RegistrationFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The first-run welcome (R.id.welcome_destination): create an account or log in. Leaving through
 * either button ends the welcome routing; a sign-in started here comes back home (origin
 * [Destination.OnboardingDestination]).
 */
class WelcomeFragment : BaseFragment() {
    // Shared with the hosting activity, which routes here while the welcome is pending.
    private val mainViewModel: MainViewModel by activityViewModel()

    /**
     * Builds the view in code, so inflater and container are not used.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).setContentWithStrategy {
            // Collected against the view's lifecycle, so updates pause while the fragment is
            // stopped.
            val state by mainViewModel.loginState.collectAsStateWithLifecycle()
            // Both buttons make the same two calls in the same order. The welcome is marked
            // complete before navigating, and the arguments come from
            // RegistrationFragment.createArgs with the onboarding origin.
            WelcomeScreen(
                state = state,
                onPrimaryClick = {
                    mainViewModel.onWelcomeComplete()
                    findNavController().navigate(
                        R.id.registration_destination,
                        RegistrationFragment.createArgs(Destination.OnboardingDestination),
                    )
                },
                onSecondaryClick = {
                    mainViewModel.onWelcomeComplete()
                    // The login starts with the e-mail step, which is the registration's first step:
                    // a known address goes on to the password step.
                    findNavController().navigate(
                        R.id.registration_destination,
                        RegistrationFragment.createArgs(Destination.OnboardingDestination),
                    )
                },
            )
        }
}
