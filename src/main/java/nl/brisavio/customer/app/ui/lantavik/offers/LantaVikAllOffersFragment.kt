/*
 * Loads and shows the user's offers for the cmsItemId from the navigation arguments:
 * UserOffersViewModel fetches them once, its uiState drives the Compose screen, and activation and
 * confirmation clearing are sent back to it. Back navigates up, and carousel clicks go through
 * DeepLinkRouter, which may open one of two detail destinations.
 */
package nl.brisavio.customer.app.ui.lantavik.offers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base.BaseFragment
import app.ext.collectAsStateWithLifecycle
import app.ext.navigateWithOptions
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.DeepLinkRouter
import deeplink.DeepLinkPage as OfferType
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.myaccount.offers.MyAccountAllOffersFragmentArgs as LantaVikAllOffersFragmentArgs
import app.myaccount.offers.MyAccountAllOffersScreen as LantaVikAllOffersScreen
import app.lantavik.offers.UserOffersViewModel

class LantaVikAllOffersFragment : BaseFragment() {

    /**
     * Injected lazily by Koin and used only to resolve carousel item URLs.
     */
    private val coreService: DeepLinkRouter by inject()

    /**
     * Navigation arguments; their cmsItemId is used both to load offers and to activate one.
     */
    val offersViewModel by navArgs<LantaVikAllOffersFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // Resolved through Koin against this fragment, so recompositions reuse the same
                // view model instance instead of creating a new one.
                val userOffersViewModel: UserOffersViewModel = getViewModel()

                // Keyed on Unit, so loading starts once per composition, not on every
                // recomposition; a recreated view builds a new composition and loads again.
                LaunchedEffect(key1 = Unit) {
                    userOffersViewModel.getAllUserOffers(
                        offersViewModel.cmsItemId,
                    )
                }

                // Reading .value below subscribes the composition, so every new uiState recomposes
                // the screen.
                val allLantaVikOffersState = userOffersViewModel.uiState.collectAsStateWithLifecycle()

                // Null id lists in the state are passed as empty lists, so the screen never
                // receives null; tapping an offer only clears its confirmation status in the view
                // model.
                LantaVikAllOffersScreen(
                    modifier = Modifier.fillMaxSize(),
                    uiState = allLantaVikOffersState.value,
                    onActivateOffer = { id ->
                        userOffersViewModel.activateOffer(offersViewModel.cmsItemId, id)
                    },
                    activatedOffersIds = allLantaVikOffersState.value.activatedOffersIds ?: emptyList(),
                    currentSessionOffersIds = allLantaVikOffersState.value.currentSessionOffersIds ?: emptyList(),
                    onOfferClick = { itemId ->
                        userOffersViewModel.clearOfferConfirmationStatus(itemId)
                    },
                    onBackNavigation = {
                        findNavController().navigateUp()
                    },
                    onCarouseItemClick = {
                        coreService.handleUrl(
                            activity = this@LantaVikAllOffersFragment.activity,
                            url = it,
                            onAppPage = { offerType ->
                                when (offerType) {
                                    // Only these two page types lead anywhere; each maps to a
                                    // fixed navigation action with no arguments, and any other
                                    // page type is ignored.
                                    OfferType.EXTRA_KORTING -> {
                                        findNavController().navigateWithOptions(R.id.action_my_brisavio_all_extra_korting_to_my_brisavio_extra_korting_detail)
                                    }
                                    OfferType.BABYVORDEEL -> {
                                        findNavController().navigateWithOptions(R.id.action_my_brisavio_all_babyvoordeel_to_my_brisavio_babyvoordeel_detail)
                                    }
                                    else -> {}
                                }
                            }
                        )
                    },
                )
            }
        }
    }
}
