/*
 * Hosts the folders area as a Compose navigation graph inside one fragment, switching between a
 * folder list, a banner grid, a taxonomy category screen and a store finder. Fragment navigation
 * arguments pick the start destination and seed the taxonomy category. Folder links that contain
 * the configured taxonomy path are routed into the taxonomy screen instead of being opened as
 * URLs. FoldersViewModel is created once for the whole graph, so the folder list and the banner
 * grid read the same detailComponent state. A selected component drives navigation to the grid and
 * must be cleared before leaving it.
 */
package nl.brisavio.customer.app.ui.folders

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.gartetra.aswgandalf.model.GandalfExtendedBannerCarouselComponent
import androidx.navigation.compose.NavHost as KVNavHost
import app.ui.common.ModalBottomSheet
import app.di.ConfigKey2 as ConfigKey
import app.ui.main.MainViewModel
import ext.HandleEvents
import app.ext.collectAsStateWithLifecycle
import app.ext.setContentWithStrategy
import ui.folders.FolderBannerGrid
import folders.FoldersEventHandler
import ui.folders.FoldersFragmentArgs
import ui.folders.FoldersScreen
import ui.folders.FoldersViewModel
import folders.StoreFinderBottomSheet
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.utils.ConnectivityObserver
import org.koin.android.ext.android.inject
import org.koin.androidx.compose.koinViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.compose.koinInject
import app.ui.stores.StoreFinderHostScreen
import app.ui.taxonomy.ProductListerTaxonomyViewModel
import app.ui.taxonomy.TaxonomyCategoriesScreen

/**
 * Root of Folders/Taxonomy hierarchy.
 */
class FoldersFragment : Fragment() {

    /**
     * Navigation arguments of this fragment: openPtlp and selectedTab are read in onCreateView to
     * choose the inner start destination and the initial taxonomy category.
     */
    private val viewModel: FoldersFragmentArgs by navArgs()

    /**
     * Opens URLs that are not handled inside this graph, from both the folder list and the
     * taxonomy screen.
     */
    private val appSettings: DeepLinkRouter by inject()

    /**
     * Activity-scoped MainViewModel, shared with the hosting activity and passed on to
     * FoldersScreen.
     */
    private val navigator: MainViewModel by activityViewModel()

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The configured value is cast to String?, and a missing value falls back to an empty
        // string.
        val deeplinkPath = KVApp.getConfigValue(context, ConfigKey.TaxonomyDeeplinkPath) as String? ?: ""
        val openPtlp = viewModel.openPtlp
        // A plain captured local, not Compose state: assigning it causes no recomposition, and its
        // current value is read only when the taxonomy destination starts loading tabs.
        var selectedCategory: String? = viewModel.selectedTab

        return ComposeView(requireContext()).setContentWithStrategy {
            // Created at content scope, outside the NavHost, so one instance serves both FOLDERS
            // and BANNER_GRID_VIEW.
            val foldersViewModel: FoldersViewModel = koinViewModel()
            foldersViewModel.events.HandleEvents(FoldersEventHandler())
            val title = stringResource(2131952292)
            val connectivityObserver: ConnectivityObserver = koinInject()
            // Collected above the NavHost so the taxonomy destination can key its load effect on
            // each connectivity change.
            val connectionState by connectivityObserver.connectionState.collectAsStateWithLifecycle()
            val navController = rememberNavController()
            // Remembered at content scope, but only the TAXONOMY destination shows or clears the
            // store finder sheet.
            var showStoreModal by remember { mutableStateOf(false) }

            // When the fragment was opened with openPtlp, the taxonomy is the start destination
            // and FOLDERS is not on the inner back stack; on the STORE_FINDER tab, the store finder.
            KVNavHost(
                navController,
                if (viewModel.selectedTab == "STORE_FINDER") "STORE_FINDER" else if (openPtlp) "TAXONOMY" else "FOLDERS",
                Modifier.fillMaxSize()
            ) {
                composable("FOLDERS") {
                    val folderState by foldersViewModel.state.collectAsStateWithLifecycle()
                    // Keyed on detailComponent, so the effect reruns whenever it changes: setting
                    // a component navigates to the grid, and clearing it to null reruns the effect
                    // without navigating.
                    LaunchedEffect(folderState.detailComponent) {
                        if (folderState.detailComponent != null) {
                            navController.navigate("BANNER_GRID_VIEW")
                        }
                    }
                    // activity is cast with as?, so FoldersScreen gets null when the fragment is
                    // not attached to a MainTabActivity.
                    FoldersScreen(
                        Modifier.fillMaxSize(),
                        activity as? MainTabActivity,
                        findNavController(),
                        foldersViewModel,
                        navigator,
                        { url ->
                            if (url.contains(deeplinkPath)) {
                                // Each matching folder link sets the category, so the taxonomy
                                // opens with the link tapped last. The last path segment of the
                                // URL is used as the category; a URL without path segments gives
                                // an empty string instead of null.
                                selectedCategory = Uri.parse(url).lastPathSegment ?: ""
                                // The TAXONOMY destination reads selectedCategory when it loads
                                // its tabs, so the value set just above reaches
                                // loadPromotionsTabs.
                                navController.navigate("TAXONOMY")
                            } else {
                                // Links outside the taxonomy path open through the router, with
                                // the folders title string.
                                appSettings.openUrl(activity, url, title)
                            }
                        },
                        { component -> foldersViewModel.onComponentClicked(component) }
                    )
                }
                // A detailComponent of any other type reaches FolderBannerGrid as null.
                composable("BANNER_GRID_VIEW") {
                    val folderState by foldersViewModel.state.collectAsStateWithLifecycle()
                    FolderBannerGrid(
                        Modifier,
                        folderState.detailComponent as? GandalfExtendedBannerCarouselComponent,
                        {
                            // Cleared before popping: otherwise FOLDERS would re-enter composition
                            // with detailComponent still set, its effect would run again and push
                            // the grid straight back.
                            foldersViewModel.clearSelectedComponent()
                            navController.popBackStack()
                        }
                    )
                }
                composable("TAXONOMY") {
                    // Shadows the fragment's navigation-argument property inside this block;
                    // koinViewModel here is scoped to the TAXONOMY back stack entry, so each new
                    // visit gets a fresh instance.
                    val viewModel = koinViewModel<ProductListerTaxonomyViewModel>()
                    val taxonomyState by viewModel.uiState.collectAsStateWithLifecycle()
                    // Load the tabs once a connection is available and nothing was loaded yet
                    LaunchedEffect(connectionState) {
                        // Example: offline on entry, nothing loads; when the state becomes
                        // CONNECTED the effect reruns and loads; a later reconnect skips the load
                        // because tabs is no longer null or empty.
                        if (connectionState.connectionState == "CONNECTED") {
                            if (taxonomyState.tabs.isNullOrEmpty()) {
                                viewModel.loadPromotionsTabs(selectedCategory)
                            }
                        }
                    }
                    TaxonomyCategoriesScreen(
                        Modifier,
                        taxonomyState,
                        {
                            if (openPtlp) {
                                // Replace the current destination with a fresh copy without arguments
                                val fragmentNavController = findNavController()
                                fragmentNavController.currentDestination?.let { destination ->
                                    val destinationId = destination.id
                                    // The inclusive pop removes the current entry itself before
                                    // the same destination is pushed again; when there is no
                                    // current destination, nothing happens.
                                    fragmentNavController.popBackStack(destinationId, true)
                                    fragmentNavController.navigate(destinationId, bundleOf())
                                }
                            } else {
                                // Without openPtlp, FOLDERS lies beneath TAXONOMY on the inner
                                // stack, so back returns to the folder list.
                                navController.popBackStack()
                            }
                        },
                        { tab, index ->
                            viewModel.loadCategoriesForTab(tab, index)
                        },
                        { isStoreFinder, url ->
                            if (isStoreFinder) {
                                // Store finder entries open a bottom sheet first rather than
                                // navigating straight to the store finder.
                                showStoreModal = true
                            } else {
                                appSettings.openUrl(activity, url)
                            }
                        },
                        { category ->
                            viewModel.getScrollIndexByCategoryName(category)
                        },
                        { viewModel.stopLoading() }
                    )
                    if (showStoreModal) {
                        ModalBottomSheet(
                            containerColor = Color.White,
                            onDismissRequest = { showStoreModal = false }
                        ) { sheetModifier, hideSheet ->
                            StoreFinderBottomSheet(
                                sheetModifier.fillMaxWidth(),
                                {
                                    // hideSheet may be null; the flag is reset in either case so
                                    // the sheet leaves the composition.
                                    hideSheet?.invoke()
                                    showStoreModal = false
                                },
                                {
                                    hideSheet?.invoke()
                                    showStoreModal = false
                                    // Pushed after the sheet is closed, on top of TAXONOMY, so
                                    // back from the store finder returns to the taxonomy screen.
                                    navController.navigate("STORE_FINDER")
                                }
                            )
                        }
                    }
                }
                composable("STORE_FINDER") {
                    // When reached from the sheet, TAXONOMY is the previous entry, so back pops
                    // only the inner stack and stays in this fragment.
                    StoreFinderHostScreen(
                        Modifier.fillMaxSize(),
                        null,
                        true,
                        // opened on its own (MainTabActivity.openStores), back leaves the folders host
                        { if (navController.previousBackStackEntry != null) navController.popBackStack() else findNavController().popBackStack() },
                        {}
                    )
                }
            }
        }
    }
}
