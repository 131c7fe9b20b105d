package nl.brisavio.customer.jobs

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.catalog.CatalogViewModel
import app.product.ProductUiState
import app.ui.plp.ProductListParams
import app.ui.plp.ProductListViewModel
import com.gartetra.asw.consumer2.network.model.navigation.NavigationCategoryHierarchy
import drareria.DrareRiaViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import nl.brisavio.customer.R
import nl.brisavio.customer.host.AppHost
import nl.brisavio.customer.model.PLPType
import nl.brisavio.customer.model.ProductListSorting
import nl.brisavio.customer.utils.ConnectivityObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Catalog (J11), product list and search (J12) and the barcode lookup (J13), from the started app through its Koin graph to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CatalogJobsTest {
    @Test
    fun catalogShowsTheNavigationTreeByLevel() = AppHost.withBackend {
        AppHost.skipWelcome()
        AppHost.launch()
        val viewModel = AppHost.koin<CatalogViewModel>()
        assertTrue(AppHost.await { viewModel.categories.value.categories.isNotEmpty() })
        val layers = viewModel.categories.value.categories
        assertEquals(1, layers[viewModel.categoryKey(1, "C1")]?.level)
        assertEquals("Haarverzorging", layers[viewModel.categoryKey(2, "C11")]?.navigation?.name)
    }

    @Test
    fun scanFindsAProductByEanAndTellsAnUnknownCodeApart() = AppHost.withBackend {
        AppHost.skipWelcome()
        AppHost.launch()
        val viewModel = AppHost.koin<DrareRiaViewModel>()
        viewModel.searchByCode("8710000100011")
        assertTrue(AppHost.await { viewModel.state.value.product != null })
        assertEquals("100001", viewModel.state.value.product?.code)

        viewModel.searchByCode("0000000000000")
        assertTrue(AppHost.await { !viewModel.state.value.isLoading })
        assertNull(viewModel.state.value.product)
        val notFound = RuntimeEnvironment.getApplication().getString(R.string.SEARCH_BY_BARCODE_NOTFOUND)
        assertEquals(notFound, viewModel.state.value.errorTitle)
    }

    @Test
    fun categoryListShowsTheCategorysProductsUnderItsName() = AppHost.withBackend {
        AppHost.skipWelcome()
        AppHost.launch()
        val viewModel = productList(ProductListParams(PLPType.CATEGORY, NavigationCategoryHierarchy(name = "Haarverzorging", categoryCode = "C11")))
        val list = present(viewModel)
        assertTrue(AppHost.await { codes(list) == listOf("100001", "100002") })
        assertEquals("Haarverzorging", viewModel.headerStateFlow.value.title)
        assertTrue(AppHost.await { viewModel.headerStateFlow.value.productsCount == 2 })
    }

    @Test
    fun searchFindsProductsByTextAndKeepsRecentTerms() = AppHost.withBackend {
        AppHost.skipWelcome()
        AppHost.launch()
        val viewModel = productList(ProductListParams(PLPType.SEARCH, searchTerm = "nivea"))
        val list = present(viewModel)
        assertTrue(AppHost.await { codes(list) == listOf("100001", "100005") })
        assertEquals("nivea", viewModel.headerStateFlow.value.searchedText)

        viewModel.saveRecentTerm("nivea")
        viewModel.saveRecentTerm(" ")
        viewModel.saveRecentTerm("tandpasta")
        assertTrue(AppHost.await { runBlocking { viewModel.recentTerms.first() } == setOf("nivea", "tandpasta") })
        viewModel.deleteRecentTerms()
        assertTrue(AppHost.await { runBlocking { viewModel.recentTerms.first() }.isEmpty() })

        // a text nothing matches: an empty list with a count of 0
        viewModel.applySearchTerm("onbekendproduct")
        assertTrue(AppHost.await { list.size == 0 && viewModel.headerStateFlow.value.productsCount == 0 })
        assertEquals("onbekendproduct", viewModel.headerStateFlow.value.searchedText)
    }

    @Test
    fun sortingAndAFacetFilterReorderAndNarrowTheList() = AppHost.withBackend {
        AppHost.skipWelcome()
        AppHost.launch()
        val viewModel = productList(ProductListParams(PLPType.CATEGORY, NavigationCategoryHierarchy(name = "Verzorging", categoryCode = "C1")))
        val list = present(viewModel)
        assertTrue(AppHost.await { list.size > 2 })

        viewModel.changeSorting(ProductListSorting.PRICE_ASCENDING)
        assertTrue(AppHost.await { codes(list).firstOrNull() == "100009" })
        val prices = list.snapshot().items.map { it.product.price?.value ?: 0.0 }
        assertEquals(prices.sorted(), prices)
        assertEquals(false, viewModel.actionsStateFlow.value.isDefaultSorting)

        // the filter sheet: the brand facet of the loaded list, one value picked, then submitted
        val filters = viewModel.filterHandler
        assertTrue(AppHost.await { filters.uiStateFlow.value.filters.any { it.facet.code == "brand" } })
        val brand = filters.uiStateFlow.value.filters.first { it.facet.code == "brand" }.facet
        filters.selectFacetValue(brand.values!!.first { it.code == "nivea" }, brand)
        viewModel.refreshSearchParams()
        assertTrue(AppHost.await { codes(list) == listOf("100001", "100005") })
        assertTrue(AppHost.await { viewModel.actionsStateFlow.value.filtersCount == 1 })
    }

    /** The list as its fragment makes it, once the app's network observer has heard that the network is up (settle). */
    private fun productList(params: ProductListParams): ProductListViewModel {
        AppHost.koin<ConnectivityObserver>()
        AppHost.settle(1)
        return GlobalContext.get().get { parametersOf(params) }
    }

    /** Takes the list's pages as the screen's paging items do, while the view model lives. */
    private fun present(viewModel: ProductListViewModel): PagingDataPresenter<ProductUiState> {
        val presenter = object : PagingDataPresenter<ProductUiState>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<ProductUiState>) {}
        }
        viewModel.viewModelScope.launch { viewModel.pagedProductsFlow.collectLatest(presenter::collectFrom) }
        return presenter
    }

    private fun codes(list: PagingDataPresenter<ProductUiState>) = list.snapshot().items.map { it.product.code }
}
