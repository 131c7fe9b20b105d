/*
 * Shows a server-driven page, whose address comes from the fragment arguments, as Compose content
 * inside a classic fragment. The page view model loads the page, and an inner two-route NavHost
 * picks what to show: either a full-screen promo banner built from the first component, or the
 * regular page screen. The banner button may load the page it links to, then swaps to the regular
 * route and drops the banner from the inner back stack. The activity-scoped MainViewModel is told
 * which route was entered, and most clicks go to the hosting MainTabActivity or the deep-link
 * router.
 */
package nl.brisavio.customer.app.ui.gandalf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.lifecycle.asFlow
import androidx.navigation.NavOptions
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.findNavController
import app.base.BaseFragment
import com.gartetra.aswgandalf.model.GandalfComponent
import com.gartetra.aswgandalf.model.GandalfPromoBannerComponent
import app.ui.main.MainViewModel
import app.ext.collectAsStateWithLifecycle
import gandalf.GandalfPageScreen
import gandalf.GandalfPageViewModel
import gandalf.GandalfPromoBanner
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.model.PLPType
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.plp.ProductListParams
import app.compose.support.colorFromName

/**
 * Open so that subclasses can react to component clicks by overriding handleComponent; the rest of
 * the screen is shared.
 */
open class GandalfPageFragment : BaseFragment() {
    companion object {
        /**
         * The bundle key must match the one read when the page view model is created below, or the
         * view model gets an empty URL.
         */
        fun buildArgs(url: String): Bundle =
            bundleOf(
                "args_gandalf_url" to url,
            )
    }

    /**
     * Scoped to the activity, so it is shared with other fragments there; the landing route calls
     * init and the default route calls onPageOpened.
     */
    private val gandalfViewModel: MainViewModel by activityViewModel()

    /**
     * Created lazily on first access; without arguments or the key, an empty string is passed as
     * the page URL parameter.
     */
    private val pageViewModel: GandalfPageViewModel by viewModel {
        parametersOf(arguments?.getString("args_gandalf_url") ?: "")
    }

    private val navigator: DeepLinkRouter by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so it does
            // not outlive the view when the fragment sits on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                val pageState by pageViewModel.loaderState.collectAsStateWithLifecycle()
                // Starts as null until the first UI state arrives, so GandalfPageScreen has to
                // handle a null loading state.
                val loadingState by pageViewModel.uiState.collectAsStateWithLifecycle(null)
                // The user LiveData is turned into a flow, so user is null until its first value.
                val user by KVApp.instance.get().user.asFlow().collectAsStateWithLifecycle(null)

                // This controller only switches between the two routes below; leaving the page
                // goes through the fragment's own findNavController instead.
                val navController = rememberNavController()
                // The template from the page properties picks the start destination; until
                // properties arrive (or if none are set, or the template names no declared route)
                // the landing page route is used, so the NavHost must declare a route with exactly
                // this fallback name.
                val template = pageState.pageProperties?.template
                    ?.takeIf { it == "fullscreen_landing_page" || it == "default" }
                    ?: "fullscreen_landing_page"
                NavHost(navController, startDestination = template, Modifier.fillMaxSize()) {
                    composable(route = "fullscreen_landing_page") {
                        LaunchedEffect(Unit) {
                            // LaunchedEffect(Unit) runs again each time this destination enters
                            // composition, not just once per fragment.
                            gandalfViewModel.init()
                        }
                        // Only the first component is looked at, and only a promo banner renders
                        // anything, so an empty list or another component type leaves the landing
                        // route blank.
                        pageState.components
                            .firstOrNull()
                            ?.let { component ->
                                when (component) {
                                    is GandalfPromoBannerComponent -> {
                                        // Only the first banner is shown, and a null or empty
                                        // banner list renders nothing.
                                        component.gandalfBanners?.firstOrNull()?.let { promoBanner ->
                                            val image = promoBanner.media?.url?.takeIf { it.isNotBlank() }
                                            val backgroundImage =
                                                promoBanner.backgroundImage
                                                    ?.url
                                                    ?.takeIf { it.isNotBlank() }
                                            // A missing color name gives null, so the banner uses
                                            // its own default.
                                            val backgroundColor = promoBanner.backgroundColor?.let { it.colorFromName() }
                                            val headerColor = promoBanner.headerColor?.let { it.colorFromName() }
                                            // The first non-null text wins. For example, with no
                                            // banner button, no banner text and a component button
                                            // reading "Shop", the result is "Shop".
                                            val buttonText =
                                                promoBanner.button?.buttonText
                                                    ?: promoBanner.buttonText
                                                    ?: component.button?.buttonText
                                                    ?: component.buttonText
                                            // Clicking the button loads the linked page if there
                                            // is one, then goes to "default" and pops the landing
                                            // route inclusively, so back from there leaves the
                                            // fragment instead of returning to the banner.
                                            GandalfPromoBanner(
                                                backgroundImage = backgroundImage,
                                                backgroundColor = backgroundColor,
                                                image = image,
                                                headerColor = headerColor,
                                                buttonText = buttonText,
                                                onButtonClick = {
                                                    promoBanner.gandalfPageLink?.let {
                                                        // Without a link, no new page is loaded and the
                                                        // default route shows the page already in pageState.
                                                        pageViewModel.loadPage(it)
                                                    }
                                                    navController.navigate(
                                                        "default",
                                                        NavOptions.Builder()
                                                            .setPopUpTo("fullscreen_landing_page", true)
                                                            .build(),
                                                    )
                                                },
                                                onClose = { findNavController().popBackStack() },
                                            )
                                        }
                                    }
                                }
                            }
                    }
                    // Also the start route when the page template is "default".
                    composable(route = "default") {
                        LaunchedEffect(Unit) {
                            gandalfViewModel.onPageOpened()
                        }
                        // Each activity callback does nothing when the host is not a
                        // MainTabActivity, because of the safe cast.
                        GandalfPageScreen(
                            modifier = Modifier.fillMaxSize(),
                            loadingState = loadingState,
                            gandalfState = pageState,
                            pageUseCase = pageViewModel.viewModel,
                            user = user,
                            onBackClick = { findNavController().popBackStack() },
                            onUriClick = { uri, removeSchemeLinks -> navigator.openUri(activity, uri, removeSchemeLinks) },
                            onProductClick = { (activity as? MainTabActivity)?.openProduct(it) },
                            onProductSelect = { (activity as? MainTabActivity)?.openProduct(it) },
                            onSheetVisibilityChange = pageViewModel::setLoading,
                            // the club (loyalty block) and the folders tab (more promotions), as on the home page
                            onStoreClick = { (activity as? MainTabActivity)?.openClub() },
                            onItemAction = { (activity as? MainTabActivity)?.openFolders() },
                            onOpenPurchasedProductsInOfferList =
                                { (activity as? MainTabActivity)?.openProductList(ProductListParams(PLPType.PURCHASED_PRODUCTS_IN_OFFER)) },
                            onComponentClick = { handleComponent(it) },
                        )
                    }
                }
            }
        }
    }

    // Hook for subclasses; does nothing by default.
    open fun handleComponent(component: GandalfComponent) {}
}
