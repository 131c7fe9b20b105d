/*
 * Hosts the Compose wishlist screen inside a view-binding container. It collects the ViewModel's
 * UI state and toast flag with lifecycle awareness, along with the connectivity state. It triggers
 * one initial refresh when the device is online, then maps each screen callback to the ViewModel,
 * the hosting activity, navigation or the deep-link router.
 */
package nl.brisavio.customer.app.ui.wishlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.fragment.findNavController
import app.base.BaseFragment
import binding.FragmentWishlistBinding
import app.ext.collectAsStateWithLifecycle
import app.ext.setContentWithStrategy
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.utils.ConnectivityObserver
import org.koin.android.ext.android.inject
import org.koin.compose.currentKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.wishlist.WishListUiState
import app.ui.wishlist.WishlistScreen
import app.ui.wishlist.WishlistViewModel

/**
 * Wishlist screen with product cards, cart management, and sharing.
 *
 * Observes [WishlistViewModel] state and delegates user actions
 * (remove, cart qty, clear) to the ViewModel. Actions that
 * belong to the Activity (navigate to product detail, home) are
 * forwarded to [MainTabActivity].
 *
 * Strategy-aware layout dispatch is centralized via
 * [setContentWithStrategy].
 */
class WishlistFragment : BaseFragment() {

    /**
     * Resolved lazily through Koin on first access, so the same ViewModel survives recomposition
     * and configuration changes.
     */
    private val viewModel: WishlistViewModel by viewModel()
    private val deepLinkRouter: DeepLinkRouter by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        val binding = FragmentWishlistBinding.inflate(inflater, container, false)

        binding.composableContainer.setContentWithStrategy {
            // An empty WishListUiState is shown until the ViewModel's flow emits its first value.
            val uiState by viewModel.uiState.collectAsStateWithLifecycle(WishListUiState())
            val isToastVisible by viewModel.toastVisible.collectAsStateWithLifecycle()

            // Offline mode check (controls API call on enter)
            val koinScope = currentKoinScope()
            // Keyed on the Koin scope so the observer is looked up once per scope rather than on
            // every recomposition.
            val connectivityObserver: ConnectivityObserver =
                remember(koinScope) { koinScope.get() }
            val connectionState by connectivityObserver.connectionState.collectAsStateWithLifecycle()
            // Offline only when the reported state string equals "DISCONNECTED"; any other value
            // counts as online.
            val isOffline = connectionState.connectionState == "DISCONNECTED"

            // Lazy-load wishlist on first composition (only when online)
            LaunchedEffect(true) {
                // The constant key runs this once per entry into composition, using isOffline as
                // read at that moment; a later connectivity change does not restart it.
                if (!isOffline) viewModel.refresh()
            }

            // Activity-bound callbacks use a safe cast, so they do nothing if the host is not a
            // MainTabActivity.
            WishlistScreen(
                state = uiState,
                showNoteSheet = isToastVisible,
                onOpenProduct = { product ->
                    (activity as? MainTabActivity)?.showProductInfo(product)
                },
                onRemoveFavoriteProduct = viewModel::removeWishlistEntry,
                onUpdateCartProduct = viewModel::updateCartQuantity,
                onAddWishlistToCart = viewModel::addWishlistToCart,
                onClearWishlist = viewModel::clearWishlist,
                onOpenProducts = {
                    (activity as? MainTabActivity)?.openMainTab()
                },
                onBack = {
                    findNavController().navigateUp()
                },
                onAddNote = viewModel::addNote,
                onDismissConfirmationToast = viewModel::dismissToast,
                onClickUrl = { url ->
                    deepLinkRouter.openUrl(activity, url)
                },
            )
        }
        return binding.root
    }
}
