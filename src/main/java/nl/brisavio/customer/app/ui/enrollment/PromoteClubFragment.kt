/*
 * Shows a Compose promotion screen inside a view-binding layout, greeting the current user by
 * first name. The caller's origin, written by createArgs, steers both actions: joining forwards
 * it, or a club-promoter default, to the become-member screen. Closing goes to the cart after
 * checkout and navigates up otherwise. The activity-scoped MainViewModel loads the club once per
 * composition, and each view creation logs a screen view.
 */
package nl.brisavio.customer.app.ui.enrollment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.asFlow
import androidx.navigation.fragment.findNavController
import app.base.BaseFragment
import app.ext.collectAsStateWithLifecycle
import app.ext.setContentWithStrategy
import databinding.FragmentPromoteClubBinding
import app.delivery.Destination
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.KVApp
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import analytics.pages.PageType2
import app.ui.enrollment.PromoteClubScreen
import app.analytics.FirebaseTracker
import app.ui.main.MainViewModel

class PromoteClubFragment : BaseFragment() {
    companion object {
        private const val KEY_ORIGIN = "origin"

        private const val KEY_DESTINATION = "destination"

        /**
         * Null arguments are left out of the bundle, so reading that key back later returns null.
         */
        fun createArgs(
            origin: Destination? = null,
            destination: Destination? = null,
        ): Bundle =
            Bundle().apply {
                if (origin != null) {
                    putParcelable(KEY_ORIGIN, origin)
                }
                if (destination != null) {
                    putParcelable(KEY_DESTINATION, destination)
                }
            }
    }

    private lateinit var binding: FragmentPromoteClubBinding

    private val viewModel by activityViewModel<MainViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentPromoteClubBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Read on each view creation; when absent, joining falls back to the club-promoter
        // destination and closing navigates up.
        val origin = arguments?.getParcelable<Destination>(KEY_ORIGIN)

        FirebaseTracker.logScreenView(PageType2.NotMemberLoginPage())

        binding.composableContainer.setContentWithStrategy {
            // Starts as null until the user LiveData emits, so the screen may first render without
            // a first name.
            val user by KVApp.instance.get().user.asFlow().collectAsStateWithLifecycle(null)

            // Keyed on Unit, so loadClub runs once each time this content enters composition, not
            // on every recomposition.
            LaunchedEffect(Unit) {
                viewModel.loadClub()
            }
            PromoteClubScreen(
                user?.firstName,
                {
                    findNavController().navigate(
                        R.id.becomeMemberFragment,
                        BecomeMemberFragment.createArguments(
                            origin ?: Destination.ClubPromoterDestination,
                        ),
                    )
                },
                {
                    // Leaving a promotion reached from checkout jumps to the cart instead of
                    // popping back one screen.
                    if (origin is Destination.CheckoutDestination) {
                        findNavController().navigate(R.id.cartFragment)
                    } else {
                        findNavController().navigateUp()
                    }
                },
            )
        }
    }
}
