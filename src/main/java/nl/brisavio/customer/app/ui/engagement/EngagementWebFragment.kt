/*
 * Shows a web-based engagement page in Compose inside a fragment and turns the JSON messages the
 * page posts into app navigation. onCreateView reads the URL argument, renders the screen with the
 * engagement view model's state, and passes two callbacks: one forwards each message to
 * handleReceivedMessage, the other pops the back stack. The handler dispatches on the message's
 * "action" field to open links through DeepLinkRouter, open enrollment or login, or refresh
 * recommendations.
 */
package nl.brisavio.customer.app.ui.engagement

import kotlinx.coroutines.Dispatchers
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import app.base.BaseFragment
import app.delivery.Destination
import app.ext.collectAsStateWithLifecycle
import app.ui.main.MainViewModel
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.ui.enrollment.BecomeMemberFragment
import nl.brisavio.customer.app.ui.credentials.registration.RegistrationFragment
import engagement.EngagementWebScreen as EngagementScreen
import engagement.EngagementViewModel
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.DeepLinkRouter
import org.json.JSONObject
import android.net.Uri
import org.koin.android.ext.android.inject
import org.koin.androidx.compose.koinViewModel

class EngagementWebFragment : BaseFragment() {
    private val viewModel: MainViewModel by activityViewModels()
    private val core: DeepLinkRouter by inject()

    companion object {
        // The "URL" key must match the one read in onCreateView, where a missing value becomes an
        // empty string.
        fun createArguments(url: String) = bundleOf("URL" to url)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            viewModel.init()
            // Ties disposal of the composition to the fragment's view lifecycle, so it is released
            // when the view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val engagementViewModel = koinViewModel<EngagementViewModel>()
                val uiState by engagementViewModel.uiState.collectAsStateWithLifecycle()
                EngagementScreen(
                    Modifier.fillMaxSize(),
                    arguments?.getString("URL").orEmpty(),
                    uiState,
                    {
                        // A consent change is wired to updateRecommendations, so "changeConsent"
                        // only reloads recommendations.
                        handleReceivedMessage(it, findNavController()) { engagementViewModel.updateRecommendations() }
                    },
                    {
                        findNavController().popBackStack()
                    },
                )
            }
        }

    override fun onResume() {
        super.onResume()
    }

    private fun handleReceivedMessage(
        msg: String,
        navController: NavController,
        onUpdateConsent: () -> Unit,
    ) {
        // Navigation and requireActivity run on the main dispatcher, and an action that matches no
        // branch does nothing.
        lifecycleScope.launch(Dispatchers.Main) {
            val request = JSONObject(msg)
            // optString gives an empty string when "action" is absent, which matches no branch.
            when (request.optString("action")) {
                "openPLP" -> {
                    val params = request.optJSONObject("params")
                    // For example, promotionCode 123 opens the path "/a/123", then this screen is
                    // popped; without params or a code, nothing happens.
                    val promotionCode = params?.opt("promotionCode")
                    promotionCode?.let {
                        core.openUrl(requireActivity(), "/a/$it")
                        navController.popBackStack()
                    }
                }
                "openURL" -> {
                    val params = request.optJSONObject("params")
                    val url = params?.opt("url")
                    url?.let {
                        // Unlike openPLP, this screen stays on the back stack after the link
                        // opens.
                        core.openUri(requireActivity(), Uri.parse("$it"))
                    }
                }
                "openEnrollment" -> {
                    // EngagementDestination is passed so the enrollment flow is told it started
                    // from this screen.
                    findNavController().navigate(
                        R.id.BecomeMember,
                        BecomeMemberFragment.createArguments(Destination.EngagementDestination),
                    )
                }
                "changeConsent" -> {
                    onUpdateConsent()
                }
                "openLogin" -> {
                    // Login gets the same EngagementDestination argument as enrollment.
                    findNavController().navigate(
                        R.id.Registration,
                        RegistrationFragment.createArgs(Destination.EngagementDestination),
                    )
                }
            }
        }
    }
}
