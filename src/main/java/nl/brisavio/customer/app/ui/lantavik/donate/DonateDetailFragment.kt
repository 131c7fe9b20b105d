/*
 * Shows a donate detail page in Compose, loading its content from the urlLink navigation argument.
 * If the state holds an exception, an error alert replaces the screen. On a donate tap, the view
 * model turns the tapped component into a link. DeepLinkRouter resolves that link into a request,
 * which the hosting MainTabActivity opens in a tab.
 */
package nl.brisavio.customer.app.ui.lantavik.donate

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import nl.brisavio.customer.app.core.DeepLinkRouter
import app.ext.collectAsStateWithLifecycle
import app.ui.common.KVErrorAlert as ErrorAlert
import donate.DonateDetailFragmentArgs
import donate.DonateDetailScreen
import nl.brisavio.customer.app.ui.main.MainTabActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import donate.DonateDetailViewModel as DonateComponentViewModel

class DonateDetailFragment : Fragment() {
    private val core: DeepLinkRouter by inject()
    val args by navArgs<DonateDetailFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Fetched in onCreateView, outside setContent, so the composition captures one view
            // model reference instead of looking it up during composition.
            val viewModel = getViewModel<DonateComponentViewModel>()
            setContent {
                val uiState by viewModel.state.collectAsStateWithLifecycle()

                // The Unit key makes the load run once per composition; recompositions caused by
                // state changes never trigger it again.
                LaunchedEffect(Unit) {
                    viewModel.getDonateComponent(args.urlLink)
                }

                // While an exception is set, the early return stops the screen from being drawn,
                // and backing out of the alert navigates up, the same as the screen's own back
                // action.
                if (uiState.exception != null) {
                    ErrorAlert(uiState.exception?.message, onBack = {
                        findNavController().navigateUp()
                    })
                    return@setContent
                }

                // In onDonate, a null link, a URI that resolvePlpRequest can't turn into a
                // request, or a host that is not MainTabActivity each end the tap silently.
                DonateDetailScreen(
                    modifier = Modifier.fillMaxWidth(),
                    uiState = uiState,
                    onBack = { findNavController().navigateUp() },
                    onDonate = { component ->
                        viewModel.getButtonLink(component)?.let { link ->
                            core.resolvePlpRequest(Uri.parse(link))?.let { request ->
                                (activity as? MainTabActivity)?.openInTab(request)
                            }
                        }
                    },
                )
            }
        }
    }
}
