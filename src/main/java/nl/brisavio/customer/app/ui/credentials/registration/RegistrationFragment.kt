/*
 * Hosts the registration flow in a ComposeView. onCreateView starts the form load, and the
 * composition switches between the form (with its loading and error overlays) and the done screen,
 * driven by RegistrationViewModel's state and form-state flows. The navigation origin, set through
 * createArgs, selects the checkout variant and decides where the flow continues after sign-up. The
 * already-registered branch passes the typed e-mail to the login password step.
 */
package nl.brisavio.customer.app.ui.credentials.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.asFlow
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base.BaseFragment
import app.delivery.Destination
import app.ext.collectAsStateWithLifecycle
import app.ui.changepassword.ResetPasswordComposables
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.credentials.login.LoginPasswordFragment
import nl.brisavio.customer.app.ui.main.LoginUseCase
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.registration.RegistrationDoneScreen
import ui.registration.RegistrationFragmentArgs
import ui.registration.RegistrationLoading
import ui.registration.RegistrationScreen
import ui.registration.RegistrationViewModel

/**
 * Sign-up by the server-driven registration form, step by step; the checkout variant of the form is
 * used when the origin is the checkout. After sign-up the user is logged in and sees the done
 * screen; leaving it, MainTabActivity routes by the login state.
 */
class RegistrationFragment : BaseFragment() {

    /**
     * The view model is fragment-scoped, so its state survives view recreation for as long as the
     * fragment lives.
     */
    private val viewModel by viewModel<RegistrationViewModel>()

    /**
     * Of these safe-args arguments, only showPasswordResetConfirmation is read here.
     */
    private val args by navArgs<RegistrationFragmentArgs>()

    private val router by inject<DeepLinkRouter>()

    private val loginUseCase by inject<LoginUseCase>()

    /**
     * Read fresh from the arguments on each access; null when createArgs was given no origin.
     */
    private val origin: Destination?
        get() = arguments?.getParcelable(KEY_ORIGIN)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A checkout origin selects the checkout form variant and also marks the form's step as
        // the last one.
        val isFromCheckout = origin is Destination.CheckoutDestination
        // This runs on every view creation, such as a return from the back stack, not only the
        // first.
        viewModel.loadForm(isFromCheckout)
        // The savedInstanceState check keeps a recreated fragment from showing the confirmation a
        // second time.
        if (savedInstanceState == null && args.showPasswordResetConfirmation) {
            viewModel.triggerPasswordResetConfirmation()
        }
        return ComposeView(requireContext()).apply {
            // Disposes the composition together with the view's lifecycle, so it does not outlive
            // the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val state by viewModel.state.collectAsStateWithLifecycle()
                val formState by viewModel.formStateHolder.uiStateFlow.collectAsStateWithLifecycle()
                // The user LiveData, turned into a flow, is null until its first value arrives.
                val user by KVApp.instance.get().user.asFlow().collectAsStateWithLifecycle(null)
                // A failed sign-up shows its error over the form until it is tapped or backed out of;
                // the form keeps its step and values for another try.
                var errorDismissed by remember { mutableStateOf(false) }
                // Once isRegistered is true, the done screen replaces the whole form; its email is
                // the user's uid only when loyalty is exactly true, otherwise null.
                if (state.isRegistered) {
                    // A new member sees the card; leaving the done screen goes on from where the
                    // sign-up started, as after a login.
                    RegistrationDoneScreen(email = user?.takeIf { it.loyalty == true }?.uid) {
                        loginUseCase.signedIn(origin, null)
                    }
                } else Box {
                    // stepIndex is the size of stepsData. The already-registered path reads the
                    // KEY_UID form value and passes an empty e-mail when that value is missing or
                    // not a String. Submitting clears errorDismissed, so each new failure shows
                    // its error again.
                    RegistrationScreen(
                        stepIndex = formState.stepsData.size,
                        uiState = viewModel.formStateHolder,
                        isLastStep = isFromCheckout,
                        onBackAction = { findNavController().popBackStack() },
                        onNextAction = {
                            // The e-mail is already registered: continue with the login password step.
                            val email = viewModel.formStateHolder.findValue(RegistrationViewModel.KEY_UID) as? String
                            findNavController().navigate(R.id.login_fragment, LoginPasswordFragment.create(email.orEmpty(), origin))
                        },
                        onSubmitAction = {
                            errorDismissed = false
                            viewModel.signUp(isFromCheckout)
                        },
                        onCloseAction = { findNavController().popBackStack() },
                        onTextAction = { url -> router.openUrl(activity, url) },
                        onSuggestAddress = viewModel::getSuggestedAddress,
                    )
                    // The overlays come after the form in the Box, so they cover it; loading wins
                    // over an error because when takes the first matching branch.
                    when {
                        state.isLoading || formState.isLoading -> RegistrationLoading()
                        state.errorMsg != null && !errorDismissed -> {
                            // Registered only while the error shows, so back dismisses the error
                            // instead of leaving the screen.
                            BackHandler { errorDismissed = true }
                            // The error message reuses the loading overlay, and the clickable
                            // wrapper turns any tap into a dismissal.
                            Box(Modifier.clickable { errorDismissed = true }) { RegistrationLoading(state.errorMsg) }
                        }
                    }
                    // After a password change from a mailed link: log in with the new password.
                    AnimatedVisibility(
                        visible = state.showPasswordResetConfirmation,
                        content = ResetPasswordComposables.lambda1,
                    )
                }
            }
        }
    }

    companion object {
        private const val KEY_ORIGIN = "origin"

        /** Arguments of the registration destination; [origin] is where the sign-up started. */
        fun createArgs(origin: Destination?): Bundle = Bundle().apply {
            // A null origin is left out, so reading the key back gives null.
            if (origin != null) putParcelable(KEY_ORIGIN, origin)
        }
    }
}
