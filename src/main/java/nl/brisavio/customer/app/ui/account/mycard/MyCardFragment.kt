/*
 * Shows the account card screen as a Compose view inside a fragment, fed by two view models: one
 * supplies the card state and reloads the user, the other drives the physical card scan and
 * enrollment flow. Local Compose flags decide whether the club advantages dialog or the card scan
 * dialog is on screen. Closing the scan dialog raises a refresh flag, which an effect turns into
 * one user reload. The user is also reloaded on every resume.
 */
package nl.brisavio.customer.app.ui.account.mycard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import nl.brisavio.customer.app.R
import app.analytics.FirebaseTracker
import analytics.pages.PageType2 as PageType
import app.delivery.Destination
import app.ext.collectAsStateWithLifecycle
import app.ext.navigateWithOptions
import nl.brisavio.customer.app.ui.enrollment.BecomeMemberFragment
import app.ui.enrollment.BecomeMemberViewModel
import ui.theme.ColorPalette

class MyCardFragment : Fragment() {
    private val myCardViewModel: MyCardViewModel by viewModels()
    /**
     * Obtained through viewModels(), so it is owned by this fragment and keeps the scan dialog's
     * progress across recompositions and view recreation.
     */
    private val enrollmentViewModel: BecomeMemberViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the destruction of the view tree's lifecycle, so
            // remembered flags live exactly as long as the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Keyed on Unit, so the screen view is logged once per composition, and again only
                // when the view and its composition are recreated.
                LaunchedEffect(Unit) {
                    FirebaseTracker.logScreenView(PageType.KVCardPage())
                }
                var showClubUsp by remember { mutableStateOf(false) }
                var showCardScan by remember { mutableStateOf(false) }
                // Set to true by both ways of closing the scan dialog. Closing the dialog does not
                // pass through onResume, so without this flag the card would keep its old data.
                var needsMyCardRefresh by remember { mutableStateOf(false) }

                // Restarts on every change of the flag. For example, closing the dialog sets it to
                // true, which runs updateUser and sets it back to false. That restarts the effect
                // once more, but the guard makes that run a no-op.
                LaunchedEffect(needsMyCardRefresh) {
                    if (needsMyCardRefresh) {
                        myCardViewModel.updateUser()
                        needsMyCardRefresh = false
                    }
                }

                val state by myCardViewModel.uiState.collectAsStateWithLifecycle()
                val enrollmentState by enrollmentViewModel.state.collectAsStateWithLifecycle()
                val scrollState = rememberScrollState()
                val modifier =
                    Modifier
                        .background(ColorPalette.myCardBackground())
                        .fillMaxWidth()
                        .verticalScroll(scrollState)

                MyCardScreen(
                    modifier = modifier,
                    myCardUiState = state,
                    onBack = {
                        findNavController().navigateUp()
                    },
                    onShowBrisavioClubDialog = {
                        showClubUsp = true
                    },
                    onScanCardDialog = {
                        showCardScan = true
                    },
                    onJoinKVClub = {
                        val args =
                            BecomeMemberFragment.createArguments(
                                origin = Destination.MyCardPageDestination,
                            )
                        findNavController().navigateWithOptions(
                            R.id.becomeMemberFragment,
                            args,
                        )
                    },
                )

                if (showClubUsp) {
                    // A null advantages list is shown as an empty dialog rather than skipping the
                    // dialog.
                    ClubUSPComponent(
                        advantages = state.advantages ?: emptyList(),
                        onDismiss = {
                            showClubUsp = false
                        },
                        onGoToMyKv = {
                            findNavController().navigateWithOptions(
                                nl.brisavio.customer.app.R.id.clubfragmentgraph,
                            )
                        },
                    )
                }

                // If a card or membership was added, the user details call must be repeated to fetch the latest user details to display
                if (showCardScan) {
                    // Dismissing the dialog and finishing enrollment run the same three steps:
                    // hide the dialog, clear the enrollment dialogs, and request a refresh. Both
                    // scanning and adding a card go to attachPhysicalCard.
                    CardScanDialog(
                        onDismiss = {
                            showCardScan = false
                            enrollmentViewModel.dismissDialogs()
                            needsMyCardRefresh = true
                        },
                        uiState = enrollmentState,
                        onScanDone = enrollmentViewModel::attachPhysicalCard,
                        onChangeEnrollment = enrollmentViewModel::setRequestState,
                        onCardAdded = enrollmentViewModel::attachPhysicalCard,
                        onEnrollmentDone = {
                            showCardScan = false
                            enrollmentViewModel.dismissDialogs()
                            needsMyCardRefresh = true
                        },
                        onClearErrors = enrollmentViewModel::clearErrors,
                    )
                }
            }
        }

    override fun onResume() {
        super.onResume()
        // Runs on the first display as well as on each return to the foreground, so the card data
        // is fetched again every time the screen becomes active.
        myCardViewModel.updateUser()
    }
}
