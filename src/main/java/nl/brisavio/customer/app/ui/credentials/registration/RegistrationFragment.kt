package nl.brisavio.customer.app.ui.credentials.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base.BaseFragment
import app.delivery.Destination
import app.ext.collectAsStateWithLifecycle
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.ui.credentials.login.LoginPasswordFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.registration.RegistrationFragmentArgs
import ui.registration.RegistrationLoading
import ui.registration.RegistrationScreen
import ui.registration.RegistrationViewModel

/**
 * Sign-up by the server-driven registration form, step by step; the checkout variant of the form is
 * used when the origin is the checkout. After sign-up the user is logged in, and MainTabActivity
 * routes by the login state.
 */
class RegistrationFragment : BaseFragment() {

    private val viewModel by viewModel<RegistrationViewModel>()

    private val args by navArgs<RegistrationFragmentArgs>()

    private val router by inject<DeepLinkRouter>()

    private val origin: Destination?
        get() = arguments?.getParcelable(KEY_ORIGIN)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val isFromCheckout = origin is Destination.CheckoutDestination
        viewModel.loadForm(isFromCheckout)
        if (savedInstanceState == null && args.showPasswordResetConfirmation) {
            viewModel.triggerPasswordResetConfirmation()
        }
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val state by viewModel.state.collectAsStateWithLifecycle()
                val formState by viewModel.formStateHolder.uiStateFlow.collectAsStateWithLifecycle()
                LaunchedEffect(state.isRegistered) {
                    if (state.isRegistered) findNavController().popBackStack()
                }
                when {
                    state.isLoading || formState.isLoading -> RegistrationLoading()
                    state.errorMsg != null -> RegistrationLoading(state.errorMsg)
                    else -> RegistrationScreen(
                        stepIndex = formState.stepsData.size,
                        uiState = viewModel.formStateHolder,
                        isLastStep = isFromCheckout,
                        onBackAction = { findNavController().popBackStack() },
                        onNextAction = {
                            // The e-mail is already registered: continue with the login password step.
                            val email = viewModel.formStateHolder.findValue(RegistrationViewModel.KEY_UID) as? String
                            findNavController().navigate(R.id.login_fragment, LoginPasswordFragment.create(email.orEmpty(), origin))
                        },
                        onSubmitAction = { viewModel.signUp(isFromCheckout) },
                        onCloseAction = { findNavController().popBackStack() },
                        onTextAction = { url -> router.openUrl(activity, url) },
                        onSuggestAddress = viewModel::getSuggestedAddress,
                    )
                }
            }
        }
    }

    companion object {
        private const val KEY_ORIGIN = "origin"

        /** Arguments of the registration destination; [origin] is where the sign-up started. */
        fun createArgs(origin: Destination?): Bundle = Bundle().apply {
            if (origin != null) putParcelable(KEY_ORIGIN, origin)
        }
    }
}
