/*
 * Shows a club-joining screen inside a fragment by hosting Compose content in a ComposeView. The
 * content collects state from the fragment's TorteNiaViewModel, a LantaVikViewModel and the app's
 * current user, then passes them into one shared card composable. That card also gets the fragment
 * view model's birth-date, reset and activation methods as callbacks. Navigation goes through the
 * nav controller found from the ComposeView: the top bar pops the back stack, and the member-page
 * callback navigates with the action from TorteNiaIcons.
 */
package nl.brisavio.customer.app.ui.lantavik.tortenia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.asFlow
import androidx.navigation.Navigation
import app.tortenia.TorteNiaViewModel
import app.ext.collectAsStateWithLifecycle
import app.ui.cards.LantaVikNoMemberComposable as MyKruidvatNoMemberComposable
import app.ui.cards.LantaVikViewModel
import app.ui.login.LoginBottomSheetDialog
import toolbar.NavigationTopBar
import nl.brisavio.customer.app.core.KVApp
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class TorteNiaFragment : Fragment() {
    private val viewModel: TorteNiaViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            // The ComposeView is kept in a local because the nav lookups run inside composable
            // lambdas, where `this` can mean a scope receiver such as the Box scope, not the view.
            val view = this
            // Disposes the composition when the view tree's lifecycle owner is destroyed, which
            // for a fragment is its view lifecycle, so the content does not outlive the fragment's
            // view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Resolved through Koin against this fragment, so each recomposition gets the same
                // stored instance rather than a new one.
                val lantaVikViewModel: LantaVikViewModel = getViewModel()
                val lantaVikUiState by lantaVikViewModel.uiState.collectAsStateWithLifecycle()
                val state by viewModel.state.collectAsStateWithLifecycle()
                val app = KVApp.instance.get()
                // The user LiveData is turned into a flow with null as the starting value, so the
                // card can receive no user before the first emission.
                val activeUser by app.user.asFlow().collectAsStateWithLifecycle(null)
                Scaffold(
                    Modifier.fillMaxWidth(),
                    topBar = {
                        NavigationTopBar(false, true) {
                            Navigation.findNavController(view).popBackStack()
                        }
                    },
                ) { innerPadding ->
                    Box(modifier = Modifier.padding(innerPadding), contentAlignment = Alignment.TopStart) {
                        // Starts false and survives recomposition through remember, but is lost
                        // when the composition is disposed.
                        var showBottomSheet by remember { mutableStateOf(false) }

                        if (showBottomSheet) {
                            LoginBottomSheetDialog(
                                onDismissRequest = {
                                    showBottomSheet = false
                                },
                            ) {
                            }
                        }
                        // The view model methods are passed as references, so input in the card
                        // calls the view model directly without a wrapper here.
                        MyKruidvatNoMemberComposable(
                            modifier = Modifier.verticalScroll(rememberScrollState()),
                            user = activeUser,
                            torteNiaJoinState = state,
                            isTorteNia = true,
                            myKvAccountState = lantaVikUiState,
                            enrollmentUiState = viewModel.joinFormStepUseCase,
                            onTorteNiaBirthDateSelected = viewModel::selectBirthDate,
                            onTorteNiaReset = viewModel::reset,
                            onTorteNiaSubmitted = viewModel::onTorteNiaActivated,
                            onTorteNiaBirthDateChanged = viewModel::checkBirthDate,
                            onNavigateToMyKVPage = {
                                Navigation.findNavController(view).navigate(
                                    TorteNiaIcons.createIcon(),
                                )
                            },
                            onGoToLogin = {},
                        )
                    }
                }
            }
        }
}
