/*
 * Shows the password step of login as a Compose screen inside a fragment and passes the entered
 * password, with the email from authViewModel, to an activity-scoped LoginViewModel. Optional
 * origin and destination values are read from the fragment arguments, which the companion's create
 * writes under matching keys. They decide whether the screen is shown as a checkout flow and where
 * a successful login leads. The other callbacks open password reset, pop the back stack or open
 * customer service.
 */
package nl.brisavio.customer.app.ui.credentials.login

import account.LoginViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base.BaseFragment
import app.delivery.Destination
import app.ext.collectAsStateWithLifecycle
import app.ext.navigateWithOptions
import login.AuthViewModel
import app.ui.login.LoginPasswordScreen
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.DeepLinkRouter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class LoginPasswordFragment : BaseFragment() {

    /**
     * Scoped to the activity, so other fragments in the same activity share this instance and its
     * state.
     */
    private val loginViewModel by activityViewModel<LoginViewModel>()

    private val authViewModel by navArgs<AuthViewModel>()

    private val sessionManager by inject<DeepLinkRouter>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // These keys must match the ones create writes. A missing key gives null, and the login
        // call then falls back to the Welcome origin.
        val origin = arguments?.getParcelable<Destination>("origin")
        val destination = arguments?.getParcelable<Destination>("destination")

        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so it
            // lives exactly as long as the view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The screen recomposes each time the view model emits a new state.
                val loginForm by loginViewModel.uiState().collectAsStateWithLifecycle()

                LoginPasswordScreen(
                    state = loginForm,
                    isCheckout = origin is Destination.CheckoutDestination,
                    onLogin = { password ->
                        loginViewModel.submit(
                            authViewModel.email,
                            password,
                            true,
                            origin ?: Destination.WelcomeDestination,
                            // Without an explicit origin the user is sent home after logging in
                            destination ?: if (origin == null) Destination.HomeDestination else null,
                        )
                    },
                    onForgotPassword = {
                        findNavController().navigateWithOptions(
                            R.id.forgotPasswordFragment,
                        )
                    },
                    onBack = {
                        findNavController().popBackStack()
                    },
                    onOpenCustomerService = {
                        sessionManager.openCustomerService(activity)
                    },
                )
            }
        }
    }

    companion object {

        /**
         * For example, origin Checkout with no destination stores only the email and origin, so
         * onLogin passes a null destination instead of Home.
         */
        fun create(email: String, origin: Destination? = null, destination: Destination? = null): Bundle = Bundle().apply {
            putString("email", email)
            if (origin != null) {
                putParcelable("origin", origin)
            }
            if (destination != null) {
                putParcelable("destination", destination)
            }
        }
    }
}
