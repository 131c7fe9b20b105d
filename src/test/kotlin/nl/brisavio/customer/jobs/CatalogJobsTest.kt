package nl.brisavio.customer.jobs

import app.catalog.CatalogViewModel
import drareria.DrareRiaViewModel
import nl.brisavio.customer.R
import nl.brisavio.customer.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Catalog (J11) and the barcode lookup (J13), from the started app through its Koin graph to the stand-in. */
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
}
