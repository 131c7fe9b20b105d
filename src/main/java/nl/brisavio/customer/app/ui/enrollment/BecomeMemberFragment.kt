/*
 * Shows the membership enrolment screen in Compose and decides where the user goes when they leave
 * it. The caller builds the arguments with createArguments, and onCreateView reads them back.
 * Depending on origin, one of two screens is shown, and every form callback goes to
 * BecomeMemberViewModel. The injected DeepLinkRouter is used only to open URLs. When enrolment
 * finishes, navigate picks the exit route from origin first and falls back to destination.
 */
package nl.brisavio.customer.app.ui.enrollment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import app.base.BaseFragment
import app.ui.enrollment.BecomeMemberScreen
import app.ui.enrollment.BecomeMemberViewModel
import app.ui.productdetail.LoyaltyAddToCartBecomeMemberScreen
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.ui.main.MainTabActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.delivery.Destination
import app.ext.collectAsStateWithLifecycle

class BecomeMemberFragment : BaseFragment() {

    companion object {
        /**
         * The "origin" key is a bare literal here and again in onCreateView, so both places must
         * stay in sync with each other just as destinationKey does.
         */
        private const val destinationKey = "destination"

        /**
         * A null argument is simply left out of the bundle. The later read then returns null, and
         * with both values null navigate reaches its else branch and pops one entry.
         */
        fun createArguments(
            origin: Destination? = null,
            destination: Destination? = null,
        ) = Bundle().apply {
            origin?.let { putParcelable("origin", it) }
            destination?.let { putParcelable(destinationKey, it) }
        }
    }

    private val viewModel: DeepLinkRouter by inject()

    // Leaves the enrollment flow, depending on where it was started from.
    private fun navigate(
        origin: Destination?,
        destination: Destination?,
        navController: NavController,
    ) {
        // A null origin, or any subtype not listed below, lands in else, where destination decides
        // the route.
        when (origin) {
            is Destination.CheckoutDestination -> {
                // Pops down to the checkout entry and keeps it on top. showCart runs only when the
                // host is a MainTabActivity, because the as? cast gives null for any other host
                // and the call is skipped.
                navController.popBackStack(R.id.checkout_destination, false)
                (activity as? MainTabActivity)?.showCart()
            }

            is Destination.ClubPromoterDestination -> {
                // The false flag keeps the club entry screen itself on the stack, so it becomes
                // the visible page.
                navController.popBackStack(R.id.kv_club_entry, false)
            }

            is Destination.OrderConfirmationDestination -> {
                (activity as? MainTabActivity)?.onEnrollmentCompleted(true)
            }

            is Destination.MyCardPageDestination -> {
                // Unlike the other branches, nothing is popped here, so the enrolment screen stays
                // on the back stack beneath the card page.
                navController.navigate(EnrollmentNav.toMyCardPage())
            }

            is Destination.PdpDestination -> {
                // Returns to the product page, which stays on the stack because inclusive is
                // false.
                navController.popBackStack(R.id.product_landing_page_destination, false)
            }

            is Destination.AccountDestination -> {
                // Replaces the account page the enrolment started from (and the enrolment), so back
                // leaves the new one as it would have left the old one.
                navController.navigate(
                    R.id.kv_more,
                    bundleOf(),
                    NavOptions.Builder()
                        .setPopUpTo(R.id.account_destination, true)
                        .build(),
                )
            }

            is Destination.EngagementDestination -> {
                // Removes only the top entry, the enrolment screen.
                navController.popBackStack()
            }

            else -> {
                // Baby club keeps the account page (where it starts) on the stack so back returns
                // there from the baby screen.
                if (destination is Destination.TorteNiaDestination) {
                    // With a back stack of account then enrolment, popUpTo(account, false) removes
                    // enrolment and keeps account. It then pushes kw_baby, giving account then
                    // kw_baby.
                    navController.navigate(
                        R.id.kw_baby,
                        bundleOf(),
                        NavOptions.Builder()
                            .setPopUpTo(R.id.account_destination, false)
                            .build(),
                    )
                } else {
                    navController.popBackStack()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, so the
            // composition does not outlive the fragment's view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            setContent {
                val viewModel = getViewModel<BecomeMemberViewModel>()
                // Collecting with lifecycle awareness means each new state from the view model
                // recomposes the screen.
                val state by viewModel.state.collectAsStateWithLifecycle()
                // Arguments are read on every recomposition, and a missing key yields null.
                val origin = arguments?.getParcelable<Destination>("origin")
                val destination = arguments?.getParcelable<Destination>(destinationKey)

                // Only a PDP origin gets the add-to-cart layout. Every other origin gets the
                // generic screen, with its text chosen by destination.
                if (origin == Destination.PdpDestination) {
                    LoyaltyAddToCartBecomeMemberScreen(
                        uiState = state,
                        onStateChange = viewModel::setRequestState,
                        onCardNumberChange = viewModel::attachCard,
                        onPrimaryAction = viewModel::requestCard,
                        onSecondaryAction = viewModel::toggleOptIn,
                        onTertiaryAction = viewModel::toggleConsent,
                        onDismiss = { findNavController().popBackStack() },
                        onActivated = {
                            navigate(origin, destination, findNavController())
                        },
                        onOptInChange = {
                            this@BecomeMemberFragment.viewModel.openUrl(activity, it)
                        },
                        onCardAction = viewModel::clearErrors,
                    )
                } else {
                    // The title and the subtitle use the same test, so baby club text is never
                    // mixed with loyalty club text.
                    val title = if (destination is Destination.TorteNiaDestination) {
                        stringResource(R.string.baby_club_subscription_title)
                    } else {
                        stringResource(R.string.loyalty_club_subscription_title)
                    }
                    val subtitle = if (destination is Destination.TorteNiaDestination) {
                        stringResource(R.string.baby_club_subscription_body)
                    } else {
                        stringResource(R.string.loyalty_club_subscription_body)
                    }

                    // Back and the toolbar action only pop the top entry. Only onClose runs the
                    // origin-based exit route in navigate.
                    BecomeMemberScreen(
                        uiState = state,
                        title = title,
                        description = subtitle,
                        onStepSelected = viewModel::setRequestState,
                        onCardNumberChange = viewModel::attachCard,
                        onAction = viewModel::requestCard,
                        onOptInToggled = viewModel::toggleOptIn,
                        onConsentToggled = viewModel::toggleConsent,
                        onToolbarAction = { findNavController().popBackStack() },
                        onBack = { findNavController().popBackStack() },
                        onClose = {
                            navigate(origin, destination, findNavController())
                        },
                        onEmailChange = {
                            this@BecomeMemberFragment.viewModel.openUrl(activity, it)
                        },
                        onDismiss = viewModel::clearErrors,
                    )
                }
            }
        }
}
