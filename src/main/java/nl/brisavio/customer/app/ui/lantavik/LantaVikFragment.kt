/*
 * Builds the page as a ComposeView: it reads page state from a fragment-scoped view model, the
 * signed-in user from the app instance and the card sheet's state from a second view model, then
 * passes them to the screen composable. The screen's user actions come back through callbacks,
 * which either call a view model or navigate, with links split between in-app routes and the
 * injected deep link router. A remembered flag, set by one callback, decides whether the card
 * bottom sheet is composed over the page. A performance trace covers view creation.
 */
package nl.brisavio.customer.app.ui.lantavik

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import androidx.navigation.findNavController
import app.base.BaseFragment
import app.account.AccountBannerCarouselComponent
import app.account.AccountPersonalOffersComponent
import deeplink.DeepLinkPage
import app.tracking.ViewSelectMode
import app.ui.cards.LantaVikViewModel
import app.ui.cards.LantaVikScreen as lantaVikEntryContent
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.account.mycard.CardScanDialog as BecomeMemberBottomSheet
import app.ui.enrollment.BecomeMemberViewModel
import app.delivery.Destination
import nl.brisavio.customer.app.ui.credentials.registration.RegistrationFragment
import app.ui.main.MainViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.google.firebase.perf.FirebasePerformance.Companion.startTrace
import app.ext.collectAsStateWithLifecycle
import app.ext.collectAsStateWithLifecycle as collectWithLifecycle
import app.ext.safeNavigate as navigateSafe

/**
 * Hosts the lantaVik tab: the account page content and, on request, the My Card bottom sheet.
 */
class LantaVikFragment : BaseFragment() {

    /**
     * Fragment-scoped through Koin; it supplies the page's uiState and handles offer activation,
     * banner dismissal, component lookup and promotion tracking.
     */
    private val brisavioViewModel: LantaVikViewModel by viewModel()

    /**
     * Activity-scoped view model, notified each time this page's view is created.
     */
    private val loyaltyViewModel: MainViewModel by activityViewModel()

    /**
     * Backs the My Card bottom sheet.
     */
    private val myCardViewModel: BecomeMemberViewModel by viewModels()
    /**
     * Used only for link callbacks: openUrl for plain links and handleUrl where a link may resolve
     * to a page inside the app.
     */
    private val appCore: DeepLinkRouter by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Started before any other work so the trace also includes the super call and the activity
        // view model notification.
        val trace = startTrace("AccountFragment.onCreateView")
        super.onCreateView(inflater, container, savedInstanceState)

        // Runs before the view exists, so the notification happens even if building the content
        // later fails.
        loyaltyViewModel.onLantaVikOpened()

        return ComposeView(requireContext()).apply {
            setContent {
                // Disposes the composition when the fragment's view lifecycle ends, so the
                // collectors below stop with the view rather than lasting as long as the fragment.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                // Whether the My Card sheet is shown on top of the page.
                var isMyCardVisible by remember { mutableStateOf(false) }

                // Kept as a State object; reading value inside the call below makes the screen
                // recompose whenever the view model emits.
                val uiStateLantaVik = brisavioViewModel
                    .uiState
                    .collectAsStateWithLifecycle()

                // The user LiveData becomes a Flow with null as its initial value, so the screen
                // gets null until the first user value arrives.
                val loggedIn by KVApp.instance.get().user.asFlow().collectWithLifecycle(null)

                // Collected even while the sheet is hidden, so the sheet opens with the latest
                // card state.
                val myCardState by myCardViewModel.state.collectAsStateWithLifecycle()

                // Arguments are positional, and callbacks of the same shape, such as the
                // no-argument navigation ones, would still compile if swapped. The tracking
                // callback fills in defaults: a null index becomes 0 and a null tracking type
                // becomes SELECT.
                lantaVikEntryContent(
                    Modifier.fillMaxSize(),
                    loggedIn,
                    uiStateLantaVik.value,
                    {
                        // Navigates by a raw id through navigateSafe rather than a generated
                        // direction.
                        findNavController().navigateSafe(2131296324)
                    },
                    { offerId ->
                        brisavioViewModel.activateOffer(offerId)
                    },
                    { offerId ->
                        brisavioViewModel.clearOfferConfirmationStatus(offerId)
                    },
                    { bannerItemUid ->
                        val item =
                            brisavioViewModel.findComponentByUid(bannerItemUid)
                                ?: return@lantaVikEntryContent
                        // An unknown uid has already returned from the lambda, and a component of
                        // any other type is ignored, so neither case navigates.
                        if (item is AccountPersonalOffersComponent) {
                            // Session offers are cleared before the personal offers page opens.
                            brisavioViewModel.clearCurrentSessionOffers()
                            // A null pageId is passed as an empty string, so the destination
                            // always receives an argument.
                            findNavController().navigate(
                                LantaVikFragmentDirections.actionToPersonalOffers(
                                    item.pageId ?: ""
                                )
                            )
                        } else if (item is AccountBannerCarouselComponent) {
                            // The carousel's own uid is the argument, empty when null.
                            findNavController().navigate(
                                LantaVikFragmentDirections.actionToBannerDetail(
                                    item.uid ?: ""
                                )
                            )
                        }
                    },
                    { url ->
                        // cmsitem:// links open in-app; any other link goes through the deep link router.
                        if (url.startsWith("cmsitem://")) {
                            findNavController().navigate(
                                LantaVikFragmentDirections.actionToCmsItem(
                                    url
                                )
                            )
                        } else {
                            // requireActivity throws if the fragment is no longer attached when
                            // the link is tapped.
                            appCore.openUrl(requireActivity(), url)
                        }
                    },
                    {
                        findNavController().navigate(
                            LantaVikFragmentDirections.actionToExtraKorting()
                        )
                    },
                    {
                        findNavController().navigate(
                            LantaVikFragmentDirections.actionToBabyvoordeel()
                        )
                    },
                    {
                        findNavController().navigate(
                            LantaVikFragmentDirections.actionToPrivacyPolicy()
                        )
                    },
                    {
                        // Only sets the flag; the sheet itself is composed further down in this
                        // content.
                        isMyCardVisible = true
                    },
                    { uid ->
                        brisavioViewModel.storeDismissedBanner(uid)
                    },
                    { url ->
                        appCore.handleUrl(
                            activity,
                            url,
                            onAppPage = { page ->
                                when (page) {
                                    // handleUrl receives the nullable activity, and onAppPage maps
                                    // just two pages to directions; any other page does nothing
                                    // here.
                                    DeepLinkPage.EXTRA_KORTING -> findNavController().navigate(
                                        LantaVikFragmentDirections.actionToExtraKorting()
                                    )
                                    DeepLinkPage.BABYVORDEEL -> findNavController().navigate(
                                        LantaVikFragmentDirections.actionToBabyvoordeel()
                                    )
                                    else -> {}
                                }
                            }
                        )
                    },
                    {
                        // Like the product lists' welcome sheet: a sign-in from the page's sheet comes back to the page.
                        findNavController().navigateSafe(2131297189, RegistrationFragment.createArgs(Destination.WelcomeSheetDestination))
                    },
                    { promotionId, promotionName, index, creativeSlotPrefix, creativeName, trackingType ->
                        brisavioViewModel.trackPromotion(
                            promotionId,
                            promotionName,
                            index ?: 0,
                            creativeSlotPrefix,
                            creativeName,
                            trackingType ?: ViewSelectMode.SELECT,
                        )
                    },
                )

                // Both onEnrollmentDone and onDismiss hide the sheet and reset the view model's
                // dialogs, so it closes the same way in either case. A completed scan and a
                // manually added card both call attachPhysicalCard.
                if (isMyCardVisible) {
                    BecomeMemberBottomSheet(
                        uiState = myCardState,
                        onEnrollmentDone = {
                            isMyCardVisible = false
                            myCardViewModel.dismissDialogs()
                        },
                        onScanDone = myCardViewModel::attachPhysicalCard,
                        onChangeEnrollment = myCardViewModel::setRequestState,
                        onCardAdded = myCardViewModel::attachPhysicalCard,
                        onDismiss = {
                            isMyCardVisible = false
                            myCardViewModel.dismissDialogs()
                        },
                        onClearErrors = myCardViewModel::clearErrors,
                    )
                }
            }
        }.also {
            // Runs once the ComposeView and its content lambda exist; the content itself is
            // composed later, after the view is attached, so that work falls outside the trace.
            trace.stop()
        }
    }

    /**
     * Adds nothing beyond the base class; all view setup happens in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
