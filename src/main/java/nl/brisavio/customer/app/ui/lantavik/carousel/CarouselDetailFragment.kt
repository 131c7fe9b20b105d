/*
 * Shows the detail page of one carousel item in Compose, picking the item from the cmsItemId
 * navigation argument. The view model loads the item when composition starts and again if that id
 * changes. The screen is drawn from its uiState, which is collected in a lifecycle-aware way. Back
 * navigates up, and banner taps pass the URL to DeepLinkRouter.
 */
package nl.brisavio.customer.app.ui.lantavik.carousel

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import nl.brisavio.customer.app.core.DeepLinkRouter
import carousel.CarouselDetailViewModel
import carousel.CarouselDetailFragmentArgs
import carousel.CarouselDetailScreen
import app.ext.collectAsStateWithLifecycle
import app.base.BaseFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

class CarouselDetailFragment : BaseFragment() {
    private val core: DeepLinkRouter by inject()
    private val args by navArgs<CarouselDetailFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal to the view tree's lifecycle, so the composition ends with the
            // fragment's view even while the fragment itself stays on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                // Read during composition because the banner click lambda runs later, outside
                // composition, where CompositionLocals can't be read.
                val localContext = LocalContext.current
                val viewModel = getViewModel<CarouselDetailViewModel>()

                val uiState by viewModel.uiState.collectAsStateWithLifecycle()

                // Keyed on the id, so the fetch runs once per composition and again only if the
                // argument changes, not on every recomposition.
                LaunchedEffect(args.cmsItemId) {
                    viewModel.getCarouselDetail(args.cmsItemId)
                }

                // A banner tap is dropped without feedback when the captured context is not an
                // Activity, since openUrl is handed the Activity.
                CarouselDetailScreen(
                    modifier = Modifier,
                    uiState = uiState,
                    onBackNavigation = { findNavController().navigateUp() },
                    onBannerClick = { url ->
                        (localContext as? Activity)?.let {
                            core.openUrl(it, url)
                        }
                    },
                )
            }
        }
    }
}
