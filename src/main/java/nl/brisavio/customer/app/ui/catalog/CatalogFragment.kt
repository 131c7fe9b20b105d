/*
 * Builds the catalog screen as a ComposeView whose content reads two flows from the catalog view
 * model and redraws CatalogHostScreen on each emission. User actions flow out through lambdas:
 * most call MainTabActivity methods, the wishlist uses the navigation controller, and URL-based
 * targets go to the deep link router.
 */
package nl.brisavio.customer.app.ui.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.findNavController
import app.base.BaseFragment
import app.catalog.CatalogHostScreen
import app.catalog.CatalogViewModel
import app.ui.main.MainViewModel
import app.ext.collectAsStateWithLifecycle
import nl.brisavio.customer.R
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.model.PLPType
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.ui.plp.ProductListParams

/**
 * Hosts the catalog screen in Compose. Both view models are scoped to the activity.
 */
class CatalogFragment : BaseFragment() {

    /**
     * Supplies the UI state flow, the categories flow and the categoryKey function passed as
     * routesProvider; being activity-scoped, its state outlives this fragment's view.
     */
    private val catalogViewModel: CatalogViewModel by activityViewModel()
    private val enrollmentViewModel: MainViewModel by activityViewModel()

    /**
     * Handles every URL-based action on this screen: categories without a code and promotion
     * links.
     */
    private val deepLinkRouter: DeepLinkRouter by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view tree's lifecycle owner, so collection
            // stops when the fragment's view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Values are read through property delegation, so each new emission recomposes
                // CatalogHostScreen with the latest state.
                val uiState by catalogViewModel.uiState.collectAsStateWithLifecycle()
                val categories by catalogViewModel.categories.collectAsStateWithLifecycle()
                // Callbacks reach MainTabActivity through a safe cast, so if the host activity is
                // another type those taps do nothing.
                CatalogHostScreen(
                    state = uiState,
                    catalogState = categories,
                    routesProvider = catalogViewModel::categoryKey,
                    onOpenSearch = { (activity as? MainTabActivity)?.showSearchField() },
                    onOpenOpenPurchasedProducts = {
                        (activity as? MainTabActivity)?.openProductList(
                            ProductListParams(plpType = PLPType.PURCHASED_PRODUCTS),
                        )
                    },
                    onOpenWishlist = { findNavController().navigate(R.id.favorites_destination) },
                    onDrareRia = { (activity as? MainTabActivity)?.openScanner() },
                    onMedGuideClick = { (activity as? MainTabActivity)?.openMedGuide() },
                    onOpenCategory = { category ->
                        if (category.categoryCode != null) {
                            // Categories with a code open the product list; the others are links
                            (activity as? MainTabActivity)?.openProductList(
                                ProductListParams(plpType = PLPType.CATEGORY, category = category),
                            )
                        } else {
                            // Reached only when categoryCode is null, making this the same router
                            // call as onOpenPromotion.
                            deepLinkRouter.openUrl(activity, category.url)
                        }
                    },
                    onOpenPromotion = { url ->
                        deepLinkRouter.openUrl(activity, url)
                    },
                )
            }
        }
}
