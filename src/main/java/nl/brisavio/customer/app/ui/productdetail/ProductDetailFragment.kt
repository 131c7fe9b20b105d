/*
 * Shows a product's detail page. It takes the product code from the fragment arguments, starts
 * loading the product and its Gardetor bundle, and then hosts a Compose tree in the layout's
 * composeView. That tree collects the flows of both view models and the bundle use case, keeps two
 * selections and an image page, and hands them all to ProductDetailComposable under a provided
 * GardetorConfig. A loading overlay and an added-to-cart dialog are drawn above the page. The
 * package's callback classes reach the view models through the internal field and the companion
 * accessors.
 */
package nl.brisavio.customer.app.ui.productdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.findNavController
import app.base.BaseFragment
import base.BaseViewModel
import com.gartetra.criteo.ASWCriteo
import com.gartetra.gardetor.network.model.GardetorBundle
import com.gartetra.gardetor.network.model.GardetorItem
import app.ui.common.KVLoading as LoadingIndicator
import app.ext.collectAsStateWithLifecycle as collectAsUiState
import app.ext.collectAsStateWithLifecycle as collectAsUiStateWithInitial
import app.ext.setContentWithStrategy
import config.ConfigKey
import databinding.FragmentProductDetailBinding
import nl.brisavio.customer.app.core.DeepLinkRouter as CoreViewModel
import nl.brisavio.customer.app.core.KVUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import product.AddedToCartDialog
import app.ui.productdetail.ProductDetailViewModel
import swogotheme.GardetorConfig
import swogoui.LocalGardetorConfig
import ui.theme.IconSets.primaryIcons as appFontFamily

class ProductDetailFragment : BaseFragment() {

    private lateinit var binding: FragmentProductDetailBinding
    /**
     * Internal so the package's callback classes can reach it through the fragment when they are
     * invoked; Koin's viewModel() delegate creates it on first access.
     */
    internal val productViewModel: ProductDetailViewModel by viewModel()
    private val detailViewModel: ProductReviewsViewModel by viewModel()
    /**
     * Taken from Koin with inject() rather than as a view model; in this class only the companion
     * accessor reads it.
     */
    private val coreViewModel: CoreViewModel by inject()
    internal val criteo: ASWCriteo by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentProductDetailBinding.inflate(layoutInflater)
        // Disposal follows the view lifecycle, not the fragment's, so the composition and its
        // remembered state go away when the view is destroyed, for example when the fragment moves
        // to the back stack.
        binding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing key and a value that is not a String both give null here.
        val productCode = arguments?.getString("productCode")
        // Without a product code there is nothing to show
        if (productCode == null) {
            // Returning right after navigateUp keeps the loads and setContent from running without
            // a code.
            findNavController().navigateUp()
            return
        }
        // Both loads run on every view creation, so coming back to this page reloads the product
        // and the bundle; they start before the composition subscribes to their flows.
        productViewModel.loadProduct(productCode)
        productViewModel.gardetorUseCase.loadBundle(productCode)
        // Resolved once per view, outside the composition, and reused by every GardetorConfig
        // built below.
        val imageUrl = KVUtils.getConfigString(requireContext(), ConfigKey.BaseUrlImages)
        binding.composeView.setContentWithStrategy {
            // collectAsUiState and collectAsUiStateWithInitial are the same function under two
            // names; the two list flows get emptyList() as a start value, so they read as empty
            // lists before the first emission.
            val uiState = productViewModel.uiState.collectAsUiState()
            val contentState = productViewModel.contentState.collectAsUiState()
            val extraInfoState = productViewModel.extraInfoState.collectAsUiState()
            val screenState = productViewModel.screenState.collectAsUiState()
            val detailScreenState = detailViewModel.screenState.collectAsUiState()
            val detailState = detailViewModel.detailState.collectAsUiState()
            val recommendations = productViewModel.recommendations.collectAsUiStateWithInitial(emptyList())
            val relatedProducts = productViewModel.relatedProducts.collectAsUiStateWithInitial(emptyList())
            val bundleState = productViewModel.gardetorUseCase.bundleState.collectAsUiState()
            val actionState = productViewModel.gardetorUseCase.alternatives.collectAsUiState()
            // Two separate selections, each a bundle paired with one of its items. Null means
            // nothing is selected, and the clear and reset actions restore it by writing null.
            val firstSelection = remember { mutableStateOf<Pair<GardetorBundle, GardetorItem>?>(null) }
            val secondSelection = remember { mutableStateOf<Pair<GardetorBundle, GardetorItem>?>(null) }
            // Rebuilt on each recomposition of this block and provided to everything inside the
            // CompositionLocalProvider below.
            val gardetorConfig = GardetorConfig(imageUrl, fontFamily = appFontFamily)
            // The page of the image shown, kept for when the page comes back.
            val imagePage = remember { mutableStateOf<Int?>(null) }
            CompositionLocalProvider(LocalGardetorConfig provides gardetorConfig) {
                // An item click opens the alternatives sheet, a details click the bundle item.
                ProductDetailComposable(
                    uiState, this@ProductDetailFragment, firstSelection, actionState, secondSelection, screenState,
                    detailScreenState, contentState, extraInfoState, recommendations, detailState, relatedProducts,
                    bundleState, imagePage,
                )()
            }
            // Semi-transparent overlay while the product is loading
            if (uiState.value.isInProgress) {
                // Composed after the page so it draws on top; white at half alpha leaves the page
                // faintly visible, and the overlay goes away on the recomposition where
                // isInProgress turns false.
                LoadingIndicator(
                    modifier = Modifier
                        .background(Color.White.copy(alpha = 0.5f))
                        .fillMaxSize()
                        .clickable(enabled = false) {},
                    size = 48.dp,
                    strokeWidth = 3.dp,
                )
            }
            // Always composed; it shows once the cart took the product, until it is dismissed.
            val added = screenState.value.items.filterIsInstance<BaseViewModel.UiMessage.AddedToCart>().firstOrNull()
            // onDismiss passes that same message object back to dispatch; when added is null,
            // dismissing does nothing.
            AddedToCartDialog(
                added?.quantity,
                uiState.value.productUiState?.product,
                onDismiss = { added?.let(productViewModel::dispatch) },
            )
        }
    }

    /**
     * These hand out productViewModel and the private detailViewModel and coreViewModel to code in
     * the same module without widening the fields.
     */
    companion object {
        // Accessors for the screen's action classes of this package.
        internal fun productViewModelOf(fragment: ProductDetailFragment) = fragment.productViewModel
        internal fun detailViewModelOf(fragment: ProductDetailFragment) = fragment.detailViewModel
        internal fun coreViewModelOf(fragment: ProductDetailFragment) = fragment.coreViewModel
    }
}
